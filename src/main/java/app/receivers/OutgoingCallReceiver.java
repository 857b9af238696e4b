/*
 * Watches outgoing calls for one dial code and lets every other call go through unchanged.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmezo.screenlock.ios.keypad.timepassword.HiddenMainActivity;

/**
 * The way back into the app once its launcher icon is hidden: dialling #666#6 cancels that call
 * and opens the app's hidden entry. Any other number is left alone.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("#666#6".equals(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))) {
      // Clearing the result data cancels the outgoing call, so the code is never actually dialled.
      setResultData(null);
      Intent i = new Intent(context, HiddenMainActivity.class);
      // A receiver's context has no activity task of its own, so starting an activity from it
      // needs a new task.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(i);
    }
  }
}
