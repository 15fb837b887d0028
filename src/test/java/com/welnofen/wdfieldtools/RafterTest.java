/*
 * Robolectric tests drive the Rafter screen through its buttons, menu and input controls and check
 * the text it shows. One test enters only a structure width and calculates. It checks the result
 * fields and the thirteen labels laid over the drawing, then checks that those labels stay at
 * fixed fractions of the drawing's size after a click on the drawing and after a turn to
 * landscape. The other tests cover the toast for each missing input, sharing by mail, saving
 * defaults that a freshly built screen loads, and Clear, which restarts the screen.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.welnofen.wdfieldtools.EvenSpacerTest.blank;
import static com.welnofen.wdfieldtools.EvenSpacerTest.inch;
import static com.welnofen.wdfieldtools.EvenSpacerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RafterTest {

    /**
     * Checks the sw and rb labels against fixed fractions of the drawing's laid-out size, and
     * checks that the label text size in sp equals width / 90 using integer division. For a 900 by
     * 600 drawing, sw must sit at (315, 510) and rb at (270, 348), with text at 10 sp. Positions
     * are floats, so both sides are rounded before comparing.
     */
    private static void assertLabelsFollowTheDrawing(Rafter screen) {
        View drawing = screen.findViewById(R.id.iv_Drawing);
        int width = drawing.getWidth();
        int height = drawing.getHeight();
        // Without a real layout the sizes would be zero, and every position check below would pass
        // trivially at zero.
        assertTrue(width > 0 && height > 0);
        View sw = screen.findViewById(R.id.tv_Drawing_Measure_sw);
        assertEquals(Math.round(.35 * width), Math.round(sw.getX()));
        assertEquals(Math.round(.85 * height), Math.round(sw.getY()));
        View rb = screen.findViewById(R.id.tv_Drawing_Measure_rb);
        assertEquals(Math.round(.30 * width), Math.round(rb.getX()));
        assertEquals(Math.round(.58 * height), Math.round(rb.getY()));
        // getTextSize is in pixels, so dividing by scaledDensity turns it back into sp and keeps
        // the check independent of screen density.
        assertEquals(width / 90, Math.round(((TextView) sw).getTextSize()
                / screen.getResources().getDisplayMetrics().scaledDensity));
    }

    @Test
    public void rafterLengthsAndTheLabelsOverTheDrawing() {
        // The controller is kept because the same activity is rotated later; setup() runs the
        // activity through resume, so views are laid out.
        ActivityController<Rafter> controller = Robolectric.buildActivity(Rafter.class).setup();
        Rafter screen = controller.get();
        // Only the width is entered, so the other inputs keep the values the screen starts with,
        // as the drawing labels below show (pitch 4.0, wall 3 1/2", and so on).
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Structure_Width, "240");
        screen.findViewById(R.id.bt_Calculate).performClick();
        assertEquals("122\"", text(screen, R.id.tv_Rafter_Bottom));
        assertEquals("136 3\u20444\"", text(screen, R.id.tv_Rafter_Top));
        // 18.43° is atan(4/12) in degrees, which matches the starting pitch of 4.
        assertEquals("18.43\u00B0", text(screen, R.id.tv_Roof_Angle));
        assertEquals("6 1\u20442\"", text(screen, R.id.tv_Height_Above_Plate));
        assertEquals("3\"", text(screen, R.id.tv_Fascia_Above_Plate));
        assertEquals("46 1\u20444\"", text(screen, R.id.tv_Wall_To_Peak));
        assertEquals("7 5\u20448\"", text(screen, R.id.tv_Rafter_Plumb_Cut));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gl_result).getVisibility());

        // The labels and shown arrays pair by index, and each label name completes a view id of
        // the form tv_Drawing_Measure_<label>. The label is passed as the assertion message so
        // that a failure names the field.
        String[] labels = {"sw", "ww", "rw", "oh", "rh", "ri", "wtp", "fap", "rpc", "rt", "ra", "hap", "rb"};
        String[] shown = {"240\"", "3 1\u20442\"", "1 1\u20442\"", "10 1\u20442\"", "7 1\u20444\"", "4.0", "46 1\u20444\"",
                "3\"", "7 5\u20448\"", "136 3\u20444\"", "18.43\u00B0", "6 1\u20442\"", "122\""};
        for (int i = 0; i < labels.length; i++) {
            int id = screen.getResources().getIdentifier("tv_Drawing_Measure_" + labels[i], "id", screen.getPackageName());
            assertEquals(labels[i], shown[i], text(screen, id));
        }
        assertLabelsFollowTheDrawing(screen);

        // Moving sw away first means the next check only passes if clicking the drawing puts the
        // labels back in place.
        screen.findViewById(R.id.tv_Drawing_Measure_sw).setX(0);
        screen.findViewById(R.id.iv_Drawing).performClick();
        assertLabelsFollowTheDrawing(screen);

        // The width before rotation is recorded so the test can prove that the drawing actually
        // resized.
        int before = screen.findViewById(R.id.iv_Drawing).getWidth();
        // setQualifiers changes the resource configuration, configurationChange delivers it to the
        // activity, and idle runs the queued layout work before anything is measured.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = screen.getResources().getConfiguration();
        controller.configurationChange(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        // Getting the same instance back shows that the screen handled the change in place rather
        // than being rebuilt.
        assertSame(screen, controller.get());
        assertNotEquals(before, screen.findViewById(R.id.iv_Drawing).getWidth());
        assertLabelsFollowTheDrawing(screen);
    }

    @Test
    public void missingInputsAndPitchToast() {
        // Calculate is called directly with a null view, the same way the button's click handler
        // would call it.
        Rafter screen = Robolectric.buildActivity(Rafter.class).setup().get();
        View root = screen.getWindow().getDecorView();
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Structure_Width), ShadowToast.getTextOfLatestToast());
        inch(root, R.id.wdMeasure_Structure_Width, "240");
        int[] controls = {R.id.wdMeasure_Wall_Thickness, R.id.wdMeasure_Ridge_Width, R.id.wdMeasure_Overhang,
                R.id.wdMeasure_Rafter_Height};
        int[] messages = {R.string.Exception_Enter_Value_Wall_Thickness, R.string.Exception_Enter_Value_Ridge_Board,
                R.string.Exception_Enter_Value_Overhang, R.string.Exception_Enter_Value_Rafter_Height};
        // Each control is blanked, checked for its own toast, and then refilled with 4, so the
        // next pass sees exactly one missing field.
        for (int i = 0; i < controls.length; i++) {
            blank(root, controls[i]);
            screen.Calculate(null);
            assertEquals(screen.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            inch(root, controls[i], "4");
        }
        EditText pitch = screen.findViewById(R.id.et_Pitch_ri);
        // An empty string, a zero and a lone dot must all be rejected as a pitch.
        for (String bad : new String[] {"", "0", "."}) {
            pitch.setText(bad);
            screen.Calculate(null);
            assertEquals(screen.getString(R.string.Exception_Enter_Value_Pitch), ShadowToast.getTextOfLatestToast());
        }
        // None of the failed attempts may leave a result behind.
        assertEquals("", text(screen, R.id.tv_Rafter_Bottom));
    }

    @Test
    public void shareSaveAndClear() {
        Rafter screen = Robolectric.buildActivity(Rafter.class).setup().get();
        // Sharing before any calculation shows only a toast and starts nothing.
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        assertEquals("Nothing to share.", ShadowToast.getTextOfLatestToast());
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Structure_Width, "240");
        screen.Calculate(null);
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        // The started intent carries the mail inside EXTRA_INTENT, as a chooser does, so the
        // subject and body are read from that inner intent.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Common Rafter-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("Roof Pitch-ri: 4.0<br><br><b>Outputs:</b><br>Rafter Bottom-rb: 122\""));

        // Each field is blanked and then given 5, so that only the new value is saved.
        View root = screen.getWindow().getDecorView();
        for (int id : new int[] {R.id.wdMeasure_Wall_Thickness, R.id.wdMeasure_Ridge_Width, R.id.wdMeasure_Overhang,
                R.id.wdMeasure_Rafter_Height}) {
            blank(root, id);
            inch(root, id, "5");
        }
        ((EditText) screen.findViewById(R.id.et_Pitch_ri)).setText("6");
        screen.findViewById(R.id.bt_SaveDefaults).performClick();
        // A fresh activity reads the saved defaults when it is created, so every field shows 5 and
        // the pitch shows 6.
        Rafter next = Robolectric.buildActivity(Rafter.class).setup().get();
        for (int id : new int[] {R.id.wdMeasure_Wall_Thickness, R.id.wdMeasure_Ridge_Width, R.id.wdMeasure_Overhang,
                R.id.wdMeasure_Rafter_Height}) {
            assertEquals("5", ((TextView) next.findViewById(id).findViewById(R.id.et_Measure_Inch)).getText().toString());
        }
        assertEquals("6", text(next, R.id.et_Pitch_ri));

        // Clear finishes this screen and starts a new Rafter, rather than resetting the fields in
        // place.
        next.findViewById(R.id.bt_Clear).performClick();
        assertTrue(next.isFinishing());
        assertEquals(".Rafter", shadowOf(next).getNextStartedActivity().getComponent().getShortClassName());
    }
}
