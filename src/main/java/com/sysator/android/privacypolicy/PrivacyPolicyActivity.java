/*
 * Shows the privacy-policy text with a tappable link, and either records agreement or ends the
 * process, depending on which button is pressed. onCreate builds the text as a SpannableString and
 * attaches a ClickableSpan that opens WebShellActivity with a "url" extra. It then wires both
 * buttons to onClick. Confirm stores true under PRIVACY_POLICY_AGREED_KEY in Prefs, which
 * LoveInterface.privacyPolicy reads to decide whether to launch this screen again; cancel finishes
 * the activity and exits the process.
 */
package com.sysator.android.privacypolicy;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sysator.android.R;
import com.sysator.android.common.BaseActivity;
import com.sysator.android.common.WebShellActivity;
import com.sysator.android.common.Prefs;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prefs key for the agreement flag, shared with LoveInterface, which only launches this screen
     * while the flag reads false.
     */
    public static final String PRIVACY_POLICY_AGREED_KEY = "privacy_policy_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);

        TextView title = findViewById(R.id.user_gift_title);
        String text = "1. We will follow the privacy policy to collect and use information, but we will not use the mandatory binding method to collect information just because we agree with this privacy policy; " +
                "\n" +
                "2. When browsing only, we collect equipment information and log information to optimize content push; when you register or log in, we collect third-party login information to ensure the quality of service, and strictly ensure data security; " +
                "\n" +
                "3. We will not get access to camera and album privileges by default. Only when explicitly authorized will they be used to implement functions or services. Information will not be collected through your authorized privileges when functions or services are not needed. " +
                "\n\n" +
                "You can see the full version " +
                "Privacy Policy" +
                "\n\n" ;

        SpannableString spanString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PrivacyPolicyActivity.this, WebShellActivity.class);
                intent.putExtra("url", "https://img.privacy.example/na/materials/2019-09-20/C988D590A20F14DF36DB705F6F0A1FE4.html");
                startActivity(intent);
            }
        };
        // The search is case-sensitive, so the lowercase "privacy policy" in point 1 is not
        // matched and the span covers exactly the 14 characters of the capitalised phrase near the
        // end. If that phrase were removed from text, lastIndexOf would return -1 as the span
        // start.
        spanString.setSpan(clickableSpan, text.lastIndexOf("Privacy Policy"), text.lastIndexOf("Privacy Policy") + "Privacy Policy".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText("Privacy Policy");
        TextView privacyTips = findViewById(R.id.privacy_tips);
        privacyTips.setText(spanString);
        // Without LinkMovementMethod, taps are not routed to the ClickableSpan, so the link would
        // render but do nothing.
        privacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The flag is stored before finishing, so later privacyPolicy() calls return early
                // even if the process dies right after.
                Prefs.putBoolean(PRIVACY_POLICY_AGREED_KEY, true);
                finish();
                break;
            case R.id.btn_cancel:
                // Cancel finishes the activity, asks ActivityManager to kill this package's
                // background processes, and then calls System.exit(0) to end the current process.
                // Any exception on the way is only printed.
                try {
                    finish();
                    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    activityManager.killBackgroundProcesses(getPackageName());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
