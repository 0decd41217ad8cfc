// Stand-in for the app store's billing service, which can't be had here. It answers every
// purchase as unpaid. Only a test may call setPaidForTest: no start, setting or class of the app
// does, and no key makes it pay.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class InAppBilling {

    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }

    private static boolean paid;
    private static final Set<String> owned = new HashSet<>();

    /** For tests only: true makes the next purchases paid; false also forgets what was owned. */
    public static void setPaidForTest(boolean paid) {
        InAppBilling.paid = paid;
        if (!paid) {
            owned.clear();
        }
    }

    public InAppBilling(Context context) {
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        if (paid) {
            owned.add(productId);
        }
        listener.onPurchaseResult(productId, paid);
    }
}
