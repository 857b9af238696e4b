/*
 * Static helpers that each build one intent and pass it to launch, which turns a missing handler
 * into a short toast instead of a crash.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fenmezo.screenlock.ios.keypad.timepassword.R;

/**
 * The settings screen's links out of the app: the store, e-mail and sharing.
 */
public final class AppLinks {
    private static final String PUBLISHER = "Example Apps";

    public static void openMoreApps(Activity activity) {
        // Opens a store search for every app under the fixed publisher name; it needs an app that
        // handles market: links.
        launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + PUBLISHER)));
    }

    public static void sendFeedback(Activity activity, String email) {
        // ACTION_SENDTO with a mailto URI limits the choice to e-mail apps, and the subject is set
        // to the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        launch(activity, intent);
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares a web store link built from this app's package name, which any text app can
        // carry.
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        launch(activity, intent);
    }

    public static void rateApp(Activity activity) {
        launch(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Only ActivityNotFoundException is caught, and every kind of link shows the same
     * launch_market message when it fails.
     */
    private static void launch(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.launch_market), Toast.LENGTH_SHORT).show();
        }
    }
}
