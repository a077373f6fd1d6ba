/*
 * Robolectric tests for the dialogs of the right drawer and of the MenuActivity player screen
 * (help, settings, indicator spinner), the last two rows of the left drawer, and the rows of
 * SettingsActivity. Help and settings dialogs from those screens are framework AlertDialogs read
 * through ShadowDialog. The drawer's store dialog is a support-library dialog returned by
 * latestDialog.
 */
package com.QuaroLia.GoMoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenusTest extends StartedApp {

    /**
     * Element i is the text the help list shows for row i. With 11 entries, row 10 is the
     * navigation help that the MenuActivity check taps.
     */
    private static final int[] HELP_TEXTS = {R.string.help_statistics, R.string.help_review,
            R.string.help_search_position, R.string.help_search_fragment, R.string.help_search_name,
            R.string.help_save, R.string.help_open, R.string.help_amount, R.string.help_winrate,
            R.string.help_guess, R.string.help_navigation};

    /**
     * Returns the newest framework AlertDialog; the support-library dialogs are read through
     * latestDialog instead.
     */
    private static AlertDialog latestFrameworkDialog() {
        waitFor(() -> true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyHelpTextOpensFromTheRightDrawerAndThePlayerScreen() {
        for (int item = 0; item < HELP_TEXTS.length; item++) {
            // The help list is opened again on each pass because tapping a row replaces it with
            // the dialog for that text.
            activity.findViewById(R.id.help).performClick();
            latestFrameworkDialog().getListView().performItemClick(null, item, item);
            android.support.v7.app.AlertDialog help = latestDialog();
            assertEquals(activity.getString(HELP_TEXTS[item]),
                    ((TextView) help.findViewById(android.R.id.message)).getText().toString());
        }
        // MenuActivity is built on its own, and its help button opens the same list, so row 10
        // must give the same navigation text.
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class).setup().get();
        screen.findViewById(R.id.help).performClick();
        latestFrameworkDialog().getListView().performItemClick(null, 10, 10);
        assertEquals(activity.getString(R.string.help_navigation), ((TextView) latestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void settingsDialogsOfTheRightDrawerAndThePlayerScreenStoreTheirChoices() {
        activity.findViewById(R.id.settings).performClick();
        AlertDialog settings = latestFrameworkDialog();
        // In this dialog row 1 stores VOLUME_NAVIGATION. AUTOPLAY staying false shows that only
        // the tapped row is written.
        settings.getListView().performItemClick(null, 1, 1);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(activity.sharedPreferences.getBoolean(Pref.VOLUME_NAVIGATION, false));
        assertFalse(activity.sharedPreferences.getBoolean(Pref.AUTOPLAY, false));

        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class).setup().get();
        screen.findViewById(R.id.settings).performClick();
        settings = latestFrameworkDialog();
        // Row 0 of the player screen's settings dialog stores under the literal key "HIDE_SEARCH",
        // not a Pref constant.
        settings.getListView().performItemClick(null, 0, 0);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(activity.sharedPreferences.getBoolean("HIDE_SEARCH", false));
    }

    @Test
    public void indicatorSpinnerSwitchesTheMarkers() {
        ((Spinner) activity.findViewById(R.id.indicator_chooser)).setSelection(IndicatorMode.MODE_NO);
        waitFor(() -> true);
        assertEquals(IndicatorMode.MODE_NO, Model.get().getIndicatorMode());
    }

    @Test
    public void goMovesPlusOpensTheStorePageAndExitClosesTheApp() {
        // Drawer rows follow the list built in onCreate: row 5 is menu_plus and row 6 is
        // menu_exit. Confirming the first dialog starts an ACTION_VIEW of the store page.
        drawerRow(5);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.QuaroLia.GoMoves", store.getDataString());

        drawerRow(6);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsActivityRowTogglesItsCheckBox() {
        // A tap on the row, the checkbox's parent, toggles the box, so two taps bring it back to
        // unchecked.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox box = (CheckBox) settings.findViewById(R.id.settingsCheckBox1);
        ((android.view.View) box.getParent()).performClick();
        assertTrue(box.isChecked());
        ((android.view.View) box.getParent()).performClick();
        assertFalse(box.isChecked());
    }
}
