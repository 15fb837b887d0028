/*
 * Robolectric tests of the ground cover calculator. A material is chosen in the spinner, an area
 * is typed and Calculate runs; volume, weight and unit count are then read from the result views
 * and the shared summary. The main looper is idled after building the screen and after each
 * spinner change, because the selection callback that shows the material toast runs from the
 * looper. Metric units come from a preference written before the screen is built.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.welnofen.wdfieldtools.EvenSpacerTest.blank;
import static com.welnofen.wdfieldtools.EvenSpacerTest.inch;
import static com.welnofen.wdfieldtools.EvenSpacerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroundCoverTest {

    private static GroundCover open() {
        GroundCover screen = Robolectric.buildActivity(GroundCover.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Positions index the ground_cover_array resource. Position 0 is Pea Gravel, and positions 2
     * and 4 are shown below as Sand and Bagged Mulch.
     */
    private static void choose(GroundCover screen, int position) {
        ((Spinner) screen.findViewById(R.id.sp_ChooseGroundCover)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void calculate(GroundCover screen, String area) {
        ((EditText) screen.findViewById(R.id.et_GroundCoverArea)).setText(area);
        screen.findViewById(R.id.bt_Calculate).performClick();
    }

    @Test
    public void volumeWeightAndUnitsOfTheChosenMaterial() {
        GroundCover screen = open();
        Spinner spinner = screen.findViewById(R.id.sp_ChooseGroundCover);
        String[] materials = screen.getResources().getStringArray(R.array.ground_cover_array);
        assertEquals(materials.length, spinner.getCount());
        assertEquals("Pea Gravel", spinner.getItemAtPosition(0));
        assertEquals("Area ft\u00B2:", text(screen, R.id.tv_Area_Label));
        assertEquals("Pea Gravel\n weight = 100 lb/ft\u00B3", ShadowToast.getTextOfLatestToast());

        calculate(screen, "100");
        // The shared summary shows a default thickness of 3", so 100 ft² × 0.25 ft = 25 ft³, and
        // 25 / 27 ≈ 0.93 shows as 0.9 yd³. At 100 lb/ft³ that is 2,500 lb, and 2,500 / 2,000 =
        // 1.25 shows as 1.3 ton.
        assertEquals("25.0 ft\u00B3 (0.9 yd\u00B3)", text(screen, R.id.tv_Volume));
        assertEquals("2,500.0 lb (1.3 ton)", text(screen, R.id.tv_Weight));
        // Pea Gravel has no unit weight, so the unit count stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_Unit).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_Result).getVisibility());

        choose(screen, 4);
        assertEquals("Bagged Mulch\n weight = 25 lb/ft\u00B3\n unit weight = 20 lb", ShadowToast.getTextOfLatestToast());
        screen.Calculate(null);
        // Bagged Mulch at 25 lb/ft³ gives 25 × 25 = 625 lb, which is 0.3125 ton. At 20 lb per
        // unit, 625 / 20 = 31.25 units, shown as 31.3.
        assertEquals("625.0 lb (0.3 ton)", text(screen, R.id.tv_Weight));
        assertEquals("31.3", text(screen, R.id.tv_Unit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_Unit_Label).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ground Cover-Field Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT).contains(
                "Material: Bagged Mulch<br>Area ft\u00B2: 100.0<br>Thickness: 3\"<br>"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("Unit: 31.3<br>"));
    }

    @Test
    public void metricTakesSquareMetresAndMillimetres() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_unit_of_measure", "Metric").commit();
        GroundCover screen = open();
        assertEquals("Area m\u00B2:", text(screen, R.id.tv_Area_Label));
        View root = screen.getWindow().getDecorView();
        // Thickness is blanked and 75 is put in the fraction numerator field. The results show it
        // is read as 75 mm: 10 m² × 0.075 m = 0.75 m³ = 750,000 cm³.
        blank(root, R.id.wdMeasure_GroundCoverThickness);
        ((EditText) root.findViewById(R.id.wdMeasure_GroundCoverThickness).findViewById(R.id.et_Measure_FracTop)).setText("75");
        calculate(screen, "10");
        assertEquals("750,000.0 cm\u00B3 (0.8 m\u00B3)", text(screen, R.id.tv_Volume));
        // The weight matches 100 lb/ft³ converted to about 1,601.8 kg/m³: 0.75 × 1,601.8 ≈ 1,201.4
        // kg, or 1.2 tonne.
        assertEquals("1,201.4 kg (1.2 tonne)", text(screen, R.id.tv_Weight));
        choose(screen, 5);
        screen.Calculate(null);
        assertEquals("53.0", text(screen, R.id.tv_Unit));
    }

    @Test
    public void badInputsToastAndSavedChoicesStartTheNextScreen() {
        GroundCover screen = open();
        shadowOf(screen).clickMenuItem(R.id.Action_Share);
        assertEquals("Nothing to share.", ShadowToast.getTextOfLatestToast());
        // An empty area and a lone decimal point are both refused with the area message before any
        // result is shown.
        for (String bad : new String[] {"", "."}) {
            calculate(screen, bad);
            assertEquals(screen.getString(R.string.Exception_Enter_Value_For_Ground_Cover_Area), ShadowToast.getTextOfLatestToast());
        }
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_GroundCoverThickness, "0");
        calculate(screen, "100");
        assertEquals(screen.getString(R.string.Exception_Enter_Value_For_Ground_Cover_Thickness), ShadowToast.getTextOfLatestToast());
        // A refused thickness leaves the result panel hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_Result).getVisibility());

        choose(screen, 2);
        inch(screen.getWindow().getDecorView(), R.id.wdMeasure_GroundCoverThickness, "4");
        screen.findViewById(R.id.bt_SaveDefaults).performClick();
        GroundCover next = open();
        // A fresh screen restores the saved material choice along with the saved thickness.
        assertEquals("Sand", ((Spinner) next.findViewById(R.id.sp_ChooseGroundCover)).getSelectedItem());
        assertEquals("4", ((TextView) next.findViewById(R.id.wdMeasure_GroundCoverThickness)
                .findViewById(R.id.et_Measure_Inch)).getText().toString());

        next.findViewById(R.id.bt_Clear).performClick();
        assertTrue(next.isFinishing());
        assertEquals(".GroundCover", shadowOf(next).getNextStartedActivity().getComponent().getShortClassName());
    }
}
