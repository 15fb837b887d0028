package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpGeneral extends Activity {
    private AdView mAdView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_general);

        WebView wvHelpGeneral = (WebView) findViewById(R.id.wv_Help_General);
        WebSettings webSettings = wvHelpGeneral.getSettings();

        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // Fully transparent ARGB lets the layout background show behind the page.
        wvHelpGeneral.setBackgroundColor(0x00000000);
        // help file name is passed in by the calling activity as HELP_FILE_NAME
        String sLoadPage = getIntent().getStringExtra("HELP_FILE_NAME");

        // log the help file requested by the calling activity
        Log.d("Calling Activity", sLoadPage);

        wvHelpGeneral.setWebViewClient(new WebViewClient());
        // Pages load from the app's assets folder, using the file name passed by the caller.
        wvHelpGeneral.loadUrl("file:///android_asset/" + sLoadPage);

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) findViewById(R.id.adView);
        // build the ad request
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        // start loading ad
        mAdView.loadAd(adRequest);
    }

    private class WebViewClient extends android.webkit.WebViewClient {

        // Keeps link navigation inside this WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The base implementation returns false, which lets this WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
