/*
 * Robolectric tests of the picket spacer screen, using the input and list helpers from
 * EvenSpacerTest. They set an opening width, run Calculate by button or direct call, and check
 * picket count, spacing, angle and layout marks for flat and stair rails and for each layout type.
 * Other tests check the validation toasts in field order, the limit dialog for too many marks,
 * sharing by email, saving inputs as defaults that the next screen reads back, and Clear
 * restarting the screen.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.welnofen.wdfieldtools.EvenSpacerTest.blank;
import static com.welnofen.wdfieldtools.EvenSpacerTest.inch;
import static com.welnofen.wdfieldtools.EvenSpacerTest.items;
import static com.welnofen.wdfieldtools.EvenSpacerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicketSpacerTest {

    private static PicketSpacer open() {
        return Robolectric.buildActivity(PicketSpacer.class).setup().get();
    }

    /**
     * Returns the text of each row in the marks list.
     */
    private static String[] marks(PicketSpacer screen) {
        return items(screen.findViewById(R.id.lv_Measurements));
    }

    @Test
    public void flatRailPicketsAndMarksForEachLayoutType() {
        PicketSpacer screen = open();
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Opening_Width, "36");
        screen.findViewById(R.id.bt_Calculate).performClick();
        // Only the opening width is entered, so picket width and maximum space keep the screen's
        // starting values.
        assertEquals("6", text(screen, R.id.tv_Num_Pickets));
        // The figures fit a 1.5-inch picket: 36 − 6 × 1.5 = 27 inches over 7 gaps is 3.857, which
        // is 3 7/8 to the nearest sixteenth.
        assertEquals("3 7\u20448\"", text(screen, R.id.tv_Picket_Spacing));
        assertEquals("0.0\u00B0", text(screen, R.id.tv_stair_angle));
        // Each mark adds a picket and a gap to the last one: 3.857 + 1.5 + 3.857 = 9.214, shown as
        // 9 3/16, with each mark rounded on its own.
        assertEquals(Arrays.asList("3 7\u20448\"", "9 3\u204416\"", "14 9\u204416\"", "19 15\u204416\"",
                "25 5\u204416\"", "30 5\u20448\""), Arrays.asList(marks(screen)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gl_result).getVisibility());

        RadioGroup type = screen.findViewById(R.id.rg_loType);
        // On-center moves each mark on by half a picket (3.857 + 0.75 = 4.607, shown as 4 5/8);
        // set-back moves it a full picket (5.357, shown as 5 3/8, and the last mark is 30 5/8 +
        // 1.5 = 32 1/8).
        type.check(R.id.rb_loType_OnCenter);
        screen.Calculate(null);
        assertEquals("4 5\u20448\"", marks(screen)[0]);
        type.check(R.id.rb_loType_SetBack);
        screen.Calculate(null);
        assertEquals("5 3\u20448\"", marks(screen)[0]);
        assertEquals("32 1\u20448\"", marks(screen)[5]);

        // The layout button passes the current marks as a string-list extra, so the next screen
        // gets exactly the rows shown.
        screen.findViewById(R.id.bt_layoutMeasurements).performClick();
        Intent layItOut = shadowOf(screen).getNextStartedActivity();
        assertEquals(".LayItOut", layItOut.getComponent().getShortClassName());
        assertEquals(Arrays.asList(marks(screen)), layItOut.getStringArrayListExtra("alMeasurements"));
    }

    @Test
    public void stairRailShowsRiseAndRunAndSlopesTheSpacing() {
        PicketSpacer screen = open();
        // The rise and run inputs stay hidden until the rail switch is turned on.
        assertEquals(View.GONE, screen.findViewById(R.id.wdMeasure_Stair_Rise).getVisibility());
        ((Switch) screen.findViewById(R.id.sw_Rail_Type)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wdMeasure_Stair_Rise).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wdMeasure_Stair_Run).getVisibility());
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Opening_Width, "36");
        screen.Calculate(null);
        // For the same 36-inch opening, the stair rail gives a 34.99° angle from the rise and run
        // it starts with, and a different count and spacing.
        assertEquals("34.99\u00B0", text(screen, R.id.tv_stair_angle));
        assertEquals("5", text(screen, R.id.tv_Num_Pickets));
        assertEquals("3 11\u204416\"", text(screen, R.id.tv_Picket_Spacing));
        assertEquals("4 1\u20442\"", marks(screen)[0]);

        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Opening_Width, "38.6875");
        screen.Calculate(null);
        assertEquals("6", text(screen, R.id.tv_Num_Pickets));
        assertEquals("3 1\u20444\"", text(screen, R.id.tv_Picket_Spacing));
    }

    @Test
    public void missingInputsToastAndTooManyPicketsOpenTheLimitDialog() {
        PicketSpacer screen = open();
        View root = screen.getWindow().getDecorView();
        // Each Calculate reports the first missing input; the test fills that field and blanks the
        // next, so the toasts come in field order.
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Opening_Width), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Opening_Width, "36");
        blank(root, R.id.wdMeasure_Picket_Width);
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Picket_Width), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Picket_Width, "1.5");
        blank(root, R.id.wdMeasure_Max_Space);
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Max_Picket_Space), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Max_Space, "4");
        ((Switch) screen.findViewById(R.id.sw_Rail_Type)).setChecked(true);
        blank(root, R.id.wdMeasure_Stair_Rise);
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Value_Stair_Rise), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Stair_Rise, "7");
        blank(root, R.id.wdMeasure_Stair_Run);
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Value_Stair_Run), ShadowToast.getTextOfLatestToast());
        // A failed validation leaves the results grid hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.gl_result).getVisibility());

        ((Switch) screen.findViewById(R.id.sw_Rail_Type)).setChecked(false);
        // With 1.5-inch pickets and a 4-inch maximum, 3000 inches needs (3000 − 4) / 5.5 = 544.7,
        // rounded up to 545 pickets; that many marks opens the limit dialog and leaves the list
        // without an adapter.
        inch(root, R.id.wdMeasure_Opening_Width, "3000");
        screen.Calculate(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("has 545 items"));
        assertNull(((android.widget.ListView) screen.findViewById(R.id.lv_Measurements)).getAdapter());
    }

    @Test
    public void shareSaveAndClear() {
        PicketSpacer screen = open();
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        // Sharing before any calculation only shows a toast.
        assertEquals("Nothing to share.", ShadowToast.getTextOfLatestToast());
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Opening_Width, "36");
        screen.Calculate(null);
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        // Share starts a chooser; the email intent rides in its EXTRA_INTENT, and its HTML body
        // lists the inputs, results and each mark.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Picket Spacer-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
        assertTrue(body.contains("Rail Type: Flat<br>"));
        assertTrue(body.contains("Number of Pickets: 6<br>Picket Spacing: 3 7\u20448\""));
        assertTrue(body.contains("lm-(6): 30 5\u20448\""));

        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Picket_Width, "2");
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Max_Space, "3.5");
        ((Switch) screen.findViewById(R.id.sw_Rail_Type)).setChecked(true);
        ((RadioGroup) screen.findViewById(R.id.rg_loType)).check(R.id.rb_loType_SetBack);
        // Save stores the inputs, the switch and the layout type as defaults for the next screen;
        // 3.5 comes back split into 3 and 1/2.
        screen.findViewById(R.id.bt_SaveDefaults).performClick();
        assertEquals("Inputs saved as default.", ShadowToast.getTextOfLatestToast());

        PicketSpacer next = open();
        View root = next.getWindow().getDecorView();
        assertEquals("2", ((TextView) root.findViewById(R.id.wdMeasure_Picket_Width).findViewById(R.id.et_Measure_Inch)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.wdMeasure_Max_Space).findViewById(R.id.et_Measure_FracTop)).getText().toString());
        assertTrue(((Switch) next.findViewById(R.id.sw_Rail_Type)).isChecked());
        assertEquals(View.VISIBLE, next.findViewById(R.id.wdMeasure_Stair_Run).getVisibility());
        assertEquals(R.id.rb_loType_SetBack, ((RadioGroup) next.findViewById(R.id.rg_loType)).getCheckedRadioButtonId());

        // Clear finishes this screen and starts a new one instead of emptying the fields in place.
        next.findViewById(R.id.bt_Clear).performClick();
        assertTrue(next.isFinishing());
        assertEquals(".PicketSpacer", shadowOf(next).getNextStartedActivity().getComponent().getShortClassName());
    }
}
