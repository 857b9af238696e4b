/*
 * The keypad reads the theme preference once, in its constructor, to choose key backgrounds, then
 * wires each digit key to onKey and the right button to deleting a digit. The typed digits live in
 * entry, which the Indicator mirrors with one dot per digit. onKey appends a digit and selects the
 * next dot, deleteLastDigit removes one and selects the previous dot, and clearPassword empties
 * both together. Listeners may be set at any time; with none set, a full entry is still cleared,
 * just without a verdict. The constructor calls setPasswordLength with 4, so a new view expects
 * four digits.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.InputType;

/**
 * The passcode keypad: a title, a row of dots for the digits typed so far, the digit keys and a
 * left and a right button. Once as many digits as the passcode length are typed, the entry goes to
 * onCorrect or onIncorrect and is cleared for the next one.
 */
public class BlurLockView extends LinearLayout {
    private static final int[] KEY_IDS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3,
            R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
    /**
     * Letters shown under each key, by index; 0 and 1 have none, as on a phone keypad.
     */
    private static final String[] KEY_LETTERS = {"", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

    private final TextView title;
    private final Indicator indicator;
    /**
     * Filled in the constructor, with each index equal to the digit that key types.
     */
    private final BigButtonView[] keys = new BigButtonView[KEY_IDS.length];
    private final TextView leftButton;
    private final TextView rightButton;
    /**
     * The digits typed so far, kept in step with the Indicator's selected dots by onKey,
     * deleteLastDigit and clearPassword.
     */
    private final StringBuilder entry = new StringBuilder();
    private int passwordLength;
    /**
     * Empty until set, so with a positive length no full entry can match it and every entry goes
     * to onIncorrect.
     */
    private String correctPassword = "";
    private InputType type = InputType.NUMBER;
    private int blurRadius;
    private OnPasswordInputListener onPasswordInputListener;
    private OnLeftButtonClickListener onLeftButtonClickListener;

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.blur_lock_view, this, true);
        title = findViewById(R.id.title);
        indicator = findViewById(R.id.indicator);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        // Theme 1 keys animate their own background on touch (see BigButtonView).
        boolean animatedKeys = PreferenceManager.getDefaultSharedPreferences(context).getInt("theme", 0) == 1;
        for (int digit = 0; digit < keys.length; digit++) {
            BigButtonView key = findViewById(KEY_IDS[digit]);
            key.setText(String.valueOf(digit));
            key.setSubText(KEY_LETTERS[digit]);
            key.setImageResources(digit);
            if (animatedKeys) {
                key.setBackgroundResource(R.drawable.key_press_animation);
            }
            // onKey appends the String the key passes, exactly as it arrives.
            key.setOnPressListener(this::onKey);
            keys[digit] = key;
        }
        leftButton.setOnClickListener(v -> {
            if (onLeftButtonClickListener != null) {
                onLeftButtonClickListener.onClick();
            }
        });
        rightButton.setOnClickListener(v -> deleteLastDigit());
        // Runs last, once indicator is assigned, because setPasswordLength calls into it; it also
        // starts the entry empty.
        setPasswordLength(4);
    }

    private void onKey(String digit) {
        // With a length of 0 every key is ignored; otherwise a full entry never lingers, because
        // it is cleared right after its verdict.
        if (entry.length() >= passwordLength) {
            return;
        }
        entry.append(digit);
        indicator.selectNext();
        String typed = entry.toString();
        if (onPasswordInputListener != null) {
            // onInput hears every digit, the last one included, before any verdict.
            onPasswordInputListener.onInput(typed);
        }
        // Example with length 4 and password 1234: keys 1, 2 and 3 fire only onInput; key 4 fires
        // onInput with 1234, then onCorrect, and then the entry and dots are cleared.
        if (typed.length() == passwordLength) {
            if (onPasswordInputListener != null) {
                if (typed.equals(correctPassword)) {
                    onPasswordInputListener.onCorrect(typed);
                } else {
                    onPasswordInputListener.onIncorrect(typed);
                }
            }
            // Cleared whether or not a listener is set, so the next key starts a fresh entry.
            clearPassword();
        }
    }

    private void deleteLastDigit() {
        // An empty entry has nothing to delete, so the Indicator is never stepped back past its
        // first dot.
        if (entry.length() > 0) {
            entry.deleteCharAt(entry.length() - 1);
            indicator.selectPrevious();
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setPasswordLength(int length) {
        passwordLength = length;
        // Emptying the entry keeps an old entry from running past the new length.
        entry.setLength(0);
        indicator.setPasswordLength(length);
    }

    /**
     * Each full entry is compared with equals, so unless this string's length matches
     * passwordLength every entry is incorrect.
     */
    public void setCorrectPassword(String correctPassword) {
        this.correctPassword = correctPassword;
    }

    /**
     * Only number keys exist, so a change of type starts a new entry.
     */
    public void setType(InputType type, boolean animate) {
        this.type = type;
        clearPassword();
    }

    public void setLeftButton(String text) {
        leftButton.setText(text);
    }

    public void setRightButton(String text) {
        rightButton.setText(text);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        onLeftButtonClickListener = listener;
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        onPasswordInputListener = listener;
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
        leftButton.setTextColor(color);
        rightButton.setTextColor(color);
        for (BigButtonView key : keys) {
            key.setTextColor(color);
            key.setSubTextColor(color);
        }
    }

    public void setTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        leftButton.setTypeface(typeface);
        rightButton.setTypeface(typeface);
        for (BigButtonView key : keys) {
            key.setTypeFace(typeface);
        }
    }

    /**
     * Kept for the screens that ask for it; nothing hands this view a picture to blur.
     */
    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    public void clearPassword() {
        entry.setLength(0);
        indicator.reset();
    }

    /**
     * Does the same as clearPassword and gives callers a reset that leaves the entry length alone.
     */
    public void refresh() {
        clearPassword();
    }

    /**
     * onInput fires for each digit; onCorrect or onIncorrect fires once per full entry, always
     * after that entry's onInput.
     */
    public interface OnPasswordInputListener {
        void onInput(String password);

        void onCorrect(String password);

        void onIncorrect(String password);
    }

    /**
     * Fired by the left button; when no listener is set, the button does nothing.
     */
    public interface OnLeftButtonClickListener {
        void onClick();
    }
}
