package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shared base for activities that use the main options menu, the theme preference, the info
 * dialogs and the layout list limit.
 */
public class BaseMenuActivity extends Activity {

    /**
     * Cap on layout list items. It is also quoted in the layoutListLengthExceeded message.
     */
    static final int iMaxLayoutListLength = 500;

    String sTheme;
	public String sHTMLHelpFileName = "help_general.html";
	
	/**
	 * Subclasses call this so the Help menu item opens their own help page instead of
	 * help_general.html.
	 */
	public void setterHelpFileName(String sFileName)
	{
		sHTMLHelpFileName = sFileName;
	}
	
	/**
	 * Before you call super, you must set the theme
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    // The theme has to be chosen before super.onCreate, because views inflated afterwards take
	    // the theme set at that point. Any stored value other than "Light", including a missing
	    // one, gives AppTheme.
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    sTheme = prefs.getString("pref_theme", "Dark");

	    if (sTheme.equals("Light"))
	        this.setTheme(R.style.Light_Theme);
	    else
            this.setTheme(R.style.AppTheme);
		
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart(){
		super.onRestart();

	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Coming back to this activity, for example from settings, rebuilds it only when the theme
	    // preference differs from the theme it was created with.
	    if (!prefs.getString("pref_theme", "Dark").equals(sTheme)) {
	    	recreate();
	    }

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	 switch (item.getItemId()) {
	 case R.id.Action_About:
		 Intent intentAbout = new Intent(this, About.class);
		 startActivity(intentAbout);
		 return true;
	 case R.id.Action_Feedback:
		 sendFeedback();
		 return true;
	 case R.id.Action_VisitWDFTSite:
		 browseToWDFTSite();
		 return true;
	 case R.id.Action_VisitWDSite:
		 browseToWDSite();
		 return true;
	 case R.id.Action_Help:
		 Intent intent = new Intent(this, HelpGeneral.class);
		 // The help activity reads the page to load from this extra.
		 intent.putExtra("HELP_FILE_NAME", sHTMLHelpFileName);
		 startActivity(intent);
		 return true;
     case R.id.Action_Settings:
         Intent intentSettings = new Intent(this, SettingsActivity_02.class);
         startActivity(intentSettings);
         return true;
	 default:
		 return super.onOptionsItemSelected(item);
	 }
	}

	/**
	 * Retrieves the default color used to present an even continuous stripe
	 * such as the columns in a 2D image.
	 * @return if no color can be found returns zero
	 */
	public int getEvenStripeColorInt(){
		TypedValue val = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.colorButtonNormal, val, true);

		// Only a plain colour value is accepted. Any other value type returns 0, which also reads
		// as transparent black.
		if (val.type >=TypedValue.TYPE_FIRST_COLOR_INT
			&& val.type <=TypedValue.TYPE_LAST_COLOR_INT) {
			return val.data;
		}else{
			return 0;
		}
	}

	/**
	 * Retrieves the default color used to present an odd continuous stripe
	 * such as the columns in a 2D image.
	 * @return if no color can be found returns zero
	 */
	public int getOddStripeColorInt(){
		TypedValue val = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.colorControlHighlight
									, val, true);

		if (val.type >=TypedValue.TYPE_FIRST_COLOR_INT
				&& val.type <=TypedValue.TYPE_LAST_COLOR_INT) {
			return val.data;
		}else{
			return 0;
		}
	}

	/**
	 * Retrieves the default color used to present a highlighted stripe.
	 * @return if no color can be found returns zero
	 */
	public int getHighlightStripeColorInt(){
		TypedValue val = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.colorAccent
				, val, true);

		if (val.type >=TypedValue.TYPE_FIRST_COLOR_INT
				&& val.type <=TypedValue.TYPE_LAST_COLOR_INT) {
			return val.data;
		}else{
			return 0;
		}
	}

	/**
	 * returns the forground color
	 * @return if no color can be found returns zero
	 */
	public int getForegroundColor(){
		TypedValue val = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.colorForeground
				, val, true);

		if (val.type >=TypedValue.TYPE_FIRST_COLOR_INT
				&& val.type <=TypedValue.TYPE_LAST_COLOR_INT) {
			return val.data;
		}else{
			return 0;
		}
	}

	public void showInformationDialog_Old_Way (View v){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String sTitle = "Information";
		builder.setTitle("Information");
		builder.setMessage("Default Message");

		// Every view wired to this needs a tag naming a string resource. A view with no tag throws
		// here, outside the try.
		String sTag = v.getTag().toString();
		try {
			// Retrieve the section of the string that follows the first "."
			int iDotIndex = sTag.indexOf(".");
			// With no "." in the tag, indexOf gives -1 and the whole tag is kept. For example,
			// "info.Max_Span" gives "ⓘ-Max Span".
			sTitle = "\u24D8-" + sTag.substring(iDotIndex+1).replace("_", " ");
		}catch(Exception ex){
			//Error retrieving resource information
		}
		builder.setTitle(sTitle);

		String sMessage;
		try {
			// An unknown name resolves to id 0, and getString then throws. The catch turns that
			// into the fallback text.
			sMessage = getStringResourceByName(sTag);
		}catch (Exception ex){
			sMessage = "There is a problem.  Could not find the message for this information tag ("
					+ sTag
					+ ") in the Strings.xml file.";
		}
		builder.setMessage(sMessage);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});

		builder.show();

	}

	/**
	 * Displays a custom alert dialog with a custom layout file
	 * @param v
	 */
	public void showInformationDialog(View v){

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_alert_dialog);

		String sTag = v.getTag().toString();
		String sTitle = "Information";
		try {
			// Retrieve the section of the string that follows the first "."
			int iDotIndex = sTag.indexOf(".");
			sTitle = sTag.substring(iDotIndex+1);
			sTitle = sTitle.replace("_", " ");

			//Add a small "i" to the title to indicate that this is an information message
			sTitle = "\u24D8-" + sTitle;

		}catch(Exception ex){
			//Error retrieving resource information
		}
		dialog.setTitle(sTitle);

		//Get the message for the specified tag
		String sMessage;
		try {
			sMessage = getStringResourceByName(sTag);
		}catch (Exception ex){
			sMessage = "There is a problem.  Could not find the message for this information tag ("
					+ sTag
					+ ") in the Strings.xml file.";
		}

		//Determine if an image should be displayed for this tag
		String sImageFileName = "";

		//Create an image tag (the tag followed by "_Image") and get the file name of the
		//image to display if an image exists
		String sImageTag = sTag + "_Image";
		try {
			// A missing "<tag>_Image" string throws, which leaves the name empty so the image view
			// is hidden.
			sImageFileName = getStringResourceByName(sImageTag);
		}catch(Exception ex){
			//There is no image file resource specified
		}

		//Set the image using the file name
		ImageView ivDrawing = (ImageView) dialog.findViewById(R.id.iv_Drawing);
		if (sImageFileName.equals("")) {
            ivDrawing.setVisibility(View.GONE);
        }else{
            ivDrawing.setVisibility(View.VISIBLE);
            // The string value must be the name of a drawable in this package.
            int iResourceId = getResources().getIdentifier(sImageFileName, "drawable", this.getPackageName());
			ivDrawing.setImageResource(iResourceId);
        }

		//Set the message
		TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_Message);
		tvMessage.setText(sMessage);


		//Get the button from the view, set up its onclick and show the dialog
		Button btOk = (Button) dialog.findViewById(R.id.bt_Ok);
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Dismiss the dialog
				dialog.dismiss();
			}
		});
		dialog.show();

	}


	/**
	 * Retrieves the string value from the string resource given its name.
	 * @param sTagLookup name of the string resource to look up.
	 * @return String value from the string resource
	 */
	public String getStringResourceByName(String sTagLookup) {
		// Throws Resources.NotFoundException when no string has this name. The info dialogs rely
		// on that to detect missing messages and images.
		String packageName = getPackageName();
		int resId = getResources().getIdentifier(sTagLookup, "string", packageName);
		return getString(resId);
	}

	//Email stuff
    private void sendFeedback() {
		Intent i = new Intent(Intent.ACTION_SEND);
		// ACTION_SEND with this type lets the chooser list any app that accepts HTML text, not
		// only mail apps.
		i.setType("text/html");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.mail_feedback_email) });
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_feedback_subject));
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_feedback_message));
		startActivity(Intent.createChooser(i, getString(R.string.title_send_feedback)));
	} //sendFeedback

    /**
     * Displays an alert dialog with an error message regarding a layout list exceeding the max number of items allowed.
     * @param iNumberOfItemsInList the number of items in the list attempting to be used.
     */
    public void layoutListLengthExceeded(int iNumberOfItemsInList){
        // For example, 612 items gives "...has 612 items.  This exceeds the max layout list length
        // of 500."
        String sMessage = "The layout list you are attempting to create has ";
        sMessage = sMessage + Integer.toString(iNumberOfItemsInList);
        sMessage = sMessage + " items.  This exceeds the max layout list length of ";
        sMessage = sMessage + Integer.toString(getiMaxLayoutListLength());
        sMessage = sMessage + ".";

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseMenuActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setIcon(R.drawable.ic_warning_24px);
        builder.setTitle("Error");
        builder.setMessage(sMessage);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

	public void sendMail(boolean bHTML
						, String sTo, String sSubject, String sBody){
		// ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email addresses.
		Intent intentMail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
																	+ sTo));
		intentMail.putExtra(Intent.EXTRA_SUBJECT, sSubject);
		if (bHTML) {
			intentMail.putExtra(Intent.EXTRA_HTML_TEXT, sBody);
		}else{
			intentMail.putExtra(Intent.EXTRA_TEXT,sBody);
		}
		startActivity(Intent.createChooser(intentMail
					, getString(R.string.title_share_activity)));
	}

	public void sendMailTest3(View view){
		// send mail
		String recipient = "test@mail.example";
		String subject = "Hi I am subject";
		String mailContent = "Hi I am test <b>body</b>";
		// appendQueryParameter percent-encodes the subject and body, so spaces and markup survive
		// in the URI.
		Uri uri = Uri.parse("mailto:"+recipient)
				.buildUpon()
				.appendQueryParameter("subject", subject)
				.appendQueryParameter("body", mailContent).build();
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(Intent.createChooser(
						intent, getString(R.string.title_share_activity)));
	}

	public void sendMailTest2(View view){

			String sEmailTo = "test@mail.example";
			String sSubject = "Hi I am subject";
			String sBody = "Hi I am test <b>body</b>";

		       String emailIntentURI = "mailto:" + sEmailTo + "?"// To Address in one
                     + "&subject="
                     + Uri.encode(sSubject)// Subject of email
                     + "&body=" + Uri.encode(sBody);// Body of the Email
		     Intent emailIntent = new Intent(Intent.ACTION_VIEW);
			emailIntent.setData(Uri.parse(emailIntentURI));

			startActivity(emailIntent);
	}

	public void browseToWDSite() {
		Intent browserIntent = new Intent();
		browserIntent.setAction(Intent.ACTION_VIEW);
		// Only activities that can be opened from a link, such as browsers, match. If none is
		// installed, startActivity throws ActivityNotFoundException.
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse("https://www.deckbuilder.example");
		browserIntent.setData(uri);
		startActivity(browserIntent);
	} //browseToWDSite

	public void browseToWDFTSite() {
		Intent browserIntent = new Intent();
		browserIntent.setAction(Intent.ACTION_VIEW);
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse("https://www.deckbuilder.example/ft/");
		browserIntent.setData(uri);
		startActivity(browserIntent);
	} //browseToWDFTSite


    /**
     * The max number of items allowed in a layout list (Ie: used for columns, row groups, row grouping details,..).
     * @return the max number of items allowed in a layout list.
     */
    public int getiMaxLayoutListLength() {
        return this.iMaxLayoutListLength;
    }
} //BaseMenuActivity
