/*
 * Runs the ad removal sale. On opening it asks the billing helper whether the product is already
 * owned, and the buy button starts a purchase whose result either sets the removal flag or shows a
 * failure message. Both success paths end in adsRemoved, which also updates the status text.
 */
package com.elrenia.vachanamrutaudio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.elrenia.vachanamrutaudio.iap.iapvar;

/**
 * Offers the ad removal product "ads_v1" from the store; once it is paid, iapvar.ads_v1 is set.
 */
public class SalesActivity extends AppCompatActivity {

    private static final String PRODUCT_ID = "ads_v1";

    private InAppBilling billing;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        status = findViewById(R.id.status);

        billing = new InAppBilling(this);
        // A purchase made before, that the store still reports, removes the ads too.
        if (billing.isPurchased(PRODUCT_ID)) {
            adsRemoved();
        }

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with the outcome; a purchase that isn't paid leaves the
                // flag as it was.
                billing.purchase(SalesActivity.this, PRODUCT_ID, new InAppBilling.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(String productId, boolean paid) {
                        if (paid) {
                            adsRemoved();
                        } else {
                            status.setText(R.string.purchase_failed);
                        }
                    }
                });
            }
        });
    }

    private void adsRemoved() {
        // The flag is a plain static field; opening this screen again repeats the store check that
        // sets it.
        iapvar.ads_v1 = true;
        status.setText(R.string.purchase_done);
    }
}
