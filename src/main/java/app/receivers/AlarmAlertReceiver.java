/*
 * Handles clock alarm broadcasts. An alert sets LockService.isAlarmActive and posts "remove lock"
 * on the default EventBus. A finished alarm clears the flag and reopens ShutterPassChangeActivity
 * if the screen lock preference is on and a relock is pending.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.fenmezo.screenlock.ios.keypad.timepassword.ShutterPassChangeActivity;
import com.fenmezo.screenlock.ios.keypad.timepassword.service.LockService;

import org.greenrobot.eventbus.EventBus;

public class AlarmAlertReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().contains("ALARM_ALERT")) {
      LockService.isAlarmActive = true;
      EventBus.getDefault().post("remove lock");
    }
    if (intent.getAction().contains("ALARM_DONE")) {
      LockService.isAlarmActive = false;
      boolean lock = PreferenceManager.getDefaultSharedPreferences(context)
          .getBoolean("is_screenlock_activated", false);
      if (lock && LockService.pendingRelock) {
        // pendingRelock is cleared before the launch so that a later done broadcast does not open
        // the lock screen again.
        LockService.pendingRelock = false;
        Intent i = new Intent(context, ShutterPassChangeActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP with
        // CLEAR_TOP reuses an instance already on top instead of stacking another.
        i.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
      }
    }
  }
}
