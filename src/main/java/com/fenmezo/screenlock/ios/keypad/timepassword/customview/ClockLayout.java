/*
 * Shows a lock-screen clock in one of eight visual styles and keeps hour and minute strings for
 * other code to read. On construction it reads a 24-hour flag and a style index from the default
 * shared preferences. It then inflates the layout for that style into itself and fills the
 * layout's text views with the current time and date from ImageUtils.formatNow. updateClock is
 * public and can be called again to refresh the texts, but preferences are read only once, so a
 * changed style or time format needs a new instance. setTextColor recolours whatever text the
 * inflated style contains.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenmezo.screenlock.ios.keypad.timepassword.R;

import app.ui.ImageUtils;

public class ClockLayout extends FrameLayout {
    /**
     * Together with minuteText, holds the hour and minute exactly as shown, trimmed. updateClock
     * refreshes both for styles 0 to 7; for any other style they stay empty.
     */
    public String hourText = "";
    public String minuteText = "";
    private SharedPreferences preferences;
    /**
     * Read once and used twice: to choose the layout to inflate and to choose the updateClock
     * branch. The two must agree so that the ids each branch looks up exist in the view tree.
     */
    private int style;
    /**
     * When true, hours use the 00–23 pattern and the AM/PM view is emptied; otherwise hours run
     * 01–12 with a marker.
     */
    private boolean use24Hour;

    public ClockLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClockLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        loadPreferences();
    }

    /**
     * Adds the chosen layout as a child of this FrameLayout. Index 0 inflates layout_style_8, and
     * indexes 1 to 7 inflate the layout with the matching number.
     */
    private void applyLayoutStyle(int style) {
        switch (style) {
            case 0:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_8, this, true);
                return;
            case 1:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_1, this, true);
                return;
            case 2:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_2, this, true);
                return;
            case 3:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_3, this, true);
                return;
            case 4:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_4, this, true);
                return;
            case 5:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_5, this, true);
                return;
            case 6:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_6, this, true);
                return;
            case 7:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_style_7, this, true);
                return;
            // An unknown index inflates nothing, and updateClock's default branch also does
            // nothing, so such a style yields an empty view without errors.
            default:
                return;
        }
    }

    /**
     * Gives every text of the inflated style the same colour.
     */
    public void setTextColor(int color) {
        // Starts the recursive walk at this view, so nested text in any style layout is reached.
        setTextColor(this, color);
    }

    /**
     * This is a depth-first walk that checks TextView before ViewGroup, so text views and their
     * subclasses, such as buttons, are recoloured. Nested groups are searched recursively. Only
     * views present at the time of the call are changed; a later updateClock rewrites text but
     * keeps the colour.
     */
    private static void setTextColor(ViewGroup group, int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            } else if (child instanceof ViewGroup) {
                setTextColor((ViewGroup) child, color);
            }
        }
    }

    private void loadPreferences() {
        // Preferences are read before inflating, because the stored style picks the layout.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key means 12-hour format, and a missing style means index 0.
        this.use24Hour = this.preferences.getBoolean("is_screenlock_clock_24hour", false);
        this.style = this.preferences.getInt("style", 0);
        // Inflation must come before updateClock, because updateClock finds its views by id inside
        // the inflated layout.
        applyLayoutStyle(this.style);
        updateClock();
    }

    /**
     * Each call rebuilds the typefaces from the assets and rewrites all the texts of the current
     * style. Each branch expects its ids to be present in the layout inflated for the same style,
     * because findViewById results are used without checks.
     */
    public void updateClock() {
        TextView timeView;
        TextView dateView;
        TextView amPmView;
        Typeface secondFont;
        Typeface firstFont;
        String[] timeArray;

        // Branches on the style stored at construction; the preference is not read again here.
        switch (this.style) {
            case 0:
                timeView = findViewById(R.id.textView1);
                dateView = findViewById(R.id.textView2);
                amPmView = findViewById(R.id.textView5);
                // Style 0 shows the whole time in one view instead of separate hour and minute
                // views.
                if (this.use24Hour) {
                    // In 24-hour mode the AM/PM view is cleared.
                    timeView.setText(ImageUtils.formatNow("HH:mm"));
                    amPmView.setText("");
                } else {
                    amPmView.setText(ImageUtils.formatNow("a"));
                    timeView.setText(ImageUtils.formatNow("hh:mm"));
                }
                // Recovers hour and minute by splitting the shown time at its colon, so "09:05"
                // gives "09" and "05"; this relies on the time pattern containing ":".
                timeArray = timeView.getText().toString().trim().split(":");
                this.hourText = timeArray[0];
                this.minuteText = timeArray[1];
                // Shows the full weekday name, the full month name and a two-digit day of the
                // month.
                dateView.setText(ImageUtils.formatNow("EEEE, MMMM dd"));
                return;

            case 1:
                // Style 1 uses the bold face for hour, minute, date and month and the regular face
                // for weekday and AM/PM.
                Typeface sfBold = Typeface.createFromAsset(getContext().getAssets(), "SanFrancisco_Bold.ttf");
                Typeface sfRegular = Typeface.createFromAsset(getContext().getAssets(), "SanFrancisco_DisplayRegular.ttf");
                ((TextView) findViewById(R.id.tv_hour)).setText(ImageUtils.formatNow(this.use24Hour ? "HH" : "hh"));
                ((TextView) findViewById(R.id.tv_hour)).setTypeface(sfBold);
                ((TextView) findViewById(R.id.tv_min)).setTypeface(sfBold);
                ((TextView) findViewById(R.id.tv_date)).setTypeface(sfBold);
                ((TextView) findViewById(R.id.tv_month)).setTypeface(sfBold);
                ((TextView) findViewById(R.id.tv_day)).setTypeface(sfRegular);
                ((TextView) findViewById(R.id.tv_am)).setTypeface(sfRegular);
                ((TextView) findViewById(R.id.tv_min)).setText(ImageUtils.formatNow("mm"));
                ((TextView) findViewById(R.id.tv_am)).setText(this.use24Hour ? "" : ImageUtils.formatNow("a"));
                ((TextView) findViewById(R.id.tv_date)).setText(ImageUtils.formatNow("dd"));
                ((TextView) findViewById(R.id.tv_month)).setText(ImageUtils.formatNow("MMM"));
                ((TextView) findViewById(R.id.tv_day)).setText(ImageUtils.formatNow("EEEE"));
                // The hour and minute are read back from the views after they are set, so the
                // fields always match what is displayed.
                this.hourText = ((TextView) findViewById(R.id.tv_hour)).getText().toString().trim();
                this.minuteText = ((TextView) findViewById(R.id.tv_min)).getText().toString().trim();
                return;
            case 2:
                // Style 2 uses three faces: one for hour and minute, one for AM/PM, and one for
                // the date, month and weekday; the month is written in full.
                Typeface helveticaLight = Typeface.createFromAsset(getContext().getAssets(), "helveticaThin.ttf");
                Typeface helveticaUltraLight = Typeface.createFromAsset(getContext().getAssets(), "helveticaUltraLight.ttf");
                Typeface helveticaThin = Typeface.createFromAsset(getContext().getAssets(), "Helvetica_LT_33_Thin_Extended.ttf");
                ((TextView) findViewById(R.id.tv_hour)).setTypeface(helveticaLight);
                ((TextView) findViewById(R.id.tv_hour)).setText(ImageUtils.formatNow(this.use24Hour ? "HH" : "hh"));
                ((TextView) findViewById(R.id.tv_min)).setTypeface(helveticaLight);
                ((TextView) findViewById(R.id.tv_min)).setText(ImageUtils.formatNow("mm"));
                ((TextView) findViewById(R.id.tv_am)).setText(this.use24Hour ? "" : ImageUtils.formatNow("a"));
                ((TextView) findViewById(R.id.tv_am)).setTypeface(helveticaUltraLight);
                ((TextView) findViewById(R.id.tv_date)).setText(ImageUtils.formatNow("dd"));
                ((TextView) findViewById(R.id.tv_date)).setTypeface(helveticaThin);
                ((TextView) findViewById(R.id.tv_day)).setTypeface(helveticaThin);
                ((TextView) findViewById(R.id.tv_month)).setText(ImageUtils.formatNow("MMMM"));
                ((TextView) findViewById(R.id.tv_month)).setTypeface(helveticaThin);
                ((TextView) findViewById(R.id.tv_day)).setText(ImageUtils.formatNow("EEEE"));
                this.hourText = ((TextView) findViewById(R.id.tv_hour)).getText().toString().trim();
                this.minuteText = ((TextView) findViewById(R.id.tv_min)).getText().toString().trim();
                return;

            // Style 3 shows the short month and the short weekday; hour and minute share one face
            // and the remaining texts share the other.
            case 3:
                firstFont = Typeface.createFromAsset(getContext().getAssets(), "ITC_Avant_Garde_CE_Gothic_Book.ttf");
                secondFont = Typeface.createFromAsset(getContext().getAssets(), "ITC_Avant_Garde_CE Gothic_Demi.ttf");
                ((TextView) findViewById(R.id.tv_hour)).setText(ImageUtils.formatNow(this.use24Hour ? "HH" : "hh"));
                ((TextView) findViewById(R.id.tv_hour)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_min)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_am)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_date)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_month)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_day)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_min)).setText(ImageUtils.formatNow("mm"));
                ((TextView) findViewById(R.id.tv_am)).setText(this.use24Hour ? "" : ImageUtils.formatNow("a"));
                ((TextView) findViewById(R.id.tv_date)).setText(ImageUtils.formatNow("dd"));
                ((TextView) findViewById(R.id.tv_month)).setText(ImageUtils.formatNow("MMM"));
                ((TextView) findViewById(R.id.tv_day)).setText(ImageUtils.formatNow("EEE"));
                this.hourText = ((TextView) findViewById(R.id.tv_hour)).getText().toString().trim();
                this.minuteText = ((TextView) findViewById(R.id.tv_min)).getText().toString().trim();
                return;

            // The code matches style 3 exactly, so the two styles differ only in the layout that
            // was inflated.
            case 4:
                firstFont = Typeface.createFromAsset(getContext().getAssets(), "ITC_Avant_Garde_CE_Gothic_Book.ttf");
                secondFont = Typeface.createFromAsset(getContext().getAssets(), "ITC_Avant_Garde_CE Gothic_Demi.ttf");
                ((TextView) findViewById(R.id.tv_hour)).setText(ImageUtils.formatNow(this.use24Hour ? "HH" : "hh"));
                ((TextView) findViewById(R.id.tv_hour)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_min)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_am)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_date)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_month)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_day)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_min)).setText(ImageUtils.formatNow("mm"));
                ((TextView) findViewById(R.id.tv_am)).setText(this.use24Hour ? "" : ImageUtils.formatNow("a"));
                ((TextView) findViewById(R.id.tv_date)).setText(ImageUtils.formatNow("dd"));
                ((TextView) findViewById(R.id.tv_month)).setText(ImageUtils.formatNow("MMM"));
                ((TextView) findViewById(R.id.tv_day)).setText(ImageUtils.formatNow("EEE"));
                this.hourText = ((TextView) findViewById(R.id.tv_hour)).getText().toString().trim();
                this.minuteText = ((TextView) findViewById(R.id.tv_min)).getText().toString().trim();
                return;

            // Style 5 adds the year to the date view as a two-digit day, a dot and four digits,
            // and writes the full month name followed by a literal dot.
            case 5:
                firstFont = Typeface.createFromAsset(getContext().getAssets(), "axis.otf");
                secondFont = Typeface.createFromAsset(getContext().getAssets(), "Bebas_Neue.otf");
                ((TextView) findViewById(R.id.tv_hour)).setText(ImageUtils.formatNow(this.use24Hour ? "HH" : "hh"));
                ((TextView) findViewById(R.id.tv_hour)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_min)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_am)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_date)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_month)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_day)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_min)).setText(ImageUtils.formatNow("mm"));
                ((TextView) findViewById(R.id.tv_am)).setText(this.use24Hour ? "" : ImageUtils.formatNow("a"));
                ((TextView) findViewById(R.id.tv_date)).setText(ImageUtils.formatNow("dd.yyyy"));
                ((TextView) findViewById(R.id.tv_month)).setText(ImageUtils.formatNow("MMMM."));
                ((TextView) findViewById(R.id.tv_day)).setText(ImageUtils.formatNow("EEE"));
                this.hourText = ((TextView) findViewById(R.id.tv_hour)).getText().toString().trim();
                this.minuteText = ((TextView) findViewById(R.id.tv_min)).getText().toString().trim();
                return;
            // The code matches style 5 exactly; only the inflated layout differs.
            case 6:
                firstFont = Typeface.createFromAsset(getContext().getAssets(), "axis.otf");
                secondFont = Typeface.createFromAsset(getContext().getAssets(), "Bebas_Neue.otf");
                ((TextView) findViewById(R.id.tv_hour)).setText(ImageUtils.formatNow(this.use24Hour ? "HH" : "hh"));
                ((TextView) findViewById(R.id.tv_hour)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_min)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_am)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_date)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_month)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_day)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_min)).setText(ImageUtils.formatNow("mm"));
                ((TextView) findViewById(R.id.tv_am)).setText(this.use24Hour ? "" : ImageUtils.formatNow("a"));
                ((TextView) findViewById(R.id.tv_date)).setText(ImageUtils.formatNow("dd.yyyy"));
                ((TextView) findViewById(R.id.tv_month)).setText(ImageUtils.formatNow("MMMM."));
                ((TextView) findViewById(R.id.tv_day)).setText(ImageUtils.formatNow("EEE"));
                this.hourText = ((TextView) findViewById(R.id.tv_hour)).getText().toString().trim();
                this.minuteText = ((TextView) findViewById(R.id.tv_min)).getText().toString().trim();
                return;

            case 7:
                // Both typefaces are loaded from the same asset, so every text in style 7 shares
                // one face.
                firstFont = Typeface.createFromAsset(getContext().getAssets(), "Haettenschweiler_number_with_am_pm.ttf");
                secondFont = Typeface.createFromAsset(getContext().getAssets(), "Haettenschweiler_number_with_am_pm.ttf");
                ((TextView) findViewById(R.id.tv_hour)).setText(ImageUtils.formatNow(this.use24Hour ? "HH" : "hh"));
                ((TextView) findViewById(R.id.tv_hour)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_min)).setTypeface(firstFont);
                ((TextView) findViewById(R.id.tv_am)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_date)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_month)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_day)).setTypeface(secondFont);
                ((TextView) findViewById(R.id.tv_min)).setText(ImageUtils.formatNow("mm"));
                ((TextView) findViewById(R.id.tv_am)).setText(this.use24Hour ? "" : ImageUtils.formatNow("a"));
                ((TextView) findViewById(R.id.tv_date)).setText(ImageUtils.formatNow("dd "));
                ((TextView) findViewById(R.id.tv_month)).setText(ImageUtils.formatNow("MMMM."));
                ((TextView) findViewById(R.id.tv_day)).setText(ImageUtils.formatNow("EEEE"));
                // The hour and minute are trimmed, so the fields hold only the digits even if the
                // views carry padding spaces.
                this.hourText = ((TextView) findViewById(R.id.tv_hour)).getText().toString().trim();
                this.minuteText = ((TextView) findViewById(R.id.tv_min)).getText().toString().trim();
                return;
            // An unknown style changes nothing and leaves the previous hourText and minuteText in
            // place.
            default:
                return;
        }
    }
}
