/*
 * Robolectric tests of StyleActivity. They check that the pager and tabs stay in step, and how
 * choosing a theme or style item stores it: at once for item 0 or when ads are removed, otherwise
 * only after the rewarded-ad dialog's positive button. Fragments are found by the pager's tags,
 * and items are tapped after a forced layout so their view holders exist.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.*;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The style screen: Themes and Styles tabs, free item 0, rewarded unlock, is_ads_removed. */
@RunWith(RobolectricTestRunner.class)
public class StyleScreenTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Preferences are cleared with commit() so theme and style start unset, which is what the -1
     * fallbacks in the assertions rely on.
     */
    @Before
    public void setUp() throws Exception {
        prefs.edit().clear().commit();
        MainActivity.adCounter = 0;
        enableTaps();
    }

    // Job 3: two tabs, Themes (16 items) at position 0 and Styles (7) at 1, in step with the pager.
    @Test
    public void screenHasThemesAndStylesTabs() {
        StyleActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.container);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Themes", pager.getAdapter().getPageTitle(0));
        assertEquals("Styles", pager.getAdapter().getPageTitle(1));
        assertEquals(16, themes(activity).getAdapter().getItemCount());
        assertEquals(7, styles(activity).getAdapter().getItemCount());
        // Selecting tab 1 must move the pager, and moving the pager back must move the tab
        // selection, so each direction is checked.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    // Job 3: theme 0 is stored at once; another theme only after the rewarded ad's reward, and
    // Cancel in the watch dialog stores nothing.
    @Test
    public void themeIsStoredFreeOrAfterRewardAndCancelStoresNothing() {
        RecyclerView grid = themes(start());

        click(item(grid, 0));
        assertEquals(0, prefs.getInt("theme", -1));
        assertEquals("Theme changed successfully.", ShadowToast.getTextOfLatestToast());

        // Cancel closes the dialog and leaves the earlier theme 0 in place.
        click(item(grid, 4));
        answerWatchDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("theme", -1));

        click(item(grid, 4));
        answerWatchDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, prefs.getInt("theme", -1));

        // The next watch uses the ad loaded again after the first one was shown.
        click(item(grid, 9));
        answerWatchDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(9, prefs.getInt("theme", -1));
    }

    // Job 3: style 0 is stored at once, another after the reward, and with is_ads_removed any
    // style is stored at once without a dialog.
    @Test
    public void styleIsStoredFreeAfterRewardOrWithAdsRemoved() {
        RecyclerView grid = styles(start());

        click(item(grid, 0));
        assertEquals(0, prefs.getInt("style", -1));
        assertEquals("Style changed successfully.", ShadowToast.getTextOfLatestToast());

        click(item(grid, 3));
        answerWatchDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("style", -1));
        click(item(grid, 3));
        answerWatchDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, prefs.getInt("style", -1));

        // Once is_ads_removed is set, item 6 must be stored without any new dialog. The last
        // dialog is captured first, so an unchanged latest dialog that is not showing proves none
        // was added.
        prefs.edit().putBoolean("is_ads_removed", true).commit();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        click(item(grid, 6));
        assertEquals(6, prefs.getInt("style", -1));
        assertTrue("no new watch dialog", ShadowDialog.getLatestDialog() == shown);
        assertFalse(shown.isShowing());
    }

    /**
     * The dialog must be open before the button is pressed and closed after it, whichever button
     * is chosen.
     */
    private void answerWatchDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private StyleActivity start() {
        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class).setup().get();
        idle(); // pages attached, rewarded ads loaded
        return activity;
    }

    /** The pager's page 0 must be ThemesFragment, page 1 StylesFragment. */
    private RecyclerView themes(StyleActivity activity) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. A null or other fragment here fails with a cast or null-pointer error.
        return ((ThemesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":0")).rvThemes;
    }

    private RecyclerView styles(StyleActivity activity) {
        return ((StylesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":1")).rvStyles;
    }

    /**
     * Measuring and laying out at 1080×20000 gives the list enough height for the tested positions
     * to get view holders. Without it, findViewHolderForAdapterPosition returns null. The tap goes
     * to the item's iv_wallpaper view.
     */
    private View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " laid out", holder);
        return holder.itemView.findViewById(R.id.iv_wallpaper);
    }
}
