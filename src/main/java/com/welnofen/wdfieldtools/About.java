package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class About extends Activity {

    // Define the AdView
    private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

        // Get the current adView and load the adview
        //Get the adview reference created in the xml layout for the current activity
        mAdView = (AdView) findViewById(R.id.adView);
        //Build a request for the adview defined in the XML layout
        AdRequest adReq = new AdRequest.Builder().build();
        //Use the above 'adReq' to request an advertisement and then load the ad
        mAdView.loadAd(adReq);

		WebView wv_about = (WebView) findViewById(R.id.wv_about);
		WebSettings wSettings = wv_about.getSettings();
		wSettings.setBuiltInZoomControls(true);

		wSettings.setJavaScriptEnabled(true);
		// Alpha 0 makes the page background fully transparent, so the activity's themed background
		// shows behind the about page.
		wv_about.setBackgroundColor(0x00000000);
		// Setting a client keeps links opened from the page inside this WebView instead of passing
		// them to another app. The override only defers to the default behaviour.
		wv_about.setWebViewClient(new WebViewClient());
		wv_about.loadUrl("file:///android_asset/about.html");
		// With the current build values this reads "Version: 2.1.4-42 (Free)".
		String sMessage = "Version: " + BuildConfig.VERSION_NAME;
		sMessage = sMessage + "-" + BuildConfig.VERSION_CODE;
		sMessage = sMessage + " (" + BuildConfig.FLAVOR + ")";
        TextView tvVersionInfo = (TextView) findViewById (R.id.tv_VersionInfo);
		tvVersionInfo.setText(sMessage);
	}

	private class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
