/*
 * Tests the Stairs screen. Entering a total rise and calculating fills a table of three options,
 * one per row, each with the number of rises, the step rise, the total run and the stair angle.
 * Picking an option highlights its row, lists the stringer marks, and shows the drawing-request
 * and lay-out buttons. The tests also show that sharing and drawing requests need a chosen option,
 * and that an option over the list limit leaves no earlier marks. Missing inputs give toasts,
 * saved defaults reach a new screen, and Clear restarts the screen. The helpers build a calculated
 * screen and read one table row or one row's background.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.view.View;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StairsTest {

    /**
     * Each row holds the four cells of one option; the first cell's background marks which row is
     * chosen.
     */
    private static final int[][] ROWS = {
            {R.id.tv_Num_Rise_1, R.id.tv_Step_Rise_1, R.id.tv_Total_Run_1, R.id.tv_Stair_Angle_1},
            {R.id.tv_Num_Rise_2, R.id.tv_Step_Rise_2, R.id.tv_Total_Run_2, R.id.tv_Stair_Angle_2},
            {R.id.tv_Num_Rise_3, R.id.tv_Step_Rise_3, R.id.tv_Total_Run_3, R.id.tv_Stair_Angle_3}};

    private static Stairs calculated(String totalRise) {
        Stairs screen = Robolectric.buildActivity(Stairs.class).setup().get();
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Total_Rise, totalRise);
        screen.findViewById(R.id.bt_Calculate).performClick();
        return screen;
    }

    private static String[] row(Stairs screen, int row) {
        String[] cells = new String[4];
        for (int i = 0; i < 4; i++) {
            cells[i] = ((TextView) screen.findViewById(ROWS[row][i])).getText().toString();
        }
        return cells;
    }

    /**
     * Returns the drawable resource the row's first cell was drawn from, which tells the
     * highlighted row from a plain one.
     */
    private static int background(Stairs screen, int row) {
        return shadowOf(screen.findViewById(ROWS[row][0]).getBackground()).getCreatedFromResId();
    }

    @Test
    public void threeOptionsAndTheStringerMarksOfTheChosenOne() {
        Stairs screen = Robolectric.buildActivity(Stairs.class).setup().get();
        // The option buttons cannot be clicked until a calculation has filled the table.
        assertFalse(screen.findViewById(R.id.bt_StairOpt1).isClickable());
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Total_Rise, "40");
        screen.findViewById(R.id.bt_Calculate).performClick();
        // With 40" and an 8" step maximum there are 5 rises of 8". The run is 4 treads × 10" =
        // 40", and the angle is atan(8/10) ≈ 38.66°, shown as 38.7°.
        assertEquals(Arrays.asList("5", "8\"", "40\"", "38.7\u00B0"), Arrays.asList(row(screen, 0)));
        // 40 / 6 ≈ 6.667, which rounds to 6 11/16". The run is 5 × 10" = 50", and atan(0.667) ≈
        // 33.7°.
        assertEquals(Arrays.asList("6", "6 11\u204416\"", "50\"", "33.7\u00B0"), Arrays.asList(row(screen, 1)));
        assertEquals(Arrays.asList("7", "5 11\u204416\"", "60\"", "29.7\u00B0"), Arrays.asList(row(screen, 2)));
        assertTrue(screen.findViewById(R.id.bt_StairOpt3).isClickable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gl_result).getVisibility());

        screen.findViewById(R.id.bt_StairOpt1).performClick();
        assertEquals(R.drawable.wd_table_cell_border_highlight, background(screen, 0));
        assertEquals(R.drawable.wd_table_cell_border, background(screen, 1));
        // Each mark is a running multiple of the diagonal √(8² + 10²) ≈ 12.806: 12.806, 25.61,
        // 38.42 and 51.22, each rounded to the nearest sixteenth.
        assertEquals(Arrays.asList("12 13\u204416\"", "25 5\u20448\"", "38 7\u204416\"", "51 1\u20444\""),
                Arrays.asList(items(screen.findViewById(R.id.lv_StairDetail))));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_ReqDrawing).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_layoutMeasurements).getVisibility());

        screen.findViewById(R.id.bt_StairOpt2).performClick();
        assertEquals(R.drawable.wd_table_cell_border, background(screen, 0));
        assertEquals(R.drawable.wd_table_cell_border_highlight, background(screen, 1));
        // Six rises give five marks.
        assertEquals(5, items(screen.findViewById(R.id.lv_StairDetail)).length);

        screen.findViewById(R.id.bt_layoutMeasurements).performClick();
        Intent layItOut = shadowOf(screen).getNextStartedActivity();
        assertEquals(".LayItOut", layItOut.getComponent().getShortClassName());
        // The lay-out screen receives the chosen option's marks in the alMeasurements extra.
        assertEquals(5, layItOut.getStringArrayListExtra("alMeasurements").size());

        // Recalculating clears the chosen option: the highlight goes and the mark list is hidden.
        screen.Calculate(null);
        assertEquals(R.drawable.wd_table_cell_border, background(screen, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.lv_StairDetail).getVisibility());
    }

    @Test
    public void aStairHasAtLeastTwoRises() {
        Stairs screen = calculated("5");
        // A 5" rise still gets 2 rises of 2 1/2". The run is 10", and atan(2.5/10) ≈ 14.0°; the
        // next option adds one rise.
        assertEquals(Arrays.asList("2", "2 1\u20442\"", "10\"", "14.0\u00B0"), Arrays.asList(row(screen, 0)));
        assertEquals("3", row(screen, 1)[0]);
    }

    @Test
    public void missingInputsToast() {
        Stairs screen = Robolectric.buildActivity(Stairs.class).setup().get();
        View root = screen.getWindow().getDecorView();
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Total_Rise), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Total_Rise, "40");
        blank(root, R.id.wdMeasure_Max_Step_Rise);
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Max_Step_Rise), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Max_Step_Rise, "8");
        blank(root, R.id.wdMeasure_Step_Run);
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Step_Run), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.gl_result).getVisibility());
    }

    @Test
    public void shareAndDrawingRequestNeedAChosenOption() {
        Stairs screen = calculated("40");
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        assertEquals("Please select an option from the table.", ShadowToast.getTextOfLatestToast());
        // Called directly, the drawing request refuses without a chosen option and starts nothing.
        screen.EmailDrawingRequest(null);
        assertEquals(screen.getString(R.string.Exception_Select_An_Option), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.bt_StairOpt1).performClick();
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Stairs-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
        // The mail gives the angle to two decimals, while the table gives it to one.
        assertTrue(body.contains("Opt.#1<br># Rise: 5<br>Step Rise: 8\"<br>Total Run: 40\"<br>Stair Angle: 38.66\u00B0"));
        assertTrue(body.contains("lm-(4): 51 1\u20444\""));

        screen.findViewById(R.id.bt_ReqDrawing).performClick();
        mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:drawings@deckbuilder.example", mail.getDataString());
        assertEquals(screen.getString(R.string.Request_Drawing_Email_Subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String request = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The request text carries tagged values and an input block between start and end markers,
        // joined by Stairs.newline, with inches written to two decimals.
        assertTrue(request.contains("<TotalRise>40.00</TotalRise>"));
        assertTrue(request.contains("<NumRise>5</NumRise>"));
        assertTrue(request.contains("@@@inputDataStart@@@" + Stairs.newline
                + "MeasurementUnits=Imperial:RoundingAccuracy=16:MeasurementDisplay=Inches only:TotalRise=40.00:StepRun=10.00:NumRise=5:"
                + Stairs.newline + "@@@inputDataEnd@@@"));
    }

    @Test
    public void anOptionOverTheListLimitLeavesNoEarlierMarks() {
        // A rise this large yields 498 marks for option 1 and a list over the limit for option 3.
        Stairs screen = calculated("4110");
        screen.findViewById(R.id.bt_StairOpt1).performClick();
        assertEquals(498, items(screen.findViewById(R.id.lv_StairDetail)).length);
        screen.findViewById(R.id.bt_StairOpt3).performClick();
        // Choosing the over-limit option shows an alert and hides option 1's marks and the lay-out
        // button, so no option remains chosen and sharing is refused.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("has 501 items"));
        assertEquals(View.GONE, screen.findViewById(R.id.lv_StairDetail).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_layoutMeasurements).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        assertEquals("Please select an option from the table.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAndClear() {
        Stairs screen = Robolectric.buildActivity(Stairs.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The step-rise field is blanked before 7 is entered, and the new screen shows its
        // fraction box empty.
        blank(root, R.id.wdMeasure_Max_Step_Rise);
        inch(root, R.id.wdMeasure_Max_Step_Rise, "7");
        inch(root, R.id.wdMeasure_Step_Run, "11");
        screen.findViewById(R.id.bt_SaveDefaults).performClick();
        assertEquals("Inputs saved as default.", ShadowToast.getTextOfLatestToast());
        Stairs next = Robolectric.buildActivity(Stairs.class).setup().get();
        assertEquals("7", ((TextView) next.findViewById(R.id.wdMeasure_Max_Step_Rise).findViewById(R.id.et_Measure_Inch)).getText().toString());
        assertEquals("", ((TextView) next.findViewById(R.id.wdMeasure_Max_Step_Rise).findViewById(R.id.et_Measure_FracTop)).getText().toString());
        assertEquals("11", ((TextView) next.findViewById(R.id.wdMeasure_Step_Run).findViewById(R.id.et_Measure_Inch)).getText().toString());

        // Clear finishes the screen and starts a new Stairs.
        next.findViewById(R.id.bt_Clear).performClick();
        assertTrue(next.isFinishing());
        assertEquals(".Stairs", shadowOf(next).getNextStartedActivity().getComponent().getShortClassName());
    }
}
