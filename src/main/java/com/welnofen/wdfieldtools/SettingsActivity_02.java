/*
 * Shows the app's settings screen from the preferences XML, applying the stored light or dark
 * theme before the screen is built. onCreate fills in the XML defaults, then binds each listed key
 * to one shared change listener. That listener is also run once at bind time, so every summary
 * shows the stored value as soon as the screen opens. Choosing a different theme recreates the
 * activity so onCreate applies it again.
 */
package com.welnofen.wdfieldtools;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

public class SettingsActivity_02 extends PreferenceActivity {

    /**
     * Theme value read in onCreate; the listener compares new theme choices against it to decide
     * whether to recreate.
     */
    String sTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setTheme must run before super.onCreate and addPreferencesFromResource, or the views
        // already built keep the old theme. Any stored value other than "Light", including the
        // "Dark" default, selects AppTheme.
        SharedPreferences prefCurrTheme = PreferenceManager.getDefaultSharedPreferences(this);
        sTheme = prefCurrTheme.getString("pref_theme", "Dark");
        if (sTheme.equals("Light")){
            setTheme(R.style.Light_Theme);
        } else {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // With readAgain false, defaults are applied only if they have not been applied before, so
        // user choices are not overwritten; doing this before the binds lets their stored reads
        // find the defaults.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Each bound key must be stored as a String, because bindPreferenceSummaryToValue reads it
        // with getString.
        bindPreferenceSummaryToValue(findPreference("pref_theme"));
        bindPreferenceSummaryToValue(findPreference("pref_unit_of_measure"));
        bindPreferenceSummaryToValue(findPreference("pref_rounding_accuracy"));
        bindPreferenceSummaryToValue(findPreference("pref_measurement_display"));
        bindPreferenceSummaryToValue(findPreference("pref_picket_lm_measure_type"));
        bindPreferenceSummaryToValue(findPreference("pref_even_spacer_max_oc"));
        bindPreferenceSummaryToValue(findPreference("pref_picket_spacer_step_rise"));
        bindPreferenceSummaryToValue(findPreference("pref_picket_spacer_step_run"));
        bindPreferenceSummaryToValue(findPreference("pref_max_step_rise"));
        bindPreferenceSummaryToValue(findPreference("pref_step_run"));
        bindPreferenceSummaryToValue(findPreference("pref_picket_space"));
        bindPreferenceSummaryToValue(findPreference("pref_picket_width"));
        bindPreferenceSummaryToValue(findPreference("pref_wall_width"));
        bindPreferenceSummaryToValue(findPreference("pref_ridge_width"));
        bindPreferenceSummaryToValue(findPreference("pref_overhang"));
        bindPreferenceSummaryToValue(findPreference("pref_rafter_height"));
        bindPreferenceSummaryToValue(findPreference("pref_roof_pitch"));
        bindPreferenceSummaryToValue(findPreference("pref_decking_width"));
        bindPreferenceSummaryToValue(findPreference("pref_decking_gap"));
        bindPreferenceSummaryToValue(findPreference("pref_lm_board_cnt"));
        bindPreferenceSummaryToValue(findPreference("pref_regular_polygon_polygon_type"));
        bindPreferenceSummaryToValue(findPreference("pref_ground_cover_material_type"));
        bindPreferenceSummaryToValue(findPreference("pref_ground_cover_material_thickness"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume of SettingsAct", "onResume: ");
    }

    /**
     * Shared by every bound preference. Android calls it before saving a new value, and returning
     * true lets that value be saved.
     */
    private Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            // The bind-time call passes the same stored theme that sTheme came from, so it does
            // not recreate; only a change to a different theme does, and the recreated activity
            // reads the saved value in onCreate.
            if (preference.getKey().equals("pref_theme")){
                if (!stringValue.equals(sTheme)) {
                    recreate();
                }
            }

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // For a list, the summary shows the entry label matching the stored value; a value
                // not in the list gives index -1 and clears the summary.
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

            } else {
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    /**
     * Keeps only the size bits of screenLayout and checks that they are at least the extra-large
     * size class.
     */
    private static boolean isXLargeTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Attaches the shared listener, then calls it directly with the value now in storage, or "" if
     * none, so the summary is filled without waiting for a change.
     */
    private void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    /**
     * getActionBar can return null, so the up arrow is enabled only when an action bar exists.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
