/*
 * Tests the RegularPolygon screen: a spinner of six shapes from triangle to octagon, each shown
 * with its own picture, and hexagon results for a 10-inch diameter in both states of the
 * in-or-circumscribed switch. They also cover the shared mail body, the toasts for sharing or
 * calculating with nothing entered, saved spinner and switch choices that a new screen restores,
 * and Clear restarting the screen. Each helper builds or reads a screen, and every test starts
 * from a freshly built activity.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.welnofen.wdfieldtools.EvenSpacerTest.inch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegularPolygonTest {

    /**
     * Each call builds a new resumed activity; saved defaults carry over between calls, which the
     * last test relies on.
     */
    private static RegularPolygon open() {
        return Robolectric.buildActivity(RegularPolygon.class).setup().get();
    }

    /**
     * The selection callback is queued on the main looper, so idling runs it and the picture swap
     * happens before any assertion.
     */
    private static void choose(RegularPolygon screen, int position) {
        ((Spinner) screen.findViewById(R.id.sp_ChoosePolygon)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the seven outputs in a fixed order: interior angle, exterior angle, side, area,
     * perimeter, center-to-flat and center-to-point.
     */
    private static String[] results(RegularPolygon screen) {
        int[] ids = {R.id.tv_Interior_Angle, R.id.tv_Exterior_Angle, R.id.tv_Side_Length, R.id.tv_Area,
                R.id.tv_Perimeter, R.id.tv_Center_To_Flat, R.id.tv_Center_To_Point};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) screen.findViewById(ids[i])).getText().toString();
        }
        return shown;
    }

    @Test
    public void eachPolygonShowsItsOwnPicture() {
        RegularPolygon screen = open();
        Spinner spinner = screen.findViewById(R.id.sp_ChoosePolygon);
        int[] pictures = {R.drawable.polygon_triangle, R.drawable.polygon_square, R.drawable.polygon_pentagon,
                R.drawable.polygon_hexagon, R.drawable.polygon_heptagon, R.drawable.polygon_octagon};
        assertEquals(pictures.length, spinner.getCount());
        assertEquals("3-Triangle", spinner.getItemAtPosition(0));
        assertEquals("8-Octagon", spinner.getItemAtPosition(5));
        // The loop walks backwards so that every selection differs from the current one; a spinner
        // does not report re-selecting the position it already has, and position 0 is the starting
        // one.
        for (int i = pictures.length - 1; i >= 0; i--) {
            choose(screen, i);
            ImageView picture = screen.findViewById(R.id.im_Polygon);
            // getCreatedFromResId names the drawable resource the image was loaded from.
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void hexagonInscribedAndCircumscribed() {
        RegularPolygon screen = open();
        // Position 3 is the hexagon.
        choose(screen, 3);
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_Diameter, "10");
        ((Switch) screen.findViewById(R.id.sw_InOrCircum)).setChecked(true);
        screen.findViewById(R.id.bt_Calculate).performClick();
        assertEquals(Arrays.asList("120.0\u00B0", "60.0\u00B0", "5\"", "64.95 in\u00B2", "30\"", "4 5\u204416\"", "5\""),
                Arrays.asList(results(screen)));

        ((Switch) screen.findViewById(R.id.sw_InOrCircum)).setChecked(false);
        screen.Calculate(null);
        assertEquals(Arrays.asList("120.0\u00B0", "60.0\u00B0", "5 3\u20444\"", "86.60 in\u00B2", "34 5\u20448\"", "5\"", "5 3\u20444\""),
                Arrays.asList(results(screen)));

        // The share uses the last calculation, the unchecked one, which the mail body calls
        // Circumscribed and pairs with the hexagon picture's file name.
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Regular Polygon-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
        assertTrue(body.contains("Polygon Type: 6-Hexagon<br>Polygon in relation to provided diameter measurement: Circumscribed"));
        assertTrue(body.contains("polygon_hexagon.png"));
    }

    @Test
    public void missingDiameterToastsAndSavedChoicesStartTheNextScreen() {
        RegularPolygon screen = open();
        // With nothing calculated the share gives a toast, and calculating without a diameter
        // names the missing input.
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        assertEquals("Nothing to share.", ShadowToast.getTextOfLatestToast());
        screen.Calculate(null);
        assertEquals(screen.getString(R.string.Exception_Enter_Value_For_Diameter), ShadowToast.getTextOfLatestToast());

        // Position 4 is the heptagon; both the spinner choice and the switch state are saved.
        choose(screen, 4);
        ((Switch) screen.findViewById(R.id.sw_InOrCircum)).setChecked(true);
        screen.findViewById(R.id.bt_SaveDefaults).performClick();
        assertEquals("Inputs saved as default.", ShadowToast.getTextOfLatestToast());
        RegularPolygon next = open();
        // The restored spinner selection reaches its listener only after the looper runs, and the
        // picture follows from that listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7-Heptagon", ((Spinner) next.findViewById(R.id.sp_ChoosePolygon)).getSelectedItem());
        assertEquals(R.drawable.polygon_heptagon,
                shadowOf(((ImageView) next.findViewById(R.id.im_Polygon)).getDrawable()).getCreatedFromResId());
        assertTrue(((Switch) next.findViewById(R.id.sw_InOrCircum)).isChecked());

        next.findViewById(R.id.bt_Clear).performClick();
        assertTrue(next.isFinishing());
        assertEquals(".RegularPolygon", shadowOf(next).getNextStartedActivity().getComponent().getShortClassName());
    }
}
