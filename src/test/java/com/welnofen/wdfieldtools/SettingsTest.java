/*
 * Tests SettingsActivity_02 and how stored preferences change what the tool screens show. All
 * three tests use the app's default SharedPreferences, the same store the screens read. The first
 * test checks that every summary shows its value, the second that picking the Light theme rebuilds
 * both the settings screen and a stopped tool screen once, and the third that unit, rounding and
 * display settings change the EvenSpacer03 inputs and list.
 */
package com.welnofen.wdfieldtools;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * KEYS lists every preference whose summary is checked.
     */
    private static final String[] KEYS = {"pref_theme", "pref_unit_of_measure", "pref_rounding_accuracy",
            "pref_measurement_display", "pref_picket_lm_measure_type", "pref_even_spacer_max_oc",
            "pref_picket_spacer_step_rise", "pref_picket_spacer_step_run", "pref_max_step_rise", "pref_step_run",
            "pref_picket_space", "pref_picket_width", "pref_wall_width", "pref_ridge_width", "pref_overhang",
            "pref_rafter_height", "pref_roof_pitch", "pref_decking_width", "pref_decking_gap", "pref_lm_board_cnt",
            "pref_regular_polygon_polygon_type", "pref_ground_cover_material_type",
            "pref_ground_cover_material_thickness"};

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everySettingShowsItsValue() {
        SettingsActivity_02 settings = Robolectric.buildActivity(SettingsActivity_02.class).setup().get();
        for (String key : KEYS) {
            Preference preference = settings.findPreference(key);
            // A ListPreference summary shows the entry label rather than the stored value, so the
            // expected text is chosen by preference type.
            String value = prefs().getString(key, null);
            String shown = preference instanceof ListPreference
                    ? ((ListPreference) preference).getEntry().toString() : value;
            // The key is passed as the assertion message so that a failure names the preference.
            assertEquals(key, shown, preference.getSummary().toString());
        }
        assertEquals("1/16\"", settings.findPreference("pref_rounding_accuracy").getSummary().toString());
        assertEquals("3-Triangle", settings.findPreference("pref_regular_polygon_polygon_type").getSummary().toString());
        assertEquals("16.0", settings.findPreference("pref_even_spacer_max_oc").getSummary().toString());

        Preference width = settings.findPreference("pref_decking_width");
        // Calling the listener directly, as the framework does on a change, must update the
        // summary to the new value.
        width.getOnPreferenceChangeListener().onPreferenceChange(width, "5.75");
        assertEquals("5.75", width.getSummary().toString());
    }

    @Test
    public void lightThemeRebuildsSettingsAndTheScreenReturnedTo() {
        // Decking is started and then stopped to stand for a tool screen left behind while the
        // settings are open.
        ActivityController<Decking> decking = Robolectric.buildActivity(Decking.class).setup();
        decking.pause().stop();
        ActivityController<SettingsActivity_02> controller = Robolectric.buildActivity(SettingsActivity_02.class).setup();
        SettingsActivity_02 settings = controller.get();
        assertEquals(R.style.AppTheme, (int) shadowOf(settings).callGetThemeResId());

        ListPreference theme = (ListPreference) settings.findPreference("pref_theme");
        // The value is stored only when the listener accepts it, as the framework does for a
        // preference change.
        if (theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "Light")) {
            theme.setValue("Light");
        }
        // Idling runs the queued rebuild, so the controller then holds a new instance with the
        // Light theme.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(settings, controller.get());
        assertEquals(R.style.Light_Theme, (int) shadowOf(controller.get()).callGetThemeResId());
        assertEquals("Light", controller.get().findPreference("pref_theme").getSummary().toString());

        Decking before = decking.get();
        // On return Decking is rebuilt once with the new theme; a second return with no theme
        // change must keep the same instance.
        decking.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, decking.get());
        assertEquals(R.style.Light_Theme, (int) shadowOf(decking.get()).callGetThemeResId());

        Decking same = decking.get();
        decking.pause().stop().restart().start().resume();
        assertSame(same, decking.get());
    }

    @Test
    public void unitRoundingAndDisplayChangeWhatToolsShow() {
        // commit writes synchronously, so the activity built next reads these values in onCreate.
        prefs().edit().putString("pref_measurement_display", "Feet_Inch").putString("pref_rounding_accuracy", "8").commit();
        EvenSpacer03 spacer = Robolectric.buildActivity(EvenSpacer03.class).setup().get();
        android.view.View maxOc = spacer.findViewById(R.id.wdMeasure_Max_OC);
        // The Max OC starting value of 16.0 shows in feet and inches as 1' 4".
        assertEquals("1", ((EditText) maxOc.findViewById(R.id.et_Measure_Feet)).getText().toString());
        assertEquals("4", ((EditText) maxOc.findViewById(R.id.et_Measure_Inch)).getText().toString());
        ((EditText) spacer.findViewById(R.id.wdMeasure_Total_Length).findViewById(R.id.et_Measure_Inch)).setText("100");
        spacer.Calculate(null);
        ListView list = spacer.findViewById(R.id.lv_Measurements);
        // 100" with a 16" maximum gives ⌈100/16⌉ = 7 spaces of 14.2857". To the nearest eighth the
        // first is 14 2/8, shown as 1'-2 1/4", and item 6 is the full 100", shown as 8'-4".
        assertEquals("1'-2 1\u20444\"", list.getAdapter().getItem(0));
        assertEquals("8'-4\"", list.getAdapter().getItem(6));

        // Under Metric the feet box takes metres and the inch box centimetres, as the label shows.
        prefs().edit().putString("pref_unit_of_measure", "Metric").putString("pref_measurement_display", "Inch_Only").commit();
        spacer = Robolectric.buildActivity(EvenSpacer03.class).setup().get();
        android.view.View total = spacer.findViewById(R.id.wdMeasure_Total_Length);
        assertEquals("Total Length (m, cm, mm)",
                ((android.widget.TextView) total.findViewById(R.id.tv_MeasurementLabel)).getText().toString());
        ((EditText) total.findViewById(R.id.et_Measure_Feet)).setText("1");
        ((EditText) spacer.findViewById(R.id.wdMeasure_Max_OC).findViewById(R.id.et_Measure_Inch)).setText("30");
        // 1 m with a 30 cm maximum gives ⌈100/30⌉ = 4 spaces of 250 mm, so item 3 is 1,000 mm.
        spacer.Calculate(null);
        list = spacer.findViewById(R.id.lv_Measurements);
        assertEquals("250 mm", list.getAdapter().getItem(0));
        assertEquals("1,000 mm", list.getAdapter().getItem(3));
    }
}
