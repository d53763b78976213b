/*
 * Opens the privacy policy in the app's web activity, passing the page address and the title's
 * string resource id as intent extras.
 */
package com.taltalia.eye.publico.helper;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.activity.WebCommonActivity;

public class WebHelper {

    public static void showPrivacyPolicy(Activity activity) {
        Intent intent = new Intent(activity, WebCommonActivity.class);
        intent.putExtra("intent_target_url", "https://privacy.example/PrivacyPolicy/public/PrivacyPolicy.html");
        intent.putExtra("intent_title", R.string.ST_Privacy_Policy);
        activity.startActivity(intent);
    }
}
