/*
 * Robolectric tests drive the launcher screen: each builds it, clicks its buttons, link or menu,
 * and checks the intent that was started. Every build starts a help page on first launch, so each
 * test pulls that intent off the shadow's queue first, and the next getNextStartedActivity then
 * returns the intent the click caused. The what's-new test instead checks that page and the stored
 * rounding preference, then shows that a second build starts nothing.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Goes from the content root to its first child and then to that child's first child, so it
     * expects a scroll container holding one column; any other nesting breaks the casts or returns
     * the wrong group.
     */
    private static ViewGroup column(MainActivity main) {
        ViewGroup scroll = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) scroll.getChildAt(0);
    }

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        shadow.getNextStartedActivity(); // the what's-new page of the first start

        // Position i in this array must match child i of the column; the child after these ten is
        // the link checked in its own test.
        String[] expected = {".EvenSpacer03", ".PicketSpacer", ".RightTriangle", ".Rafter", ".Stairs",
                ".Pitch", ".RegularPolygon", ".Decking", ".HelpGeneral", ".GroundCover"};
        ViewGroup buttons = column(main);
        for (int i = 0; i < expected.length; i++) {
            View button = buttons.getChildAt(i);
            assertEquals(Button.class, button.getClass());
            button.performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(expected[i], started.getComponent().getShortClassName());
            // The general help button opens the same screen class as the first-start page, so only
            // the file-name extra tells the two apart.
            if (i == 8) {
                assertEquals("help_measurement_calculator.html", started.getStringExtra("HELP_FILE_NAME"));
            }
        }
    }

    @Test
    public void whatsNewShowsOnceAndDefaultsAreWritten() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent help = shadowOf(first).getNextStartedActivity();
        assertEquals(".HelpGeneral", help.getComponent().getShortClassName());
        assertEquals("help_whats_new.html", help.getStringExtra("HELP_FILE_NAME"));
        // Read with a null fallback so a missing key fails the test instead of matching a default.
        assertEquals("16", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_rounding_accuracy", null));

        // Preferences last across builds within a test, so the second start sees what the first
        // stored and opens no help page.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void linkOpensItsTagAsBrowsableView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        // Child 10 comes after the ten buttons; its click should open a browsable view of the link
        // held in its tag.
        column(main).getChildAt(10).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://www.deckbuilder.example/ft/", intent.getDataString());
    }

    @Test
    public void menuShowsSettingsNotShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = shadowOf(main).getOptionsMenu();
        // Called by hand so the visibility rules run on the shadow's menu before the items are
        // checked.
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.Action_Settings).isVisible());
        assertFalse(menu.findItem(R.id.Action_Share).isVisible());
        // Drains the first-start help intent so the next call returns the settings screen.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.Action_Settings);
        assertEquals(".SettingsActivity_02",
                shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }
}
