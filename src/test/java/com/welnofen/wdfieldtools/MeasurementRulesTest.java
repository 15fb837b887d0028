/*
 * Unit tests of the measurement formatting and parsing rules that the screens share, run under
 * Robolectric because the control needs a context and resources. Two helpers build a WDUtility or
 * a wd_measurement_control and set the unit system, display preference and fraction precision on
 * their fields directly. The tests fix the exact strings for fraction rounding, field splitting,
 * mark lists, area, volume and spoken text. They cover Imperial inches-only and feet-inch display,
 * and Metric, where the same preference picks millimetres alone or metres plus millimetres. A
 * resource check also ties the ground cover entries to their names.
 */
package com.welnofen.wdfieldtools;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeasurementRulesTest {

    /**
     * Precision is fixed at sixteenths; only the feet and inch fields are filled, and the fraction
     * fields start empty.
     */
    private static wd_measurement_control control(String unit, String display, String feet, String inch) {
        wd_measurement_control control = new wd_measurement_control(RuntimeEnvironment.getApplication());
        control.opsUnitMeasure = unit;
        control.opsMeasureDisplayPref = display;
        control.opiPrecisionRequest = 16;
        ((EditText) control.findViewById(R.id.et_Measure_Feet)).setText(feet);
        ((EditText) control.findViewById(R.id.et_Measure_Inch)).setText(inch);
        return control;
    }

    /**
     * The fields are set directly, so results depend only on these three values and not on saved
     * preferences.
     */
    private static WDUtility utility(String unit, String display, int precision) {
        WDUtility utility = new WDUtility();
        utility.opsUnitMeasure = unit;
        utility.opsMeasureDisplayPref = display;
        utility.opiPrecisionRequest = precision;
        return utility;
    }

    private static String field(wd_measurement_control control, int id) {
        return ((TextView) control.findViewById(id)).getText().toString();
    }

    @Test
    public void fractionStringsRoundToTheChosenAccuracy() {
        WDUtility inches = utility("Imperial", "Inch_Only", 16);
        // 3.3 × 16 = 52.8, rounded to 53, which gives 3 5/16; 3.98 × 16 = 63.68, rounded to 64,
        // which is a whole 4, so no fraction shows.
        assertEquals("3 5\u204416\"", inches.GetFractionString(3.3));
        assertEquals("4\"", inches.GetFractionString(3.98));
        assertEquals("2 1\u20444\"", inches.GetFractionString(2.25));
        // Below one inch the whole part still shows as 0, a negative value keeps its sign on the
        // whole part, and zero gives an empty string.
        assertEquals("0 1\u20442\"", inches.GetFractionString(0.5));
        assertEquals("-2 1\u20442\"", inches.GetFractionString(-2.5));
        assertEquals("", inches.GetFractionString(0.0));
        // At eighths, 14.2857 × 8 = 114.29 rounds to 114, which is 14 2/8 reduced to 1/4; at
        // halves, 14.2 × 2 = 28.4 rounds to 28, a whole 14.
        assertEquals("14 1\u20444\"", utility("Imperial", "Inch_Only", 8).GetFractionString(14.2857));
        assertEquals("14\"", utility("Imperial", "Inch_Only", 2).GetFractionString(14.2));

        WDUtility feet = utility("Imperial", "Feet_Inch", 16);
        // Feet-inch splits off whole feet: 12.5 is 1 foot 0 1/2. 24 shows feet only. 11.99 rounds
        // to 12 inches, which carries into 1 foot. Under a foot, only inches show.
        assertEquals("1'-0 1\u20442\"", feet.GetFractionString(12.5));
        assertEquals("2'", feet.GetFractionString(24.0));
        assertEquals("1'-4\"", feet.GetFractionString(16.0));
        assertEquals("1'", feet.GetFractionString(11.99));
        assertEquals("11\"", feet.GetFractionString(11.0));
        assertEquals("-1'-4\"", feet.GetFractionString(-16.0));

        // Metric values are millimetres; inches-only shows grouped millimetres, and feet-inch
        // shows metres plus the millimetre remainder, leaving out whichever part is zero.
        assertEquals("1,250 mm", utility("Metric", "Inch_Only", 16).GetFractionString(1250.0));
        assertEquals("1 m 250 mm", utility("Metric", "Feet_Inch", 16).GetFractionString(1250.0));
        assertEquals("2 m", utility("Metric", "Feet_Inch", 16).GetFractionString(2000.0));
        assertEquals("999 mm", utility("Metric", "Feet_Inch", 16).GetFractionString(999.0));
    }

    @Test
    public void measureSplitFillsTheFieldsOfEachUnit() {
        WDUtility feet = utility("Imperial", "Feet_Inch", 16);
        // The array holds feet, inches, numerator and denominator: 27.25 inches is 2 feet 3 1/4,
        // and any part that is absent is an empty string.
        assertArrayEquals(new String[] {"2", "3", "1", "4"}, feet.measureSplit("27.25", false));
        assertArrayEquals(new String[] {"1", "4", "", ""}, feet.measureSplit("16.0", false));
        WDUtility inches = utility("Imperial", "Inch_Only", 16);
        // Inches-only leaves feet empty, and a zero inch part is empty too.
        assertArrayEquals(new String[] {"", "8", "1", "4"}, inches.measureSplit("8.25", false));
        assertArrayEquals(new String[] {"", "", "1", "4"}, inches.measureSplit("0.25", false));
        // Unlike 8.25, 10.3 is not split: the decimal stays in the inch field and the fraction
        // fields are empty.
        assertArrayEquals(new String[] {"", "10.3", "", ""}, inches.measureSplit("10.3", false));
        assertArrayEquals(new String[] {"", "", "", ""}, inches.measureSplit("", false));
        // −2.5 carries the sign on both the whole inches and the numerator; −2.99 with true gives
        // a whole −3 and no fraction.
        assertArrayEquals(new String[] {"", "-2", "-1", "2"}, inches.measureSplit("-2.5", false));
        assertArrayEquals(new String[] {"", "-3", "", ""}, inches.measureSplit("-2.99", true));
        // Metric puts the millimetre value in the third slot and leaves the rest empty.
        assertArrayEquals(new String[] {"", "", "140.0", ""}, utility("Metric", "Inch_Only", 16).measureSplit("140.0", false));
    }

    @Test
    public void measurementControlReadsAndFillsItsFields() {
        wd_measurement_control imperial = control("Imperial", "Feet_Inch", "2", "3");
        ((EditText) imperial.findViewById(R.id.et_Measure_FracTop)).setText("1");
        // A numerator with no denominator adds nothing, so 2 feet 3 reads as 27 inches until the 4
        // turns it into 27.25.
        assertEquals(27.0, imperial.getMeasurementInchDec(), 0);
        ((EditText) imperial.findViewById(R.id.et_Measure_FracBottom)).setText("4");
        assertEquals(27.25, imperial.getMeasurementInchDec(), 0);
        ((EditText) imperial.findViewById(R.id.et_Measure_Feet)).setText(".");
        // A lone dot in the feet field counts as zero feet, leaving 3.25.
        assertEquals(3.25, imperial.getMeasurementInchDec(), 0);

        // 16 inches given on their own are split back into 1 foot 4, and the fraction fields are
        // cleared.
        imperial.setMeasurement("", "16.0", "", "");
        assertEquals("1", field(imperial, R.id.et_Measure_Feet));
        assertEquals("4", field(imperial, R.id.et_Measure_Inch));
        assertEquals("", field(imperial, R.id.et_Measure_FracTop));
        imperial.setMeasurementLabel("Width");
        assertEquals("Width", field(imperial, R.id.tv_MeasurementLabel));
        assertEquals(View.VISIBLE, imperial.findViewById(R.id.et_Measure_FracBottom).getVisibility());

        wd_measurement_control metric = control("Metric", "Inch_Only", "1", "25");
        ((EditText) metric.findViewById(R.id.et_Measure_FracTop)).setText("3");
        ((EditText) metric.findViewById(R.id.et_Measure_FracBottom)).setText("9");
        // In Metric the fields read as metres, centimetres and millimetres: 1 × 1000 + 25 × 10 + 3
        // = 1253 mm, and the 9 in the denominator field is ignored.
        assertEquals(1253.0, metric.getMeasurementInchDec(), 0);
        metric.setMeasurementLabel("Width");
        // The Metric label gets its units added, and the fraction marks and denominator field are
        // hidden.
        assertEquals("Width (m, cm, mm)", field(metric, R.id.tv_MeasurementLabel));
        assertEquals("mm", ((EditText) metric.findViewById(R.id.et_Measure_FracTop)).getHint().toString());
        for (int id : new int[] {R.id.et_Measure_FracBottom, R.id.tv_FracSlash, R.id.tv_Feet_Mark, R.id.tv_Inch_Mark}) {
            assertEquals(View.GONE, metric.findViewById(id).getVisibility());
        }
        // Writing the value back and reading it again gives 1253, so splitting and reading
        // round-trip for this value.
        metric.setMeasurement("", String.valueOf(metric.getMeasurementInchDec()), "", "");
        assertEquals(1253.0, metric.getMeasurementInchDec(), 0);
    }

    @Test
    public void markListsEndAtTheWholeMeasure() {
        wd_measurement_control length = control("Imperial", "Inch_Only", "", "96");
        // Marks run from the first step to the end: 96 inches in 16-inch steps gives six marks
        // ending at 96.
        assertEquals(Arrays.asList("16\"", "32\"", "48\"", "64\"", "80\"", "96\""),
                Arrays.asList(length.getDivMeasurementArray(16, 16, "Imperial", "Inch_Only")));
        // The count of equal spaces rounds up so that none is wider than the step: 96 / 15 = 6.4
        // becomes 7 spaces and 7 marks.
        assertEquals(7, length.getDivMeasurementArray(15, 16, "Imperial", "Inch_Only").length);
        // Two spaces over 96 inches put marks at 48 and 96, in feet; zero spaces give an empty
        // array.
        assertArrayEquals(new String[] {"4'", "8'"}, length.getNumSpacesMeasurementArray(2, 16, "Imperial", "Feet_Inch"));
        assertEquals(0, length.getNumSpacesMeasurementArray(0, 16, "Imperial", "Inch_Only").length);

        wd_measurement_control metric = control("Metric", "Inch_Only", "1", "");
        // 1000 mm in three spaces shows whole millimetres, 333 and 666, and the last mark is the
        // full length.
        assertArrayEquals(new String[] {"333 mm", "666 mm", "1,000 mm"},
                metric.getNumSpacesMeasurementArray(3, 16, "Metric", "Inch_Only"));
        // 1000 / 600 = 1.67 rounds up to 2 spaces of 500 mm, and the end mark shows as 1 m.
        assertArrayEquals(new String[] {"500 mm", "1 m"}, metric.getDivMeasurementArray(600, 16, "Metric", "Feet_Inch"));
    }

    @Test
    public void interiorMarksOfASpanShiftByTheOffset() {
        WDUtility imperial = utility("Imperial", "Inch_Only", 16);
        // 48 inches in 4 spaces gives interior marks at 12, 24 and 36. An offset of −1.5 moves
        // each to 10 1/2, 22 1/2 and 34 1/2. A single space has no interior marks.
        assertArrayEquals(new String[] {"12\"", "24\"", "36\""}, imperial.GetMeasurementDivByNumSpace(48, 4, 0));
        assertArrayEquals(new String[] {"10 1\u20442\"", "22 1\u20442\"", "34 1\u20442\""},
                imperial.GetMeasurementDivByNumSpace(48, 4, -1.5));
        assertEquals(0, imperial.GetMeasurementDivByNumSpace(48, 1, 0).length);
    }

    @Test
    public void areaAndVolumeInBothUnits() {
        // Area has two decimals; feet-inch turns square inches into square feet (288 / 144 = 2),
        // and Metric feet-inch turns square millimetres into square metres (2,000,000 / 1,000,000
        // = 2).
        assertEquals("64.95 in\u00B2", utility("Imperial", "Inch_Only", 16).GetAreaString(64.9519));
        assertEquals("2.00 ft\u00B2", utility("Imperial", "Feet_Inch", 16).GetAreaString(288.0));
        assertEquals("1,500.00 mm\u00B2", utility("Metric", "Inch_Only", 16).GetAreaString(1500.0));
        assertEquals("2.00 m\u00B2", utility("Metric", "Feet_Inch", 16).GetAreaString(2000000.0));
        // Volume adds the larger unit in parentheses to one decimal: 54 / 27 = 2 yd³; 0.75 m³ is
        // shown as 750,000 cm³ with 0.8 m³.
        assertEquals("54.0 ft\u00B3 (2.0 yd\u00B3)", utility("Imperial", "Inch_Only", 16).getVolumeString(54));
        assertEquals("750,000.0 cm\u00B3 (0.8 m\u00B3)", utility("Metric", "Inch_Only", 16).getVolumeString(0.75));
    }

    @Test
    public void everyGroundCoverEntryHasANameAndWholeWeights() {
        // Each entry must be name:number:number, in the same order as the names list, with the
        // first number above zero and the second zero or more.
        String[] entries = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ground_cover_array);
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ground_cover_names);
        assertEquals(names.length, entries.length);
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].split(":");
            assertEquals(entries[i], 3, parts.length);
            assertEquals(names[i], parts[0]);
            assertTrue(Integer.parseInt(parts[1]) > 0);
            assertTrue(Integer.parseInt(parts[2]) >= 0);
        }
    }

    @Test
    public void speakStringsReadMarksAloud() {
        WDUtility imperial = utility("Imperial", "Feet_Inch", 16);
        // Fractions are spoken as a count and a word, so 1/4 becomes 1 quarter; false drops only
        // the trailing inch or millimetre word, and feet and metres are still spoken.
        assertEquals("5 foot 3 and 1 quarter inches", imperial.getMeasurementSpeakString("5'-3 1\u20444\"", true));
        assertEquals("5 foot 3 and 1 quarter", imperial.getMeasurementSpeakString("5'-3 1\u20444\"", false));
        assertEquals("2 foot 6 inches", imperial.getMeasurementSpeakString("2'-6\"", true));
        assertEquals("0 and 1 half", imperial.getMeasurementSpeakString("0 1\u20442\"", false));
        assertEquals("42 and 7 eighths", imperial.getMeasurementSpeakString("42 7\u20448\"", false));
        assertEquals("25 inches", imperial.getMeasurementSpeakString("25\"", true));
        // A thirty-second gets no word, so only the numerator is read.
        assertEquals("10 and 1", imperial.getMeasurementSpeakString("10 1\u204432\"", false));

        WDUtility metric = utility("Metric", "Feet_Inch", 16);
        assertEquals("1 meter 250 millimeter", metric.getMeasurementSpeakString("1 m 250 mm", true));
        assertEquals("1 meter 250", metric.getMeasurementSpeakString("1 m 250 mm", false));
        // A metres-only value comes back unchanged.
        assertEquals("2 m", metric.getMeasurementSpeakString("2 m", true));
    }
}
