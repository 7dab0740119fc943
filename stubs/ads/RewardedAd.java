// Stand-in for an ad network's rewarded ad, which can't be had here: it shows a placeholder ad,
// one solid shape with a "Close" button, and reports the reward when it is closed.
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class RewardedAd {
    public interface Listener {
        void onRewarded();
    }

    public static void show(Activity activity, Listener listener) {
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x8A));
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> listener.onRewarded());
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        ad.addView(close, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        activity.setContentView(ad);
    }
}
