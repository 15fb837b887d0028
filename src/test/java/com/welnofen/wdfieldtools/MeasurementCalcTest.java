/*
 * Robolectric tests of the measurement calculator, driven by button labels and input fields. Each
 * test opens a fresh screen and adds 30 1/2 and 12 inches to get 42 1/2. From that total it chains
 * operators, memory keys or the history panel. After every step it checks the result, base value,
 * memory and history text, so the exact display format is fixed here, including the fraction slash
 * and inch mark.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MeasurementCalcTest {

    /**
     * A new screen is built before each test, so no state carries between tests.
     */
    private MeasurementCalc calc;

    @Before
    public void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasurementCalc.class);
        calc = Robolectric.buildActivity(MeasurementCalc.class, intent).setup().get();
    }

    /**
     * Searches the whole main form and clicks the first button found depth-first with that exact
     * label; a label that is not found clicks nothing and does not fail the test.
     */
    private void press(String label) {
        press((ViewGroup) calc.findViewById(R.id.sv_MainForm), label);
    }

    /**
     * Returns true as soon as a click happens, so any later button with the same text is never
     * reached.
     */
    private boolean press(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                child.performClick();
                return true;
            }
            if (child instanceof ViewGroup && press((ViewGroup) child, label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The lookup is scoped to the input control, so the id resolves inside that control.
     */
    private void field(int id, String value) {
        ((EditText) calc.findViewById(R.id.wdMeasure_Calc_Input).findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) calc.findViewById(id)).getText().toString();
    }

    private void enter42AndAHalf() {
        field(R.id.et_Measure_Inch, "30");
        field(R.id.et_Measure_FracTop, "1");
        field(R.id.et_Measure_FracBottom, "2");
        // The result line echoes the entry as typed, with the fraction after the whole inches.
        assertEquals("30 1\u20442\"", text(R.id.tvResult));
        press("+");
        field(R.id.et_Measure_Inch, "12");
        assertEquals("30 1\u20442\"+12\"", text(R.id.tvResult));
        // 30.5 + 12 = 42.5 inches becomes the running total the tests build on.
        press("=");
    }

    @Test
    public void addsMultipliesAndDividesMeasurements() {
        enter42AndAHalf();
        assertEquals("42 1\u20442\"", text(R.id.tvResult));
        assertEquals("Inch:  42.5", text(R.id.tvBaseResult));
        assertEquals("30 1\u20442\"+12\"=42 1\u20442\"", text(R.id.tvHistory));
        // After equals, the measurement input is hidden until a new operator is chosen.
        assertEquals(View.GONE, calc.findViewById(R.id.wdMeasure_Calc_Input).getVisibility());

        // Multiply and divide take a plain number, so the unitless field appears in place of the
        // measurement control.
        press("\u00D7");
        assertEquals(View.VISIBLE, calc.findViewById(R.id.llUnitlessNumber).getVisibility());
        assertEquals(View.GONE, calc.findViewById(R.id.wdMeasure_Calc_Input).getVisibility());
        ((EditText) calc.findViewById(R.id.etInputNumber)).setText("2");
        assertEquals("42 1\u20442\"\u00D72", text(R.id.tvResult));
        press("=");
        // 42.5 × 2 = 85 inches, a whole number, so no fraction shows.
        assertEquals("85\"", text(R.id.tvResult));

        press("\u00F7");
        ((EditText) calc.findViewById(R.id.etInputNumber)).setText("0");
        press("=");
        // Dividing by zero shows Error but keeps 85 as the base value, and history records the
        // step as leaving 85 unchanged.
        assertEquals("Error", text(R.id.tvResult));
        assertEquals("Inch:  85", text(R.id.tvBaseResult));
        // Only the first line of the history text is compared.
        assertEquals("85\"\u00F70=85\"", text(R.id.tvHistory).split("\n")[0]);

        press("\u2212");
        field(R.id.et_Measure_Inch, "100");
        press("=");
        // Subtraction goes on from the kept 85: 85 − 100 = −15, shown with a leading minus.
        assertEquals("-15\"", text(R.id.tvResult));
    }

    @Test
    public void memoryKeysWorkOnTheTotal() {
        enter42AndAHalf();
        // m+ adds the total to memory: 0 + 42.5, then 42.5 + 42.5 = 85; m− then takes 42.5 off
        // again.
        press("m+");
        assertEquals("M: 42 1\u20442\"", text(R.id.tvMemory));
        press("m+");
        assertEquals("M: 85\"", text(R.id.tvMemory));
        press("m\u2212");
        assertEquals("M: 42 1\u20442\"", text(R.id.tvMemory));

        // Clear resets the result and base value and shows the input again, but leaves memory and
        // history as they were.
        press("Clear");
        assertEquals("", text(R.id.tvResult));
        assertEquals("Inch:  0", text(R.id.tvBaseResult));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.wdMeasure_Calc_Input).getVisibility());
        assertEquals("M: 42 1\u20442\"", text(R.id.tvMemory));
        assertEquals("30 1\u20442\"+12\"=42 1\u20442\"", text(R.id.tvHistory));

        field(R.id.et_Measure_Inch, "10");
        press("+");
        // mr after an operator fills the second operand with the stored 42.5, so 10 + 42.5 = 52.5.
        press("mr");
        assertEquals("10\"+42 1\u20442\"", text(R.id.tvResult));
        press("=");
        assertEquals("52 1\u20442\"", text(R.id.tvResult));
        // mr with no operator pending replaces the total itself, as the base value of 42.5 shows.
        press("mr");
        assertEquals("42 1\u20442\"", text(R.id.tvResult));
        assertEquals("Inch:  42.5", text(R.id.tvBaseResult));
        press("mc");
        // mc empties memory and leaves only the label prefix.
        assertEquals("M: ", text(R.id.tvMemory));
    }

    @Test
    public void historyOpensClosesAndClears() {
        // Tapping the history opens it to 100 lines and shows the close button; closing it drops
        // back to one line and hides the clear button.
        enter42AndAHalf();
        TextView history = calc.findViewById(R.id.tvHistory);
        history.performClick();
        assertEquals(100, history.getMaxLines());
        assertEquals(View.VISIBLE, calc.findViewById(R.id.btnCloseHistory).getVisibility());
        calc.findViewById(R.id.btnCloseHistory).performClick();
        assertEquals(1, history.getMaxLines());
        assertEquals(View.GONE, calc.findViewById(R.id.btnClearHistory).getVisibility());
        history.performClick();
        // The history is opened again first, since the clear button is hidden while it is
        // collapsed.
        calc.findViewById(R.id.btnClearHistory).performClick();
        assertEquals("", history.getText().toString());
    }
}
