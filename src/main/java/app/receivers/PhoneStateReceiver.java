/*
 * Tracks call state from phone state broadcasts in LockService.isCallActive, which
 * ScreenOnReceiver checks before it shows the lock. Ringing also posts "remove lock", and a return
 * to idle reopens ShutterPassChangeActivity when the lock is enabled and a relock is pending.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.fenmezo.screenlock.ios.keypad.timepassword.ShutterPassChangeActivity;
import com.fenmezo.screenlock.ios.keypad.timepassword.service.LockService;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String phone_state = intent.getStringExtra("state");
    // With "Lock During Calls" on (the default) a call leaves the lock alone: only its end is
    // followed, so that the call mark is cleared.
    if (PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("is_lock_enable_during_call", true)
        && !phone_state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
      return;
    }
    // With the preference off every state reaches the checks below; with it on only IDLE gets this
    // far.
    if (phone_state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
      LockService.isCallActive = false;
      boolean lock = PreferenceManager.getDefaultSharedPreferences(context)
          .getBoolean("is_screenlock_activated", false);
      if (lock && LockService.pendingRelock) {
        LockService.pendingRelock = false;
        Intent i = new Intent(context, ShutterPassChangeActivity.class);
        // Uses the same flags as the alarm path, so the lock screen comes back on top without a
        // second copy.
        i.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
      }
    }
    if (phone_state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
      LockService.isCallActive = true;
    }
    // Ringing removes the lock only when the preference is off, because otherwise the early return
    // has already been taken.
    if (phone_state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
      LockService.isCallActive = true;
      EventBus.getDefault().post("remove lock");
    }
  }

}
