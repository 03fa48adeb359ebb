/*
 * Checks the product prices loaded at start-up and the two purchase outcomes, unpaid and paid,
 * using the billing client's scripted answers. A purchase ends unpaid unless the test calls
 * BillingClient.answerNextPurchasePaid() just before it. The tests see the outcome through three
 * things: the NO_AD value in the appSetting preferences, the iap callbacks collected by Bridge,
 * and the Adjust log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Prices and purchases. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static int noAd() {
        // Reads NO_AD from appSetting, giving 0 when it was never written; a paid purchase is
        // expected to set 1.
        return RuntimeEnvironment.getApplication().getSharedPreferences("appSetting", Context.MODE_PRIVATE).getInt("NO_AD", 0);
    }

    private static boolean iapCallback() {
        for (String js : Bridge.js()) {
            // Any script starting as an iap callback counts, whatever its key.
            if (js.startsWith("window['androidCallBack']({type:'iap'")) return true;
        }
        return false;
    }

    @Test
    public void startUpLoadsThePrices() throws Exception {
        Bridge.startGame();
        JSONObject prices = new JSONObject(AppActivity.getSkuDetails());
        // Sixteen products come back, keyed by product id, each with its formatted price and its
        // own id.
        assertEquals(16, prices.length());
        assertEquals("$0.99", prices.getJSONObject("package_50").getString("price"));
        assertEquals("package_gift", prices.getJSONObject("package_gift").getString("id"));
    }

    @Test
    public void unpaidPurchaseChangesNothing() {
        Bridge.startGame();
        AppActivity.iap("package_100");
        Bridge.idle();
        assertFalse(iapCallback());
        assertFalse(Bridge.logged("Adjust", "trackEvent 2rq2sa"));
        assertEquals(0, noAd());
    }

    @Test
    public void paidPurchaseRemovesAdsForGood() {
        ActivityController<AppActivity> first = Bridge.startGame();
        AppActivity.command("showBanner", "");
        Bridge.idle();
        View banner = first.get().findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());

        BillingClient.answerNextPurchasePaid();
        AppActivity.iap("package_50");
        Bridge.idle();
        String js = Bridge.js().get(Bridge.js().size() - 1);
        // The callback key joins the product id and the order id with a comma; the order id has
        // the GPA. prefix followed by digits and dashes.
        assertTrue(js, js.matches("window\\['androidCallBack'\\]\\(\\{type:'iap', key:'package_50,GPA\\.[0-9-]+'\\}\\)"));
        assertTrue(Bridge.logged("Adjust", "trackEvent 2rq2sa"));
        assertEquals(1, noAd());
        assertEquals(View.GONE, banner.getVisibility());

        // the next one is unpaid again
        AppActivity.iap("package_50");
        Bridge.idle();
        // The retry is unpaid, so no callback is added and the last script is still the paid one.
        assertEquals(js, Bridge.js().get(Bridge.js().size() - 1));

        first.pause().stop().destroy();
        AppActivity second = Bridge.startGame().get();
        AppActivity.command("showBanner", "");
        Bridge.idle();
        // NO_AD outlives the destroyed activity: in the new activity, showBanner leaves the
        // container hidden.
        assertEquals(View.GONE, second.findViewById(R.id.bannerContainer).getVisibility());
    }
}
