/*
 * Checks, under Robolectric, the screens, log lines and EventBus traffic that each LoveInterface
 * entry point produces. Game callbacks are observed as SDL-tagged log lines and purchase failures
 * as LOVE-tagged ones, both read back through ShadowLog. Activities are checked by popping the
 * intents the application started and building the named activity from them. Analytics calls are
 * captured by a shadow of MobclickAgent enabled only in the test that needs it.
 */
package org.fenvedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import billing.Billing;
import com.sysator.android.Application;
import com.sysator.android.R;
import com.sysator.android.common.AdActivity;
import com.sysator.android.common.PayResultEvent;
import com.sysator.android.common.WebShellActivity;
import com.sysator.android.privacypolicy.PrivacyPolicyActivity;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoveInterfaceTest {
    /**
     * Robolectric creates a fresh Application and runs its onCreate before each test, which
     * registers that instance on the shared EventBus.
     */
    private final Application app = Application.getInstance();

    /**
     * The default EventBus outlives each test, so without unregistering, earlier tests'
     * application instances would keep receiving LaunchIapEvents and post extra PayResultEvents.
     */
    @After
    public void unregisterApplication() {
        EventBus.getDefault().unregister(app);
    }

    /**
     * Keeps only the message text of every line logged under the tag, in logging order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    /**
     * Pops the next started intent and checks its target class; if nothing was started, the null
     * intent makes this throw NullPointerException.
     */
    private Intent nextStarted(Class<?> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void privacyPolicyShowsTheScreenUntilAgreed() {
        // The first call, before any agreement, must start PrivacyPolicyActivity.
        LoveInterface.privacyPolicy();
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                nextStarted(PrivacyPolicyActivity.class)).setup().get();

        Spanned tips = (Spanned) ((TextView) screen.findViewById(R.id.privacy_tips)).getText();
        // Takes the first clickable span in the tips text and checks that it covers exactly the
        // words "Privacy Policy".
        ClickableSpan link = tips.getSpans(0, tips.length(), ClickableSpan.class)[0];
        assertEquals("Privacy Policy", tips.subSequence(tips.getSpanStart(link), tips.getSpanEnd(link)).toString());
        link.onClick(null);
        Intent page = nextStarted(WebShellActivity.class);
        WebShellActivity shell = Robolectric.buildActivity(WebShellActivity.class, page).setup().get();
        // WebShellActivity sets the WebView itself as content view, so it is the first child of
        // the content frame.
        WebView webView = (WebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        // After the confirm click, a second privacyPolicy call must start nothing, so the
        // agreement is remembered past the screen.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        LoveInterface.privacyPolicy();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void getCuidReturnsTheDeviceId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b678");
        assertEquals("5f2a9c01d3e4b678", LoveInterface.getCuid());
    }

    /** Records the events handed to the analytics SDK, which sends nothing without the maker's app key. */
    @Implements(MobclickAgent.class)
    public static class AnalyticsEvents {
        /**
         * Static and shared by every test that enables this shadow.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId) {
            events.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> params) {
            events.add(eventId + " " + params);
        }
    }

    @Test
    @Config(shadows = AnalyticsEvents.class)
    public void statisticReportsEventsWithOrWithoutParams() {
        // An empty event id is dropped, empty params give a plain event, valid JSON gives a string
        // map (level 3 becomes {level=3}), and unparsable "{level" records nothing; so only
        // "start" and "win {level=3}" appear.
        LoveInterface.statistic("", "{\"level\":\"3\"}");
        LoveInterface.statistic("start", "");
        LoveInterface.statistic("win", "{\"level\":3}");
        LoveInterface.statistic("lose", "{level");
        assertEquals(List.of("start", "win {level=3}"), AnalyticsEvents.events);
    }

    @Test
    public void buyProductGetsTheStoreAnswerUnpaid() {
        // Billing.purchase answers RESULT_BILLING_UNAVAILABLE with a null purchase, so the only
        // trace is the LOVE failure line and the game gets no callback.
        LoveInterface.buyProduct("{\"productId\":1,\"callback\":\"onBuy\"}");
        assertEquals(List.of("Payresult fail."), logs("LOVE"));
        assertEquals(List.of(), logs("SDL"));
    }

    @Test
    public void paidPurchaseCallsTheGameBack() {
        LoveInterface.buyProduct("{\"productId\":2,\"callback\":\"onBuy\"}");
        // resultCode is left at its default 0, which the expected status 0 shows is taken as paid;
        // the callback name "onBuy" comes from the earlier buyProduct call.
        PayResultEvent paid = new PayResultEvent();
        paid.purchase = new Billing.Purchase("com.sysator.android.iap5", "token-60");
        // The expected JSON gives amount "60", price 4.99 and the posted token for the purchase's
        // product id.
        EventBus.getDefault().post(paid);
        assertEquals(List.of("onBuy {\"amount\":\"60\",\"price\":4.99,\"purchaseToken\":\"token-60\",\"status\":0}"),
                logs("SDL"));
    }

    @Test
    public void unknownProductAsksTheStoreNothing() {
        // Product id 9 produces no LOVE line, so no purchase result came back for it.
        LoveInterface.buyProduct("{\"productId\":9,\"callback\":\"onBuy\"}");
        assertEquals(List.of(), logs("LOVE"));
    }

    @Test
    public void watchedAdRewardsTheGame() {
        LoveInterface.requestAdReward();
        // The Close button has id android.R.id.closeButton, and clicking it yields the reward and
        // finishes the activity.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, nextStarted(AdActivity.class)).setup().get();
        ad.findViewById(android.R.id.closeButton).performClick();
        assertTrue(ad.isFinishing());
        // The click, the zero-valued AdRewardResult and reward() together must yield exactly two
        // game callbacks, each with success 1.
        EventBus.getDefault().post(new LoveInterface.AdRewardResult(0));
        LoveInterface.reward();
        assertEquals(List.of("onAdRewardCallback {\"success\":1}", "onAdRewardCallback {\"success\":1}"), logs("SDL"));
    }
}
