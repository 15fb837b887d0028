/*
 * Robolectric tests of the even-spacing calculator, plus view helpers that the other tool tests
 * import statically. Each test types inches into the measure controls, runs Calculate from the
 * button or a direct call, and reads back the space count, the list of marks, toasts and the limit
 * dialog. Later tests cover sharing, saving inputs as defaults and restarting through Clear.
 */
package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvenSpacerTest {

    /**
     * Sets only the inch field of a measure control and leaves its feet and fraction fields as
     * they are. Callers blank the control first when those fields must not count.
     */
    static void inch(View screen, int controlId, String value) {
        ((EditText) screen.findViewById(controlId).findViewById(R.id.et_Measure_Inch)).setText(value);
    }

    /**
     * Clears all four fields of a measure control, so a test can enter a value in one field alone
     * or leave the control empty.
     */
    static void blank(View screen, int controlId) {
        View control = screen.findViewById(controlId);
        for (int id : new int[] {R.id.et_Measure_Feet, R.id.et_Measure_Inch, R.id.et_Measure_FracTop, R.id.et_Measure_FracBottom}) {
            ((EditText) control.findViewById(id)).setText("");
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads every row of the list's adapter as a String, so it suits only adapters of strings. It
     * throws NullPointerException if the list has no adapter yet.
     */
    static String[] items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) adapter.getItem(i);
        }
        return items;
    }

    private static EvenSpacer03 open() {
        return Robolectric.buildActivity(EvenSpacer03.class).setup().get();
    }

    @Test
    public void marksByMaxOnCenterAndByNumberOfSpaces() {
        EvenSpacer03 spacer = open();
        View root = spacer.getWindow().getDecorView();
        // With the default max on center of 16", as quoted in the shared summary, 100 / 16 = 6.25
        // rounds up to 7 spaces of about 14.2857". Each mark is a multiple of that rounded to
        // 1/16: 14.2857 × 16 = 228.6, giving 229/16 = 14 5/16". The last mark is the full length.
        inch(root, R.id.wdMeasure_Total_Length, "100");
        spacer.findViewById(R.id.bt_Calculate).performClick();
        assertEquals("7", ((TextView) spacer.findViewById(R.id.tv_NumSpaces)).getText().toString());
        assertEquals(Arrays.asList("14 5\u204416\"", "28 9\u204416\"", "42 7\u20448\"", "57 1\u20448\"",
                "71 7\u204416\"", "85 11\u204416\"", "100\""), Arrays.asList(items(spacer.findViewById(R.id.lv_Measurements))));
        assertEquals(View.VISIBLE, spacer.findViewById(R.id.gl_ShowNumSpaces).getVisibility());
        assertEquals(View.VISIBLE, spacer.findViewById(R.id.bt_layoutMeasurements).getVisibility());
        assertEquals("Complete (1/16 rounding)", ShadowToast.getTextOfLatestToast());

        ((Switch) spacer.findViewById(R.id.sw_Specify_Space_Switch)).setChecked(true);
        assertEquals(View.GONE, spacer.findViewById(R.id.wdMeasure_Max_OC).getVisibility());
        assertEquals(View.VISIBLE, spacer.findViewById(R.id.ll_Num_Spaces).getVisibility());
        ((EditText) spacer.findViewById(R.id.et_Num_Spaces)).setText("4");
        spacer.Calculate(null);
        assertEquals(Arrays.asList("25\"", "50\"", "75\"", "100\""),
                Arrays.asList(items(spacer.findViewById(R.id.lv_Measurements))));

        spacer.findViewById(R.id.bt_layoutMeasurements).performClick();
        Intent layItOut = shadowOf(spacer).getNextStartedActivity();
        assertEquals(".LayItOut", layItOut.getComponent().getShortClassName());
        assertEquals(new ArrayList<>(Arrays.asList("25\"", "50\"", "75\"", "100\"")),
                layItOut.getStringArrayListExtra("alMeasurements"));
    }

    @Test
    public void missingInputsToastAndTooManySpacesOpenTheLimitDialog() {
        EvenSpacer03 spacer = open();
        // A fresh screen has no total length, so that message comes first.
        spacer.Calculate(null);
        assertEquals(spacer.getString(R.string.Exception_Enter_Value_For_Total_Length), ShadowToast.getTextOfLatestToast());

        inch(spacer.getWindow().getDecorView(), R.id.wdMeasure_Total_Length, "100");
        // A zero max on center is refused with its own message.
        inch(spacer.getWindow().getDecorView(), R.id.wdMeasure_Max_OC, "0");
        spacer.Calculate(null);
        assertEquals(spacer.getString(R.string.Exception_Enter_Value_For_Max_OC), ShadowToast.getTextOfLatestToast());

        ((Switch) spacer.findViewById(R.id.sw_Specify_Space_Switch)).setChecked(true);
        spacer.Calculate(null);
        assertEquals(spacer.getString(R.string.Exception_Enter_Value_For_Num_Spaces), ShadowToast.getTextOfLatestToast());
        // The adapter is still null because no calculation has succeeded, so refused input has not
        // installed a list.
        assertNull(((ListView) spacer.findViewById(R.id.lv_Measurements)).getAdapter());

        ((EditText) spacer.findViewById(R.id.et_Num_Spaces)).setText("501");
        spacer.Calculate(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("has 501 items"));
        assertNull(((ListView) spacer.findViewById(R.id.lv_Measurements)).getAdapter());
    }

    @Test
    public void shareSendsTheSummaryAfterACalculation() {
        EvenSpacer03 spacer = open();
        shadowOf(spacer).clickMenuItem(R.id.Action_Share);
        assertEquals("Nothing to share.", ShadowToast.getTextOfLatestToast());
        // With nothing calculated, Share only toasts and starts no activity.
        assertNull(shadowOf(spacer).getNextStartedActivity());

        inch(spacer.getWindow().getDecorView(), R.id.wdMeasure_Total_Length, "100");
        spacer.Calculate(null);
        shadowOf(spacer).clickMenuItem(R.id.Action_Share);
        Intent chooser = shadowOf(spacer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail is an ACTION_SENDTO intent with a bare mailto: URI inside a chooser. Summary
        // lines are joined with <br> in the HTML body, and marks are listed as lm-(n).
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Even Spacer-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
        assertTrue(body.contains("Total Length: 100\"<br>Max. On Center: 16\""));
        assertTrue(body.contains("# of Spaces: 7"));
        assertTrue(body.contains("lm-(1): 14 5\u204416\""));
    }

    @Test
    public void savedInputsStartTheNextScreenAndClearRestarts() {
        EvenSpacer03 spacer = open();
        inch(spacer.getWindow().getDecorView(), R.id.wdMeasure_Max_OC, "24");
        ((Switch) spacer.findViewById(R.id.sw_Specify_Space_Switch)).setChecked(true);
        // On this screen, saving inputs is a menu item rather than the save button used by Decking
        // and GroundCover.
        shadowOf(spacer).clickMenuItem(R.id.Action_Save_Inputs_As_Default);
        assertEquals("Inputs saved as default.", ShadowToast.getTextOfLatestToast());

        EvenSpacer03 next = open();
        // The saved switch state comes back together with the field visibility it controls.
        assertTrue(((Switch) next.findViewById(R.id.sw_Specify_Space_Switch)).isChecked());
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_Num_Spaces).getVisibility());
        assertEquals("24", ((EditText) next.findViewById(R.id.wdMeasure_Max_OC)
                .findViewById(R.id.et_Measure_Inch)).getText().toString());

        next.findViewById(R.id.bt_Clear).performClick();
        assertTrue(next.isFinishing());
        // Clear restarts by finishing the screen and starting a new EvenSpacer03, rather than
        // emptying the fields in place.
        assertEquals(".EvenSpacer03", shadowOf(next).getNextStartedActivity().getComponent().getShortClassName());
    }
}
