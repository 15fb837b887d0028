/*
 * Robolectric tests for the two page-showing screens. They build each activity, then read the
 * version label and the URL its web view last loaded. They also check that every about or help
 * page the code refers to is packaged as a non-empty asset.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    @Test
    public void aboutShowsVersionAndPage() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Version: 2.1.4-42 (Free)",
                ((TextView) about.findViewById(R.id.tv_VersionInfo)).getText().toString());
        assertEquals("file:///android_asset/about.html",
                shadowOf((WebView) about.findViewById(R.id.wv_about)).getLastLoadedUrl());
    }

    @Test
    public void helpLoadsTheNamedPage() {
        // The help screen takes the page name from the HELP_FILE_NAME extra and loads it under the
        // android_asset root, so the extra carries a bare file name.
        Intent intent = new Intent().putExtra("HELP_FILE_NAME", "help_decking.html");
        HelpGeneral help = Robolectric.buildActivity(HelpGeneral.class, intent).setup().get();
        assertEquals("file:///android_asset/help_decking.html",
                shadowOf((WebView) help.findViewById(R.id.wv_Help_General)).getLastLoadedUrl());
    }

    @Test
    public void everyPageTheCodeNamesIsInTheAssets() throws IOException {
        String[] pages = {"about.html", "help_general.html", "help_whats_new.html", "help_even_spacer.html",
                "help_picket_spacer.html", "help_right_triangle.html", "help_common_rafter.html", "help_stairs.html",
                "help_pitch.html", "help_regular_polygon.html", "help_decking.html", "help_ground_cover.html",
                "help_measurement_calculator.html", "help_lay_it_out.html"};
        // open throws IOException for a missing asset, which fails the test. read returns -1 on an
        // empty file, so the assertion, labelled with the page name, also catches an empty page.
        for (String page : pages) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(page)) {
                assertTrue(page, in.read() > 0);
            }
        }
    }
}
