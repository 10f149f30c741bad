/*
 * Lets the user buy the allviponeday product through the billing client. The click handler only
 * starts the purchase, and the store's answer comes later to the listener registered when the
 * client is built, so that listener must exist before any click. Only an OK answer whose purchases
 * include that product stores the flag and closes the screen. Every other outcome shows
 * subs_failed and leaves the screen open.
 */
package com.obnora.smartbet.subs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obnora.smartbet.R;

import java.util.List;

/**
 * The subscription screen: Subscribe buys the subscription allviponeday; once it is paid, the
 * default shared preference allviponeday is set, which ht_ft_old checks before opening ht_ft_vip.
 */
public class subs_cs extends AppCompatActivity {

    Button subscribe;
    SharedPreferences preferences;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        subscribe = findViewById(R.id.subscribe);

        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals("allviponeday")) {
                            // apply updates the in-memory preferences at once, so a screen opened
                            // after finish already reads true; the disk write follows in the
                            // background.
                            preferences.edit().putBoolean("allviponeday", true).apply();
                            finish();
                            // return skips the failure toast below; a list holding only other
                            // products falls through to it.
                            return;
                        }
                    }
                }
                Toast.makeText(subs_cs.this, R.string.subs_failed, Toast.LENGTH_SHORT).show();
            }
        }).build();

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSku("allviponeday").build();
                // Anything but OK means no purchase was started, and the listener is not called.
                if (billingClient.launchBillingFlow(subs_cs.this, flowParams) != BillingClient.BillingResponse.OK) {
                    Toast.makeText(subs_cs.this, R.string.subs_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
