/*
 * Robolectric tests of the decking calculator. Inches are typed into measure controls with the
 * helpers from EvenSpacerTest, Calculate runs from the button or a direct call, and the board
 * count, rip widths and layout marks are read back. The same results are then checked in the
 * shared mail and in the LayItOut intent. The tests also cover defaults saved here and loaded by a
 * fresh screen.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.welnofen.wdfieldtools.EvenSpacerTest.blank;
import static com.welnofen.wdfieldtools.EvenSpacerTest.inch;
import static com.welnofen.wdfieldtools.EvenSpacerTest.items;
import static com.welnofen.wdfieldtools.EvenSpacerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeckingTest {

    /**
     * Each call builds a new activity, so defaults saved by one screen show up in the next screen
     * opened in the same test.
     */
    private static Decking open() {
        return Robolectric.buildActivity(Decking.class).setup().get();
    }

    @Test
    public void boardsRipsAndMarksWithOneOrTwoRips() {
        Decking screen = open();
        Switch rips = screen.findViewById(R.id.sw_Num_Rips);
        // The one/two-rip switch is not clickable until a calculation has produced rip widths.
        assertFalse(rips.isClickable());
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Deck_Width, "100");
        screen.findViewById(R.id.bt_Calculate).performClick();
        // The expected numbers fit 5 1/2" boards with 1/4" gaps. Seventeen boards and sixteen gaps
        // cover 97 1/2", so 100" needs an 18th board ripped to 100 - 97 3/4 = 2 1/4". Two rips
        // over sixteen full boards get (100 - 91 3/4 - 1/2) / 2 = 3 7/8" each.
        assertEquals("18", text(screen, R.id.tv_Num_Boards));
        assertEquals("2 1\u20444\"", text(screen, R.id.tv_Rip_Width));
        assertEquals("3 7\u20448\"", text(screen, R.id.tv_Two_Rip_Width));
        // The marks step by 23", which is four board-plus-gap widths of 5 3/4".
        assertEquals(Arrays.asList("23\"", "46\"", "69\"", "92\""),
                Arrays.asList(items(screen.findViewById(R.id.lv_Measurements))));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_SelectRipCount).getVisibility());
        assertTrue(rips.isClickable());

        rips.performClick();
        // Switching to two rips lowers every mark by 1 5/8", the difference between the two rip
        // widths (3 7/8 - 2 1/4).
        assertEquals(Arrays.asList("21 3\u20448\"", "44 3\u20448\"", "67 3\u20448\"", "90 3\u20448\""),
                Arrays.asList(items(screen.findViewById(R.id.lv_Measurements))));

        screen.findViewById(R.id.bt_layoutMeasurements).performClick();
        Intent layItOut = shadowOf(screen).getNextStartedActivity();
        assertEquals(".LayItOut", layItOut.getComponent().getShortClassName());
        // The list sent on carries the two-rip marks, so the switch state decides what LayItOut
        // receives.
        assertEquals("21 3\u20448\"", layItOut.getStringArrayListExtra("alMeasurements").get(0));
    }

    @Test
    public void aRipAsWideAsABoardIsDropped() {
        Decking screen = open();
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Deck_Width, "97.5");
        // A 97 1/2" deck is filled exactly by 17 boards and 16 gaps (17 × 5 1/2 + 16 × 1/4), so no
        // rip is needed and both rip widths show 0.
        screen.Calculate(null);
        assertEquals("17", text(screen, R.id.tv_Num_Boards));
        assertEquals("0", text(screen, R.id.tv_Rip_Width));
        assertEquals("0", text(screen, R.id.tv_Two_Rip_Width));
        assertEquals("92\"", items(screen.findViewById(R.id.lv_Measurements))[3]);
    }

    @Test
    public void badInputsToast() {
        Decking screen = open();
        View root = screen.getWindow().getDecorView();
        inch(root, R.id.wdMeasure_Deck_Width, "5.5");
        screen.Calculate(null);
        // A deck width equal to one 5 1/2" board is refused with the too-small message.
        assertEquals(screen.getString(R.string.Exception_Enter_Value_For_Deck_Width_Too_Small), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Deck_Width, "100");
        blank(root, R.id.wdMeasure_Decking_Width);
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_For_Decking_Width), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Decking_Width, "5.5");
        // The gap is blanked first so the negative value is the only thing left in the control.
        blank(root, R.id.wdMeasure_Decking_Gap);
        inch(root, R.id.wdMeasure_Decking_Gap, "-0.25");
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_For_Decking_Gap), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Decking_Gap, "0.25");
        EditText count = screen.findViewById(R.id.et_LMBoardCnt);
        // An empty board count and a zero board count are refused with the same message.
        for (String bad : new String[] {"", "0"}) {
            count.setText(bad);
            screen.Calculate(null);
            assertEquals(screen.getString(R.string.Exception_Enter_Value_For_LM_Board_Cnt), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused runs wrote a result, so the board count is still empty.
        assertEquals("", text(screen, R.id.tv_Num_Boards));
    }

    @Test
    public void shareSaveAndClear() {
        Decking screen = open();
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        assertEquals("Nothing to share.", ShadowToast.getTextOfLatestToast());
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Deck_Width, "100");
        screen.Calculate(null);
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Decking-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
        assertTrue(body.contains("# Boards Needed: 18<br>1 Rip Width: 2 1\u20444\"<br>2 Rip Width: 3 7\u20448\""));
        assertTrue(body.contains("lm-(4): 92\""));

        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Decking_Width, "3");
        ((EditText) screen.findViewById(R.id.et_LMBoardCnt)).setText("6");
        screen.findViewById(R.id.bt_SaveDefaults).performClick();
        Decking next = open();
        assertEquals("3", ((TextView) next.findViewById(R.id.wdMeasure_Decking_Width).findViewById(R.id.et_Measure_Inch)).getText().toString());
        // The saved gap comes back in the fraction numerator field as 1, not as a decimal inch
        // value.
        assertEquals("1", ((TextView) next.findViewById(R.id.wdMeasure_Decking_Gap).findViewById(R.id.et_Measure_FracTop)).getText().toString());
        assertEquals("6", ((EditText) next.findViewById(R.id.et_LMBoardCnt)).getText().toString());

        next.findViewById(R.id.bt_Clear).performClick();
        // Clear finishes this screen and starts a new Decking, so the form is reset by recreating
        // the activity.
        assertTrue(next.isFinishing());
        assertEquals(".Decking", shadowOf(next).getNextStartedActivity().getComponent().getShortClassName());
    }
}
