/*
 * Forwards GSM signal changes to the lock screen: ImageUtils.getSignalLevel reduces each raw GSM
 * strength to 0–4, and the result is passed to ShutterPassChangeActivity.updateSignalStrength.
 */
package app.ui;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.fenmezo.screenlock.ios.keypad.timepassword.ShutterPassChangeActivity;

public class SignalStrengthListener extends PhoneStateListener {
    private Object activity;

    public SignalStrengthListener(Object activity) {
        this.activity = activity;

    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Non-GSM updates are ignored, so the shown level stays at whatever was last set.
        if (signalStrength.isGsm()) {
            int level = signalStrength.getGsmSignalStrength();
            int signalLevel = ImageUtils.getSignalLevel(level);
            System.err.println(signalLevel + "    " + signalLevel);
            // activity is held as an Object, so this instanceof check decides whether anything is
            // updated.
            if (activity instanceof ShutterPassChangeActivity) {
                ((ShutterPassChangeActivity) activity).updateSignalStrength(signalLevel);
            }
        }
    }
}
