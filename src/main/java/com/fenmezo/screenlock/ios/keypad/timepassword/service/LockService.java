/*
 * Runs as a foreground service with a low-importance ongoing notification, and for its whole life
 * holds three receivers that are registered in onCreate and unregistered in onDestroy. The static
 * flags are the state those receivers and the screen-on path share; they live in the process and
 * reset if the process dies. START_STICKY asks the system to recreate the service after it is
 * killed, which runs onCreate again and re-registers the receivers.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.fenmezo.screenlock.ios.keypad.timepassword.R;

import app.receivers.AlarmAlertReceiver;
import app.receivers.PhoneStateReceiver;
import app.receivers.ScreenOnReceiver;
import app.ui.AlarmIntents;

/**
 * Keeps the lock on from the foreground: while it runs, screen-on brings up the lock screen, and
 * calls and alarms take it down and bring it back.
 */
public class LockService extends Service {
    /**
     * Set by the receivers while an alarm rings or a call is on; screen-on then starts no lock
     * screen. pendingRelock marks a lock screen taken down that comes back when the call or alarm
     * ends.
     */
    public static boolean isAlarmActive, isCallActive, pendingRelock;

    private static final String CHANNEL_ID = "lock_service";
    private static final int NOTIFICATION_ID = 1;

    private final ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();
    private final PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();
    private final AlarmAlertReceiver alarmAlertReceiver = new AlarmAlertReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lock_service_running))
                .setOngoing(true)
                .build();
        // Keeps the service in the foreground with the ongoing notification, which makes the
        // system far less likely to stop it.
        startForeground(NOTIFICATION_ID, notification);

        // Screen-on is delivered only to receivers registered at run time, so this works only
        // while the service is alive.
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        IntentFilter alarmFilter = new IntentFilter();
        // One filter takes every action in AlarmIntents.ALARM_ACTIONS, so a single receiver hears
        // them all.
        for (String action : AlarmIntents.ALARM_ACTIONS) {
            alarmFilter.addAction(action);
        }
        registerReceiver(alarmAlertReceiver, alarmFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Every receiver registered in onCreate must be unregistered here, or the service leaks
        // it.
        unregisterReceiver(screenOnReceiver);
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(alarmAlertReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused.
        return null;
    }
}
