/*
 * Robolectric tests of the purchase screen: each presses buy with the billing answer set to paid
 * or unpaid, then checks ads_v1, the status text and the home grid.
 */
package com.elrenia.vachanamrutaudio;

import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.elrenia.vachanamrutaudio.iap.iapvar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SalesActivityTest extends AppTest {

    @After
    public void storeAsNew() {
        // Passing false also clears the owned products, so a paid purchase does not carry into the
        // next test.
        InAppBilling.setPaidForTest(false);
    }

    private static SalesActivity buy() {
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        sales.findViewById(R.id.buy).performClick();
        return sales;
    }

    private static String status(SalesActivity sales) {
        return ((TextView) sales.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void anUnpaidPurchaseLeavesTheAdsOn() {
        SalesActivity sales = buy();
        assertFalse(iapvar.ads_v1);
        assertEquals(sales.getString(R.string.purchase_failed), status(sales));
    }

    @Test
    public void aPaidPurchaseRemovesTheAdsFromTheHomeGrid() {
        InAppBilling.setPaidForTest(true);
        SalesActivity sales = buy();
        assertTrue(iapvar.ads_v1);
        assertEquals(sales.getString(R.string.purchase_done), status(sales));
        // Without ad cells, the home grid holds only its 12 chapters.
        assertEquals(12, list(launchHome(), R.id.recycler).getAdapter().getItemCount());
        iapvar.ads_v1 = false;
        // A fresh screen is expected to restore ads_v1 without a click, since the product stays
        // owned.
        Robolectric.buildActivity(SalesActivity.class).setup();
        assertTrue(iapvar.ads_v1);
    }
}
