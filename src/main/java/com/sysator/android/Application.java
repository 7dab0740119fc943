/*
 * Keeps a static handle to the running application, set in onCreate, and registers it on the
 * default EventBus so each LaunchIapEvent is passed to Billing on the main thread and its answer
 * is reposted as a PayResultEvent.
 */
package com.sysator.android;

import com.sysator.android.common.PayResultEvent;

import billing.Billing;
import de.greenrobot.event.EventBus;

import org.fenvedor.android.LoveInterface;

public class Application extends android.app.Application {
    private static Application instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LoveInterface.LaunchIapEvent event) {
        Billing.purchase(event.productId, event.type, (resultCode, purchase) -> {
            PayResultEvent result = new PayResultEvent();
            result.resultCode = resultCode;
            result.purchase = purchase;
            EventBus.getDefault().post(result);
        });
    }
}
