/*
 * Shows a rewarded ad on creation; when the ad reports its reward, posts an AdRewardResult of 1 on
 * the default EventBus and finishes.
 */
package com.sysator.android.common;

import android.os.Bundle;

import ads.RewardedAd;
import de.greenrobot.event.EventBus;

import org.fenvedor.android.LoveInterface;

public class AdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardedAd.show(this, () -> {
            EventBus.getDefault().post(new LoveInterface.AdRewardResult(1));
            finish();
        });
    }
}
