/*
 * Robolectric test of ColorSelectionActivity. Before each test, preferences are cleared, the
 * static ad counter is reset and taps are enabled. Five colours are then stored and each of the
 * six labels is clicked in turn. The picker fragment's arguments, its select button, the stored
 * string and the label's right-hand swatch are all checked in one pass per label, so each step
 * also proves the earlier picks did not leak into the next label.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.*;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The colour screen: six labels, each opening the colour picker with its stored colour and
 * storing the chosen one under its own key.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorSelectionTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        prefs.edit().clear().commit();
        // adCounter is static, so it would otherwise carry over between tests run in the same JVM.
        MainActivity.adCounter = 0;
        enableTaps();
    }

    // Job 4: each label opens the picker with its stored colour (white when unset, as its swatch
    // shows); the colour chosen with the picker's select button is stored as "#aarrggbb" and drawn
    // as that label's swatch, leaving the other labels alone.
    @Test
    public void eachLabelPicksAndStoresItsOwnColour() {
        int[] labels = {R.id.tv_clock_color, R.id.tv_battery, R.id.tv_my_name, R.id.tv_network,
                R.id.tv_sliding_text, R.id.tv_keypad};
        String[] keys = {"clock_text_color", "battery_text_color", "my_name_text_color",
                "network_name_text_color", "sliding_text_color", "keypad_text_color"};
        // The keypad label gets no stored colour, exercising the white default.
        String[] stored = {"#ff102030", "#ff203040", "#ff304050", "#ff405060", "#ff506070", null};
        for (int i = 0; i < keys.length; i++) {
            if (stored[i] != null) prefs.edit().putString(keys[i], stored[i]).commit();
        }
        ColorSelectionActivity activity = Robolectric.buildActivity(ColorSelectionActivity.class).setup().get();
        idle();

        for (int i = 0; i < labels.length; i++) {
            TextView label = activity.findViewById(labels[i]);
            int before = stored[i] == null ? Color.WHITE : Color.parseColor(stored[i]);
            assertEquals(before, swatchColor(label));

            label.performClick();
            idle();
            ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag("color-picker-dialog");
            assertEquals(labels[i], picker.getArguments().getInt("id"));
            assertEquals(before, picker.getArguments().getInt("color"));

            // Each label gets a distinct colour, so a value written under the wrong key would not
            // match. For i = 0 it is rgb(0x11, 0x80, 0xfe); for i = 5 it is rgb(0x66, 0x80, 0xf9).
            int chosen = Color.rgb(0x11 * (i + 1), 0x80, 0xfe - i);
            picker.onColorChanged(chosen); // what dragging the picker reports
            ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            // "#%08x" writes alpha first in lower case, so opaque rgb(0x11, 0x80, 0xfe) must be
            // stored as "#ff1180fe".
            assertEquals(String.format("#%08x", chosen), prefs.getString(keys[i], null));
            assertEquals(chosen, swatchColor(label));
            // Checking only the next label is enough because labels are visited in order, so the
            // next one must still hold its seeded value, or null for the keypad.
            if (i + 1 < labels.length) {
                assertEquals("next label untouched", stored[i + 1],
                        prefs.getString(keys[i + 1], null));
            }
            assertNull("picker closed", activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog"));
        }
    }

    private int swatchColor(TextView label) {
        // Index 2 of getCompoundDrawables() is the right-hand drawable. It must be a
        // GradientDrawable, or the cast fails.
        GradientDrawable swatch = (GradientDrawable) label.getCompoundDrawables()[2];
        return swatch.getColor().getDefaultColor();
    }

}
