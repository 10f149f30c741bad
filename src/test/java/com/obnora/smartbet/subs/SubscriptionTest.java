/*
 * Checks the purchase path end to end. Without a paid subscription, ht_ft_old's new button leads
 * to subs_cs, where the billing client refuses to start a purchase. With PaidBillingClient
 * shadowing BillingClient, the purchase is reported paid, the flag is stored, and the same button
 * opens ht_ft_vip instead. Both tests read the default shared preferences that subs_cs writes.
 */
package com.obnora.smartbet.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obnora.smartbet.R;
import com.obnora.smartbet.activity.ht_ft_old;
import com.obnora.smartbet.activity.ht_ft_vip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void withNothingBoughtNewOpensTheSubscriptionScreenWhichStaysUnpaid() {
        ht_ft_old old = start(ht_ft_old.class);
        old.findViewById(R.id.new_btn).performClick();
        assertEquals(subs_cs.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        // Going to the subscription screen also closes ht_ft_old.
        assertTrue(old.isFinishing());

        subs_cs subs = start(subs_cs.class);
        click(subs);
        // launchBillingFlow answers BILLING_UNAVAILABLE, so the toast comes from the click handler
        // and the listener is never called.
        assertEquals(subs.getString(R.string.subs_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(subs.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(subs).getBoolean("allviponeday", false));
    }

    @Test
    @Config(shadows = PaidBillingClient.class)
    public void aPaidSubscriptionIsRecordedAndOpensTheVipScreen() {
        subs_cs subs = start(subs_cs.class);
        click(subs);
        assertTrue(subs.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(subs).getBoolean("allviponeday", false));

        // The flag written by subs_cs persists within the test, so a newly started ht_ft_old takes
        // the paid path.
        ht_ft_old old = start(ht_ft_old.class);
        old.findViewById(R.id.new_btn).performClick();
        assertEquals(ht_ft_vip.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void click(subs_cs subs) {
        subs.findViewById(R.id.subscribe).performClick();
        // The shadow delivers the purchase through a posted callback, so the looper must be idled
        // before the result can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Test-only: the store answers that the purchase asked for is paid. */
    @Implements(BillingClient.class)
    public static class PaidBillingClient {
        @RealObject
        BillingClient client;

        @Implementation
        protected int launchBillingFlow(Activity activity, BillingFlowParams params) {
            // The listener is read from the real client's private field, which was set when
            // subs_cs built the client.
            PurchasesUpdatedListener listener = ReflectionHelpers.getField(client, "listener");
            // Posting rather than calling directly means the listener runs after launchBillingFlow
            // returns OK, like an answer arriving later from the store.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(
                    BillingClient.BillingResponse.OK, Collections.singletonList(new Purchase(params.getSku()))));
            return BillingClient.BillingResponse.OK;
        }
    }
}
