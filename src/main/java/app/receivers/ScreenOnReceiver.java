/*
 * When the screen-on broadcast arrives and the lock preference is enabled, shows
 * ShutterPassChangeActivity unless LockService has flagged an alarm or call as in progress.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenmezo.screenlock.ios.keypad.timepassword.ShutterPassChangeActivity;
import com.fenmezo.screenlock.ios.keypad.timepassword.service.LockService;

public class ScreenOnReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // During an alarm or call nothing is launched, and the alarm and phone receivers decide on
    // relaunching when it ends.
    if (LockService.isAlarmActive || LockService.isCallActive) {

    } else {
      boolean lock = PreferenceManager
          .getDefaultSharedPreferences(context)
          .getBoolean("is_screenlock_activated", false);
      Log.e("log1", "ScreenOnReceiver.onReceive()" + lock);
      if (lock) {
        Log.e("log", "ScreenOnReceiver.onReceive()" + lock);
        Intent i = new Intent(context, ShutterPassChangeActivity.class);
        // NEW_TASK is required to start an activity from a receiver context, and CLEAR_TOP removes
        // activities stacked above an existing instance.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
      }
    }
  }
}
