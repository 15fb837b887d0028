/*
 * Tests the RightTriangle screen. With legs A = 12 and B = 6 it checks the hypotenuse, both
 * angles, the roof pitch and the shared mail. It also checks that the screen has nothing to save
 * as defaults, that sharing or calculating with missing input shows a toast, and that Clear
 * restarts the screen.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.welnofen.wdfieldtools.EvenSpacerTest.inch;
import static com.welnofen.wdfieldtools.EvenSpacerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightTriangleTest {

    @Test
    public void hypotenuseAnglesAndPitch() {
        RightTriangle screen = Robolectric.buildActivity(RightTriangle.class).setup().get();
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Side_A, "12");
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Side_B, "6");
        screen.findViewById(R.id.bt_Calculate).performClick();
        // √(144 + 36) ≈ 13.416, and to the nearest sixteenth that is 215/16, shown as 13 7/16".
        assertEquals("13 7\u204416\"", text(screen, R.id.tv_Side_C_Measurement));
        // The angle b is atan(6/12) ≈ 26.57°, and a is its complement, 63.43°.
        assertEquals("26.57\u00B0", text(screen, R.id.tv_b_Angle));
        assertEquals("63.43\u00B0", text(screen, R.id.tv_a_Angle));
        // The pitch is B per 12 of A: 6 / 12 × 12 = 6.0.
        assertEquals("6.0/12", text(screen, R.id.tv_Roof_Pitch));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gl_result).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Right Triangle-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("Hypotenuse-C: 13 7\u204416\"<br>Angle from Level-b: 26.57\u00B0"));
    }

    @Test
    public void missingSideToastsAndNothingIsSaved() {
        RightTriangle screen = Robolectric.buildActivity(RightTriangle.class).setup().get();
        // The save button is hidden, and the menu item only reports that there is nothing to save.
        assertEquals(View.GONE, screen.findViewById(R.id.bt_SaveDefaults).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.Action_Save_Inputs_As_Default);
        assertEquals("No defaults to save.", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        assertEquals("Nothing to share.", ShadowToast.getTextOfLatestToast());

        // The sides are checked in order, so A is reported missing first; once A is entered, B is
        // reported.
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Side_A), ShadowToast.getTextOfLatestToast());
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Side_A, "12");
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_Side_B), ShadowToast.getTextOfLatestToast());

        // Clear finishes the screen and starts a new RightTriangle.
        screen.findViewById(R.id.bt_Clear).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(".RightTriangle", shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
    }
}
