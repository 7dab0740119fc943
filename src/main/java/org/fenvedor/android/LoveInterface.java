/*
 * Static bridge between native game code, reached through SDLActivity.nativeCallLuaMethod, and
 * Android services: device id, MobclickAgent analytics, the privacy-policy screen, in-app
 * purchases and rewarded ads. A purchase goes out as a LaunchIapEvent posted on the default
 * EventBus. Results come back as PayResultEvent or AdRewardResult to the onEventMainThread
 * handlers of the single INSTANCE, which the static initializer registers. Those handlers
 * serialise a result with fastjson and call the native method whose name is held in the static
 * callback strings; buyProduct sets buyProductCallback and the pay handler reads it.
 */
package org.fenvedor.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysator.android.Application;
import com.sysator.android.common.AdActivity;
import com.sysator.android.common.PayResultEvent;
import com.sysator.android.common.Prefs;
import com.sysator.android.privacypolicy.PrivacyPolicyActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.libsdl.app.SDLActivity;

import platform.util.device.DeviceIdUtil;

public class LoveInterface {
    private static final LoveInterface INSTANCE = new LoveInterface();

    /**
     * Keyed by the product id string the native side sends ("1" to "3"); each entry pairs that id
     * with a store product id, a price and an amount string.
     */
    private static final Map<String, InAppProduct> IN_APP_PRODUCTS = new HashMap<>();

    private static String buyProductCallback;
    private static String AD_REWARD_CALLBACK;
    static {
        IN_APP_PRODUCTS.put("1", new InAppProduct("1","com.sysator.android.iap2", 1.99f,"20"));
        IN_APP_PRODUCTS.put("2", new InAppProduct("2","com.sysator.android.iap5", 4.99f,"60"));
        IN_APP_PRODUCTS.put("3", new InAppProduct( "3","com.sysator.android.iap10", 9.99f,"130"));
        // Registration happens at class load, so the event handlers only receive events once
        // something has touched LoveInterface. The private constructor keeps INSTANCE as the only
        // subscriber.
        EventBus.getDefault().register(INSTANCE);
        AD_REWARD_CALLBACK = "onAdRewardCallback";
    }

    private LoveInterface() {
    }
    public static String getCuid() {
        return DeviceIdUtil.getDeviceId(Application.getInstance());
    }
    public static void statistic(String eventId, String params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Empty params sends a bare event. Otherwise params must be a JSON object whose values are
        // all turned into strings; for example {"level":3} becomes level -> "3". A parse failure
        // is printed and the event is dropped.
        if (TextUtils.isEmpty(params)) {
            MobclickAgent.onEvent(Application.getInstance(), eventId);
        } else {
            try {
                JSONObject jo = JSON.parseObject(params);
                Map<String, String> map = new HashMap<>();
                for (String key : jo.keySet()) {
                    map.put(key, jo.getString(key));
                }
                MobclickAgent.onEvent(Application.getInstance(), eventId, map);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public static void privacyPolicy() {
        // The default is false, so on first run the screen is shown until the user confirms.
        boolean hadAgreed = Prefs.getBoolean(PrivacyPolicyActivity.PRIVACY_POLICY_AGREED_KEY, false);
        if (hadAgreed) {
            return;
        }
        Context app = Application.getInstance();
        Intent intent = new Intent(app, PrivacyPolicyActivity.class);
        // NEW_TASK is needed because startActivity is called on the application context, not on an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        app.startActivity(intent);
    }
    public static void buyProduct(String parametersJson) {
        try {
            BuyProductParameters parameters = JSON.parseObject(parametersJson, BuyProductParameters.class);
            // luaProductId is an int, so ""+ converts it to match the string keys;
            // {"productId":2,"callback":"cb"} selects the 4.99 entry. An unknown id or a missing
            // callback returns without posting anything.
            if (!IN_APP_PRODUCTS.containsKey(""+parameters.luaProductId)|| TextUtils.isEmpty(parameters.callback)) {
                return;
            }
            InAppProduct inAppProduct = IN_APP_PRODUCTS.get(""+parameters.luaProductId);
            buyProductCallback = parameters.callback;
            if (inAppProduct == null) {
                return;
            }
            EventBus.getDefault().post(new LaunchIapEvent(inAppProduct.googleProductId, "inapp"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void requestAdReward() {
        Intent intent = new Intent(Application.getInstance(), AdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Application.getInstance().startActivity(intent);
    }

    /**
     * Only results with success > 0 reach the native side; other results are dropped without a
     * log.
     */
    public void onEventMainThread(AdRewardResult result) {
        if (result.success > 0) {
            SDLActivity.nativeCallLuaMethod(AD_REWARD_CALLBACK, JSON.toJSONString(result));
        }
    }
    /**
     * Sends a success result straight to the native callback, without going through EventBus.
     */
    public static void reward() {
        SDLActivity.nativeCallLuaMethod(AD_REWARD_CALLBACK, JSON.toJSONString(new AdRewardResult(1)));
    }
    public void onEventMainThread(PayResultEvent evt) {
        // A resultCode of 0 means success here; any other code is logged and not forwarded, so the
        // status sent back is always 0.
        if (evt.resultCode != 0) {
            Log.e("LOVE","Payresult fail.");
            return;
        }
        if (evt.purchase == null) {
            Log.e("LOVE","pay event purchase==null");
            return;
        }
        InAppProduct inAppProduct = null;
        // Matches the purchase's store product id against every entry; if nothing matches, the
        // purchase is not reported to the native side.
        for (InAppProduct product : IN_APP_PRODUCTS.values()) {
            if (product.googleProductId.equals(evt.purchase.getProductId())) {
                inAppProduct = product;
            }
        }
        if (inAppProduct == null) {
            return;
        }
        // Falls back to "onPurchaseCallback" when no buyProduct call has stored a callback name.
        if (TextUtils.isEmpty(buyProductCallback)) {
            buyProductCallback = "onPurchaseCallback";
        }
        BuyProductCallbackParameters callbackParameters = new BuyProductCallbackParameters();
        callbackParameters.price = inAppProduct.price;
        callbackParameters.amount = inAppProduct.amount;
        callbackParameters.purchaseToken = evt.purchase == null ? "" : evt.purchase.getPurchaseToken();
        callbackParameters.status = evt.resultCode;
        SDLActivity.nativeCallLuaMethod(buyProductCallback, JSON.toJSONString(callbackParameters));
    }
    public static class LaunchIapEvent {
        public String productId;
        public String type;

        public LaunchIapEvent(String productId, String type) {
            this.productId = productId;
            this.type = type;
        }
    }

    /**
     * Never serialised; only price and amount are copied into BuyProductCallbackParameters.
     */
    private static class InAppProduct {
        private String luaProductId;
        private String googleProductId;
        private float price;
        private String amount;

        private InAppProduct(String luaProductId, String googleProductId, float price, String amount) {
            this.luaProductId = luaProductId;
            this.googleProductId = googleProductId;
            this.price = price;
            this.amount = amount;
        }

    }
    public static class BuyProductCallbackParameters {
        @JSONField(name = "price")
        public float price;
        @JSONField(name = "amount")
        public String amount;
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "purchaseToken")
        public String purchaseToken;
    }
    /**
     * Parsed from the JSON passed to buyProduct; the key "productId" binds to luaProductId.
     */
    public static class BuyProductParameters {
        @JSONField(name = "callback")
        public String callback;
        @JSONField(name = "productId")
        public int luaProductId;
    }
    public static class AdRewardResult {
        @JSONField(name = "success")
        public int success;

        public AdRewardResult(int success) {
            this.success = success;
        }
    }
}
