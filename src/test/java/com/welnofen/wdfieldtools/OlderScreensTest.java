/*
 * A Robolectric smoke test that the Preferences and Settings screens start from explicit intents:
 * Preferences must show the up affordance and name the main screen as its parent, and Settings
 * must build a content view.
 */
package com.welnofen.wdfieldtools;

import android.app.ActionBar;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void preferencesWithUpAndSettingsOpenByExplicitIntent() {
        Intent preferences = new Intent(RuntimeEnvironment.getApplication(), Preferences.class);
        Preferences screen = Robolectric.buildActivity(Preferences.class, preferences).setup().get();
        // Masking keeps only the up flag, so other display flags do not affect the check.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals("com.welnofen.wdfieldtools.MainActivity", screen.getParentActivityIntent().getComponent().getClassName());

        Intent settings = new Intent(RuntimeEnvironment.getApplication(), Settings.class);
        assertNotNull(Robolectric.buildActivity(Settings.class, settings).setup().get().findViewById(android.R.id.content));
    }
}
