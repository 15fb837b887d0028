/*
 * Robolectric tests of the menu and dialog behaviour shared by the tool screens. Menu clicks are
 * turned into the intents they start, and the info and list-limit dialogs are inspected through
 * the latest-dialog shadows. Stripe colours are compared between a screen built with default
 * preferences and one built after the theme preference is set to Light.
 */
package com.welnofen.wdfieldtools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseMenuActivityTest {

    /**
     * Clicks the item through the activity shadow and takes the intent it started.
     * getNextStartedActivity removes that intent from the queue, so each call sees only the intent
     * of its own click, and it returns null when the click started nothing.
     */
    private static Intent next(BaseMenuActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toolScreenMenuOpensItsPages() {
        Stairs stairs = Robolectric.buildActivity(Stairs.class).setup().get();
        Menu menu = shadowOf(stairs).getOptionsMenu();
        // The shadow's options menu is prepared by hand so the assertions read the visibility set
        // in onPrepareOptionsMenu. On a tool screen, Share is shown and Settings hidden.
        stairs.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.Action_Share).isVisible());
        assertFalse(menu.findItem(R.id.Action_Settings).isVisible());

        Intent help = next(stairs, R.id.Action_Help);
        assertEquals(".HelpGeneral", help.getComponent().getShortClassName());
        assertEquals("help_stairs.html", help.getStringExtra("HELP_FILE_NAME"));
        assertEquals(".About", next(stairs, R.id.Action_About).getComponent().getShortClassName());

        // Feedback goes out as a chooser wrapping an ACTION_SEND intent, so the mail fields are
        // read from the wrapped intent in EXTRA_INTENT, not from the chooser.
        Intent chooser = next(stairs, R.id.Action_Feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("feedback@deckbuilder.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(stairs.getString(R.string.mail_feedback_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(stairs.getString(R.string.mail_feedback_message), send.getStringExtra(Intent.EXTRA_TEXT));

        Intent site = next(stairs, R.id.Action_VisitWDFTSite);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.deckbuilder.example/ft/", site.getDataString());
        assertEquals("https://www.deckbuilder.example", next(stairs, R.id.Action_VisitWDSite).getDataString());
    }

    @Test
    public void layItOutHidesShare() {
        // LayItOut is opened as the tool screens open it, with an alMeasurements list, here
        // holding one 1-inch mark. Its menu hides Share but still points Help at its own page.
        Intent intent = new Intent().putStringArrayListExtra("alMeasurements", new java.util.ArrayList<>(java.util.List.of("1\"")));
        LayItOut layItOut = Robolectric.buildActivity(LayItOut.class, intent).setup().get();
        Menu menu = shadowOf(layItOut).getOptionsMenu();
        layItOut.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.Action_Share).isVisible());
        assertEquals("help_lay_it_out.html", next(layItOut, R.id.Action_Help).getStringExtra("HELP_FILE_NAME"));
    }

    @Test
    public void infoButtonShowsMessageOfItsTag() {
        EvenSpacer03 spacer = Robolectric.buildActivity(EvenSpacer03.class).setup().get();
        // The info button is looked up inside the Total Length measure control, and its tag
        // selects both the dialog title and the message.
        View info = spacer.findViewById(R.id.wdMeasure_Total_Length).findViewById(R.id.tv_Info_Button);
        info.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("\u24D8-Total Length", shadowOf(dialog).getTitle().toString());
        assertEquals(spacer.getString(R.string.Even_Spacer_Total_Length),
                ((TextView) dialog.findViewById(R.id.tv_Message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_Drawing).getVisibility());
        dialog.findViewById(R.id.bt_Ok).performClick();
        assertFalse(dialog.isShowing());

        // An unknown tag still opens the dialog. The title is built from the part after the dot,
        // with underscores shown as spaces (No_Such_Tag gives No Such Tag), and the message falls
        // back to a problem notice that quotes the full tag.
        info.setTag("Even_Spacer.No_Such_Tag");
        info.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("\u24D8-No Such Tag", shadowOf(dialog).getTitle().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_Message)).getText().toString()
                .startsWith("There is a problem.  Could not find the message for this information tag (Even_Spacer.No_Such_Tag)"));
    }

    @Test
    public void layoutListLimitDialogQuotesCountAndLimit() {
        EvenSpacer03 spacer = Robolectric.buildActivity(EvenSpacer03.class).setup().get();
        // Called directly with 612, which is above the limit of 500, so the error text quotes both
        // numbers.
        spacer.layoutListLengthExceeded(612);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The layout list you are attempting to create has 612 items.  This exceeds the max layout list length of 500.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void themeIsChosenBeforeViewsAndStripesArePlainColours() {
        // Built with default preferences, Decking uses the dark stripe and highlight colours. The
        // getters return resolved colour ints, so they compare directly with getColor.
        Decking dark = Robolectric.buildActivity(Decking.class).setup().get();
        assertEquals(dark.getColor(R.color.stripe_even_dark), dark.getEvenStripeColorInt());
        assertEquals(dark.getColor(R.color.stripe_odd_dark), dark.getOddStripeColorInt());
        assertEquals(dark.getColor(R.color.highlight_dark), dark.getHighlightStripeColorInt());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_theme", "Light").commit();
        Decking light = Robolectric.buildActivity(Decking.class).setup().get();
        assertEquals(light.getColor(R.color.stripe_even_light), light.getEvenStripeColorInt());
        assertEquals(light.getColor(R.color.stripe_odd_light), light.getOddStripeColorInt());
        assertEquals(light.getColor(R.color.highlight_light), light.getHighlightStripeColorInt());
        // The foreground colour must also differ between the themes and must not be 0.
        assertNotEquals(dark.getForegroundColor(), light.getForegroundColor());
        assertNotEquals(0, light.getForegroundColor());
    }
}
