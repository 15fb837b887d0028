/*
 * This is the home screen. On creation it keeps the application context in a static field, writes
 * the preference defaults, initializes the Mobile Ads SDK and loads a banner. On the first start
 * after the version code changes, it opens the "what's new" help page through HelpGeneral and
 * records the new code. Each showActivity_ method, and browseToTagSite, is a click handler taking
 * the pressed View that opens one tool screen, a help page or a web link.
 */
package com.welnofen.wdfieldtools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends BaseMenuActivity {

    /**
     * This is filled in by onCreate and returned by getContextOfApplication. It holds the
     * application context, not the activity, and it stays null until this activity has been
     * created once.
     */
    private static Context contextOfApplication;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        contextOfApplication = getApplicationContext();
        // Set app defaults
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // configure Ad
        mAdView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Handle versioning "What's new"
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing value reads as 1, so a fresh install also differs from the version code and sees
        // the page.
        int prevInstalledVersionCode = prefs.getInt("pref_previous_version_code", 1);

        // Current version number
        if (prevInstalledVersionCode != BuildConfig.VERSION_CODE){
            setterHelpFileName("help_whats_new.html");

            Intent intent = new Intent(this, HelpGeneral.class);
            intent.putExtra("HELP_FILE_NAME", sHTMLHelpFileName);
            startActivity(intent);

            // update the preferences
            SharedPreferences.Editor editor = prefs.edit();
            // Must match the version code in the check above, or the page shows on every start.
            editor.putInt("pref_previous_version_code", BuildConfig.VERSION_CODE);
            editor.apply();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The settings menu item is made visible on the home screen.
        MenuItem itemSettings = menu.findItem(R.id.Action_Settings);
        itemSettings.setVisible(true);
        return true;
    }

    public static Context getContextOfApplication(){
        return contextOfApplication;
    }

    public void showActivity_EvenSpacer(View view) {
        startActivity(new Intent(this, EvenSpacer03.class));
    }

    public void showActivity_PicketSpacer(View view) {
        startActivity(new Intent(this, PicketSpacer.class));
    }

    public void showActivity_RightTriangle(View view) {
        startActivity(new Intent(this, RightTriangle.class));
    }

    public void showActivity_Rafter(View view) {
        startActivity(new Intent(this, Rafter.class));
    }

    public void showActivity_Stairs(View view) {
        startActivity(new Intent(this, Stairs.class));
    }

    public void showActivity_Pitch(View view) {
        startActivity(new Intent(this, Pitch.class));
    }

    public void showActivity_RegularPolygon(View view) {
        startActivity(new Intent(this, RegularPolygon.class));
    }

    public void showActivity_Decking(View view) {
        startActivity(new Intent(this, Decking.class));
    }

    /**
     * The measurement calculator entry opens a help page through HelpGeneral rather than a tool
     * screen.
     */
    public void showActivity_measurement_calculator(View view) {
        Intent intent = new Intent(this, HelpGeneral.class);
        intent.putExtra("HELP_FILE_NAME", "help_measurement_calculator.html");
        startActivity(intent);
    }

    public void showActivity_ground_cover(View view) {
        startActivity(new Intent(this, GroundCover.class));
    }

    /**
     * This only shows a test toast.
     */
    public void shareActivityData() {
            Toast.makeText(this, "Test of called from share button", Toast.LENGTH_SHORT).show();
    }

    public void browseToTagSite(View view){
        // The URL is read from the clicked view's tag, which must hold a String. The VIEW action
        // with the BROWSABLE category hands the URL to an app that can open it.
        String url = (String)view.getTag();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
