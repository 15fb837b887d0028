package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        shadow.getNextStartedActivity(); // the what's-new page of the first start

        String[] expected = {".EvenSpacer03", ".PicketSpacer", ".RightTriangle", ".Rafter", ".Stairs",
                ".Pitch", ".RegularPolygon", ".Decking", ".HelpGeneral", ".GroundCover"};
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < expected.length; i++) {
            View button = buttons.getChildAt(i);
            assertEquals(Button.class, button.getClass());
            button.performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(expected[i], started.getComponent().getShortClassName());
        }
        // The calculator button opens the calculator's help page.
        shadow.getNextStartedActivity();
        buttons.getChildAt(8).performClick();
        assertEquals("help_measurement_calculator.html",
                shadow.getNextStartedActivity().getStringExtra("HELP_FILE_NAME"));
    }
}
