/*
 * Builds a lock screen as a RelativeLayout added straight to the WindowManager; setContentView is
 * never called. The screen is a two-page pager: page 1, shown first, holds the clock, owner name
 * and slide text, and page 0 holds the passcode keypad and a recovery-question panel. Settings
 * come from default SharedPreferences, read in onCreate and again whenever a page is built. A
 * keypad entry that matches a value built from the stored passcode and the clock's hour and minute
 * text calls unlock, as do a right recovery answer and any String event other than "finish";
 * unlock gives feedback, removes the root view from the window and finishes. Time-tick and battery
 * receivers, plus a signal-strength listener when the SIM is ready, keep the views current until
 * onDestroy stops them.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ImageUtils;
import app.ui.InsetsMarginHelper;
import app.ui.SignalStrengthListener;
import app.ui.WindowParamsFactory;

import com.fenmezo.screenlock.ios.keypad.timepassword.customview.ClockLayout;
import com.fenmezo.screenlock.ios.keypad.timepassword.customview.ShimmerTextView;
import com.fenmezo.screenlock.ios.keypad.timepassword.customview.TextAnimator;
import com.fenmezo.screenlock.ios.keypad.timepassword.service.LockService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShutterPassChangeActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; it receives the gallery wallpaper when the wallpaper
     * mode is 1.
     */
    @BindView(R.id.picture)
    ImageView bg;
    private WindowManager windowManager;
    private RelativeLayout rootLayout;
    ParallaxViewPager pager;
    private ScreenPagerAdapter screenAdapter;
    /**
     * Set only when the adapter builds the clock page, so it is null before then; refreshClock and
     * onIncorrect both check for null.
     */
    private ClockLayout clockLayout;
    private TextAnimator textAnimator;
    private BlurLockView blurLockView;
    /**
     * Parsed once in onCreate and reused on every battery broadcast.
     */
    private int batteryTextColor;
    private BroadcastReceiver batteryReceiver;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.tv_operator_name)
    TextView tvOperatorName;
    private boolean is24Hour;
    /**
     * Read once in onCreate; when true, every expected passcode is reversed before it is compared
     * with the entry.
     */
    private boolean reverseModifier;
    private SharedPreferences prefs;
    private LinearLayout forgotPasscodeLayout;
    private LinearLayout widgetLayout;
    private ShimmerTextView slideText;
    private AppWidgetManager appWidgetManager;
    private AppWidgetHost appWidgetHost;
    /**
     * Non-null only if the SIM was ready in onCreate; onDestroy uses that to decide whether to
     * stop listening.
     */
    private SignalStrengthListener phoneStateListener;

    /**
     * Mode 0 sets a drawable resource id from prefs (default R.drawable.c) as the pager
     * background. Mode 1 loads the stored gallery file into bg and gives the pager a transparent
     * drawable so the image shows through. Any other mode changes nothing.
     */
    private void applyWallpaper(int mode) {
        switch (mode) {
            case 0: {
                int resId = prefs.getInt("selected_wallpaper_url", R.drawable.c);
                pager.setBackgroundAsset(resId);
                break;
            }
            case 1: {
                String imagePath = prefs.getString("gallery_wallpaper_url", "");
                // A signature built from the current time gives each load a new cache key, so
                // Glide reads the file again even when a new image was saved at the same path.
                Glide.with(bg).load(new File(imagePath)).signature(new ObjectKey("" + System.currentTimeMillis())).into(bg);
                pager.setBackgroundAsset(R.drawable.transparent);
                break;
            }
        }
    }

    /**
     * The button is added only when a recovery question is stored; otherwise the left button keeps
     * the empty label set in createPasscodePage. Tapping it swaps the keypad for the recovery
     * panel, and that panel's back view swaps them back.
     */
    private void setupForgotPasscodeButton() {
        String question = prefs.getString("recovery_question", "");
        if (!TextUtils.isEmpty(question)) {
            blurLockView.setLeftButton(getResources().getString(R.string.forgot_passcode));
            blurLockView.setOnLeftButtonClickListener(new BlurLockView.OnLeftButtonClickListener() {

                @Override
                public void onClick() {
                    forgotPasscodeLayout.setVisibility(View.VISIBLE);
                    blurLockView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Registered in onCreate for ACTION_TIME_TICK, which the system sends each minute, and
     * unregistered in onDestroy. It keeps the clock text that the passcode checks read up to date.
     */
    BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("received", "time tick timeTickReceiver");
            refreshClock();
        }
    };

    /**
     * Called by the adapter for position 1. As side effects it sets the clockLayout, slideText and
     * widgetLayout fields. Colours are stored as strings such as "#ffffff" and parsed with
     * Color.parseColor.
     */
    private View createClockPage(View parent) {
        View view = getLayoutInflater().inflate(R.layout.fragment1, null);
        clockLayout = view.findViewById(R.id.clock);
        clockLayout.setTextColor(Color.parseColor(prefs.getString("clock_text_color", "#ffffff")));
        TextView userName = view.findViewById(R.id.tv_owner_name);
        userName.setText(prefs.getString("my_name", ""));
        userName.setTextColor(Color.parseColor(prefs.getString("my_name_text_color", "#ffffff")));
        slideText = view.findViewById(R.id.shimmer_tv);
        slideText.setTextColor(Color.parseColor(prefs.getString("sliding_text_color", "#ffffff")));
        LinearLayout content = view.findViewById(R.id.content);
        ImageView imageView = view.findViewById(R.id.ivOwnerImage);
        String imageUrl = prefs.getString("my_image_url", "");
        Log.e("image url", imageUrl);
        // The owner image row is hidden when no image URL is stored.
        if(!TextUtils.isEmpty(imageUrl)) {
            content.setVisibility(View.VISIBLE);
            int imageStyle = prefs.getInt("image_style", R.id.rb_circular);
            ImageUtils.loadMaskedImage(imageStyle, imageUrl, imageView);
        } else {
            content.setVisibility(View.GONE);
        }
        InsetsMarginHelper.Companion.bindTopInsets(clockLayout);
        InsetsMarginHelper.Companion.bindBottomInsets(slideText);
        // The text is prefixed with "> ", so a stored "unlock" shows as "> unlock"; without a
        // stored value the default string resource is used.
        slideText.setText(">" + " " + prefs.getString("slide_text", getResources().getString(R.string.slide_to_unlock_lock_screen)));
        // textAnimator is created in onCreate before the adapter is set, so it already exists when
        // this page is built.
        textAnimator.setTarget(slideText);
        textAnimator.setDuration(1500L);
        widgetLayout = view.findViewById(R.id.ll_widget);
        // Drawn at once so the clock does not stay blank until the next minute tick.
        refreshClock();
        return view;
    }

    private void refreshClock() {
        if (clockLayout != null) {
            clockLayout.updateClock();
        }
    }

    /**
     * For example, "1234" becomes "4321" when reverseModifier is on; otherwise the string is
     * returned unchanged.
     */
    private String maybeReversePasscode(String passcode) {
        if (reverseModifier)
            return new StringBuilder(passcode).reverse().toString();
        else
            return passcode;
    }

    /**
     * Consumes only the key-down of Enter, hiding the soft keyboard and returning true; every
     * other event returns false so it is handled normally.
     */
    private boolean hideKeyboardOnEnter(EditText editText, View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Called by the adapter for position 0. It sets blurLockView and forgotPasscodeLayout and
     * wires the keypad check to the current clock page.
     */
    private View createPasscodePage(View parent) {
        View view = getLayoutInflater().inflate(R.layout.fragment0, null);
        blurLockView = view.findViewById(R.id.blurlockview);
        InsetsMarginHelper.Companion.bindBottomInsets(blurLockView);
        forgotPasscodeLayout = view.findViewById(R.id.ll_forgot_passcode);
        forgotPasscodeLayout.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurLockView.setVisibility(View.VISIBLE);
                forgotPasscodeLayout.setVisibility(View.GONE);
            }
        });
        TextView tvSecurityQuestion = forgotPasscodeLayout.findViewById(R.id.tv_security_question);
        EditText etAnswer = forgotPasscodeLayout.findViewById(R.id.et_security_answer);
        tvSecurityQuestion.setText(prefs.getString("recovery_question", ""));
        // Captured once when the page is built, so a later change to the stored answer takes
        // effect only after the page is rebuilt.
        String storedAnswer = prefs.getString("recovery_passcode", "");
        forgotPasscodeLayout.findViewById(R.id.tv_open_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case, so "Paris" matches a stored "paris". Surrounding
                // spaces are kept and make the answer fail.
                String ans = etAnswer.getText().toString().toLowerCase();
                if(ans.equalsIgnoreCase(storedAnswer)) {
                    unlock();
                } else {
                    etAnswer.setError(getResources().getString(R.string.wrong_answer));
                }
            }
        });
        etAnswer.setOnKeyListener((view1, keyCode, event) -> hideKeyboardOnEnter(etAnswer, view1, keyCode, event));
        // Captured once, so the listener keeps the lock type that was set when the page was built.
        final int lockType = prefs.getInt("lock_type", 0);
        // the view's own password is only a placeholder; the real check is done in onIncorrect
        if (lockType == 1) {
            // Lock type 1 takes six digits; every other type takes four.
            blurLockView.setPasswordLength(6);
            blurLockView.setCorrectPassword("abcdef");
        } else {
            blurLockView.setPasswordLength(4);
            blurLockView.setCorrectPassword("abcd");
        }
        blurLockView.setTextColor(Color.parseColor(prefs.getString("keypad_text_color", "#ffffff")));
        // The left button is blanked first; setupForgotPasscodeButton may then put the
        // forgot-passcode label on it.
        blurLockView.setLeftButton("");
        blurLockView.setBlurRadius(1);
        blurLockView.setTitle(getResources().getString(R.string.enter_passcode));
        blurLockView.setRightButton("Cancel");
        setupForgotPasscodeButton();
        blurLockView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
            @Override
            public void onInput(String password) {
                // A 20 ms pulse for each key when vibration is on, which is the default.
                if (prefs.getBoolean("is_vibration_enable", true)) {
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                }
            }

            // Nothing happens here; every keypad unlock goes through onIncorrect.
            @Override
            public void onCorrect(String password) {
            }

            @Override
            public void onIncorrect(String text) {
                // Example with stored "12", hourText "10" and minuteText "45": type 0 expects
                // "1045", type 1 "121045" ("540121" when reversed), type 2 "1210", type 3 "1245",
                // type 4 "12", and type 5 "12" followed by ImageUtils.formatNow("dd").
                String number = prefs.getString("passcode", "");
                if (clockLayout != null) {
                    // the lock type decides which clock parts are joined to the stored passcode
                    switch (lockType) {
                        case 0:
                            if (text.equalsIgnoreCase(maybeReversePasscode(clockLayout.hourText + clockLayout.minuteText))) {
                                unlock();
                                return;
                            }
                            break;
                        case 1:
                            if (text.equalsIgnoreCase(maybeReversePasscode(number + clockLayout.hourText + clockLayout.minuteText))) {
                                unlock();
                                return;
                            }
                            break;
                        case 2:
                            if (text.equalsIgnoreCase(maybeReversePasscode(number + clockLayout.hourText))) {
                                unlock();
                                return;
                            }
                            break;
                        case 3:
                            if (text.equalsIgnoreCase(maybeReversePasscode(number + clockLayout.minuteText))) {
                                unlock();
                                return;
                            }
                            break;
                        case 4:
                            if (text.equalsIgnoreCase(maybeReversePasscode(number))) {
                                unlock();
                                return;
                            }
                            break;
                        case 5:
                            if (text.equalsIgnoreCase(maybeReversePasscode(number + ImageUtils.formatNow("dd")))) {
                                unlock();
                                return;
                            }
                            break;
                    }
                    // Reached on a mismatch or an unknown lock type: the entry is cleared and a
                    // 200 ms vibration is given. When clockLayout is null, all of this is skipped
                    // and the entry stays.
                    blurLockView.clearPassword();
                    if (prefs.getBoolean("is_vibration_enable", true)) {
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                    }
                }
            }
        });
        // The font is loaded from assets each time the page is built.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "SanFrancisco_DisplayRegular.ttf");
        blurLockView.setTypeface(typeface);
        return view;
    }

    /**
     * On each battery broadcast, the level and plug extras (default 0) pick the icon, and the
     * label shows the level, for example "57%".
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", 0);
                int plugged = intent.getIntExtra("plugged", 0);
                int resourceId = ImageUtils.getBatteryIcon(level,plugged);
                ((ImageView) rootLayout.findViewById(R.id.battery_icon)).setImageResource(resourceId);
                TextView batteryLabel = rootLayout.findViewById(R.id.battery_label);
                batteryLabel.setText(level + "%");
                batteryLabel.setTextColor(batteryTextColor);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    /**
     * Signal strength is listened for only when the SIM is ready. In any other state the signal
     * icon is not updated from here. onDestroy stops the listening.
     */
    private void registerSimStateListener() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                phoneStateListener = new SignalStrengthListener(this);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                break;
        }
    }

    /**
     * Vibrates for 200 ms and, when sound is on and the theme is not 1, plays a short sound. It
     * then removes the overlay and finishes. It relies on rootLayout still being attached to the
     * window manager.
     */
    private void unlock() {
        if (prefs.getBoolean("is_vibration_enable", true)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
        if (prefs.getBoolean("is_sound_enable", true)) {
            if (prefs.getInt("theme", 0) != 1) {
                MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.a);
                // The player releases itself when playback ends, because the local reference is
                // dropped right away.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        }
        // The overlay was added to the window manager apart from the activity's window, so finish
        // alone would leave it on screen.
        windowManager.removeView(rootLayout);
        finish();
    }

    /**
     * All setup after super runs inside one try. A throwable at any step skips the remaining steps;
     * it is logged and the activity finishes rather than going on half set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the try, so it stays registered even when setup fails, until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The same params go to the activity window and to the overlay added later.
        WindowManager.LayoutParams layoutParams = WindowParamsFactory.INSTANCE.createParams();
        try {
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            getWindow().setAttributes(layoutParams);

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            batteryTextColor = Color.parseColor(prefs.getString("battery_text_color", "#ffffff"));
            is24Hour = prefs.getBoolean("is_screenlock_clock_24hour", false);
            reverseModifier = prefs.getBoolean("is_reverse_modifier_enabled", false);
            rootLayout = new RelativeLayout(getBaseContext());
            View.inflate(ShutterPassChangeActivity.this, R.layout.activity_main1, rootLayout);
            // Must follow the inflate: it fills bg, tvOperatorName, statusBar and ivWifi from
            // rootLayout.
            ButterKnife.bind(this, rootLayout);

            pager = rootLayout.findViewById(R.id.pager);
            pager.setMaxPages(2);
            // applyWallpaper needs both pager and prefs, so it must come after both are set.
            applyWallpaper(prefs.getInt("wallpaper_select_from", 0));
            // The height is set to the status bar height, but the view is made INVISIBLE at the
            // end of setup, which keeps its space while hiding it.
            FrameLayout.LayoutParams statusBarFrameLayoutParams = (FrameLayout.LayoutParams) statusBar.getLayoutParams();
            if (statusBarFrameLayoutParams != null) {
                statusBarFrameLayoutParams.height = ImageUtils.getStatusBarHeight(this);
            }
            textAnimator = new TextAnimator();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            screenAdapter = new ScreenPagerAdapter();
            pager.setAdapter(screenAdapter);
            // The adapter is set first so that position 1, the clock page, can be selected as the
            // start page.
            pager.setCurrentItem(1);
            pager.addOnPageChangeListener(new PageChangeListener());
            // The overlay is added only after the pager and its pages are configured.
            windowManager.addView(rootLayout , layoutParams);

            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

            registerSimStateListener();
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = telephonyManager.getNetworkOperatorName();
            // An empty operator name leaves the text from the layout in place.
            if (!TextUtils.isEmpty(operatorName))
                tvOperatorName.setText(operatorName);
            tvOperatorName.setTextColor(Color.parseColor(prefs.getString("network_name_text_color", "#ffffff")));
            registerBatteryReceiver();

            WifiManager myWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean isWiFiEnable = myWifiManager.isWifiEnabled();
            // Wi-Fi state is read once here; nothing in this class updates the icon afterwards.
            if (isWiFiEnable)
                ivWifi.setVisibility(View.VISIBLE);
            else
                ivWifi.setVisibility(View.GONE);

            statusBar.setVisibility(View.INVISIBLE);
        } catch (Throwable th) {
            Log.e("pass", "lock screen setup failed", th);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both unregisters share one try, so if the first throws, the second is skipped; the error
        // is only logged.
        EventBus.getDefault().unregister(this);
        try {
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(timeTickReceiver);
        } catch (Throwable t) {
            Log.e("pass" , "error occurred in unregister receiver");
        }
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the keypad is refreshed and the pager returns to the
        // clock page.
        if (blurLockView != null) {
            blurLockView.refresh();
        }
        pager.setCurrentItem(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (appWidgetManager != null)
            appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appWidgetManager != null)
            appWidgetHost.stopListening();
    }

    /**
     * Turns a strength value into an icon through ImageUtils.getSignalIcon and shows it in the
     * signal_strength view.
     */
    public void updateSignalStrength(int strength) {
        ((ImageView) rootLayout.findViewById(R.id.signal_strength)).setImageResource(ImageUtils.getSignalIcon(strength));
    }


    /**
     * Every String posted on the default EventBus reaches this method. "finish", in any case, only
     * returns to the clock page. Any other string sets LockService.pendingRelock and then
     * unlocks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if(event.equalsIgnoreCase("finish")) {
            pager.setCurrentItem(1);
        } else {
            LockService.pendingRelock = true;
            unlock();
        }
    }

    /**
     * Always two pages. Each instantiateItem call builds a new page and reassigns the activity's
     * view fields, so those fields point to the views of the page built last.
     */
    private class ScreenPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is removed from the pager, but the activity's fields keep pointing at
            // its views until the page is built again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e("clicked" , "called");
            View view;
            switch (position) {
                case 0:
                    view = createPasscodePage(null);
                    container.addView(view);
                    return view;
                case 1:
                    view = createClockPage(null);
                    container.addView(view);
                    return view;
            }
            // Not reached while getCount returns 2.
            return null;
        }

    }

    /**
     * When the passcode page is selected and the int pref "2" equals 2, paging is turned off; this
     * class never turns it back on.
     */
    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (position == 0 && prefs.getInt("2", 0) == 2) {
                pager.setPagingEnabled(false);
            }
        }
    }


}
