/*
 * Lists the broadcast action names that clock apps use to announce an alarm starting and ending,
 * gathered in one array so they can be handled together.
 */
package app.ui;

public interface AlarmIntents {
    /**
     * Entries come in pairs for each clock package, one ending in ALARM_ALERT and one in
     * ALARM_DONE. Those are the substrings AlarmAlertReceiver tests with contains, so every entry
     * delivered to it lands in exactly one of its branches. A new clock app needs both of its
     * actions added, or its alarms either never lift the lock or never restore it. The array is an
     * implicitly public static final field of the interface, but its elements can still be changed
     * at run time.
     */
    String[] ALARM_ACTIONS =
            new String[] {
                    "com.htc.android.worldclock.ALARM_ALERT",
                    "com.htc.android.worldclock.ALARM_DONE",
                    "com.android.deskclock.ALARM_ALERT",
                    "com.android.deskclock.ALARM_DONE",
                    "com.android.deskclock.DeskClock.ALARM_ALERT",
                    "com.android.deskclock.DeskClock.ALARM_DONE",
                    "com.android.alarmclock.ALARM_ALERT",
                    "com.android.alarmclock.ALARM_DONE",
                    "com.android.alarmclock.AlarmClock.ALARM_ALERT",
                    "com.android.alarmclock.AlarmClock.ALARM_DONE",
                    "com.mobitobi.android.gentlealarmtrial.ALARM_ALERT",
                    "com.mobitobi.android.gentlealarmtrial.ALARM_DONE",
                    "com.mobitobi.android.gentlealarm.ALARM_ALERT",
                    "com.mobitobi.android.gentlealarm.ALARM_DONE",
                    "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
                    "com.samsung.sec.android.clockpackage.alarm.ALARM_DONE",
                    "com.sec.android.app.clockpackage.ClockPackage.ALARM_ALERT",
                    "com.sec.android.app.clockpackage.ClockPackage.ALARM_DONE",
                    "com.sec.android.app.clockpackage.alarm.AlarmAlert.ALARM_ALERT",
                    "com.sec.android.app.clockpackage.alarm.AlarmAlert.ALARM_DONE",
                    "com.motorola.blur.alarmclock.AlarmClock.ALARM_ALERT",
                    "com.motorola.blur.alarmclock.AlarmClock.ALARM_DONE",
                    "com.motorola.blur.alarmclock.DigitalClock.ALARM_ALERT",
                    "com.motorola.blur.alarmclock.DigitalClock.ALARM_DONE",
                    "com.motorola.blur.alarmclock.ALARM_ALERT",
                    "com.motorola.blur.alarmclock.ALARM_DONE",
                    "com.sonyericsson.alarm.ALARM_ALERT",
                    "com.sonyericsson.alarm.ALARM_DONE",
                    "com.vp.alarmClockPlusDock.ALARM_ALERT",
                    "com.vp.alarmClockPlusDock.ALARM_DONE",
            };
}
