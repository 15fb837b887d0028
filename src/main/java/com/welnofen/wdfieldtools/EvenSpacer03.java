package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Even spacer screen: splits a total length into equal spaces, either by a given count or by a
 * maximum on-center distance, lists the marks and can share or lay them out.
 */
public class EvenSpacer03 extends BaseMenuActivity {
    TextView tv_NumSpaces;
    ListView measureListView;
    EditText et_NumSpaces;
    GridLayout gl_ShowNumSpaces;
    WDUtility wdUtility;
    wd_measurement_control wdMeasure_Total_Length, wdMeasure_MOC;
    Button bt_Layout;
    Switch sw_Specify_Space;
    LinearLayout ll_NumSpaces;
    // Ad view:
    private AdView mAdView;
    /* User Preferences. */
    private String sMeasureUnit;
    private int iPrefAccuracy;
    private String sMeasureDisplayPref;
    /**
     * Stays 0 until Calculate succeeds; sendActivityData treats 0 as no result.
     */
    private int iNumSpaceToDisplay = 0;
    String[] aMList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_even_spacer03);
        setterHelpFileName("help_even_spacer.html");
        tv_NumSpaces = (TextView) findViewById(R.id.tv_NumSpaces);
        measureListView = (ListView) findViewById(R.id.lv_Measurements);
        sw_Specify_Space = (Switch) findViewById(R.id.sw_Specify_Space_Switch);
        ll_NumSpaces = (LinearLayout) findViewById(R.id.ll_Num_Spaces);
        gl_ShowNumSpaces = (GridLayout)findViewById(R.id.gl_ShowNumSpaces);
        et_NumSpaces = (EditText) findViewById(R.id.et_Num_Spaces);
        bt_Layout = (Button) findViewById(R.id.bt_layoutMeasurements);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sMeasureUnit = sharedPreferences.getString("pref_unit_of_measure", "Imperial");
        // The accuracy preference is kept as a string and parsed here; a non-numeric value throws
        // NumberFormatException.
        iPrefAccuracy = Integer.parseInt(sharedPreferences.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = sharedPreferences.getString("pref_measurement_display", "Inch_Only");
        wdUtility = new WDUtility();
        // The utility and both measurement controls get the same preferences so entry, lists and
        // shared text round and display alike.
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        wdMeasure_Total_Length = (wd_measurement_control) findViewById(R.id.wdMeasure_Total_Length);
        wdMeasure_Total_Length.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Total_Length.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Total_Length.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Total_Length.setMeasurementLabel("Total Length");
        wdMeasure_Total_Length.setInfoTag("Even_Spacer.Total_Length");

        wdMeasure_MOC = (wd_measurement_control) findViewById(R.id.wdMeasure_Max_OC);
        wdMeasure_MOC.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_MOC.opsUnitMeasure = sMeasureUnit;
        wdMeasure_MOC.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_MOC.setMeasurementLabel("Max. On Center");
        wdMeasure_MOC.setInfoTag("Even_Spacer.Max._On_Center");

        sw_Specify_Space.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			/* Layout changed depending on state. */
                if (isChecked) {
                    wdMeasure_MOC.setVisibility(View.GONE);
                    ll_NumSpaces.setVisibility(View.VISIBLE);
                } else {
                    wdMeasure_MOC.setVisibility(View.VISIBLE);
                    ll_NumSpaces.setVisibility(View.GONE);
                }

            }
        });
        // For the layout:
        String prefMaxOC = sharedPreferences.getString("pref_even_spacer_max_oc", "16.0");
        // The saved max on center is stored as decimal inches (see saveInputsAsDefault), so it
        // goes in as the inch-decimal argument with the others left empty.
        wdMeasure_MOC.setMeasurement("", prefMaxOC, "","");
        boolean prefDivideUsing = sharedPreferences.getBoolean("pref_even_spacer_divide_using", false);
        // The listener is registered first so a change here sets the visibilities. setChecked only
        // notifies on an actual change, so when the saved value matches the current state the
        // layout's own visibilities stay.
        sw_Specify_Space.setChecked(prefDivideUsing);

        // Sets focus on input.
        wdMeasure_Total_Length.setInputFocus();

        // Gets the ad view defined in layout/xml file and then loads the ad for that view.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    // Override onPrepareOptionsMenu to enable the share option to the menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Get the menu item and make it visible:
        MenuItem miShare = menu.findItem(R.id.Action_Share);
        // Enabled here so this screen offers sharing from the menu.
        miShare.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Being able to send activity data is an option
        if (item.getItemId() == R.id.Action_Share) {
            sendActivityData();

        } else if (item.getItemId() == R.id.Action_Save_Inputs_As_Default) {
            saveInputsAsDefault();
        }
        // The superclass still gets every item after share or save is handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public View overload so a button can call the save from the layout.
     */
    public void saveInputsAsDefault(View view) {
        saveInputsAsDefault();
    }

    private void saveInputsAsDefault() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        boolean blPrefDivideUsing = sw_Specify_Space.isChecked();

        editor.putBoolean("pref_even_spacer_divide_using", blPrefDivideUsing);
        // Stored as decimal inches so onCreate can feed it straight back into setMeasurement.
        editor.putString("pref_even_spacer_max_oc", String.valueOf(wdMeasure_MOC.getMeasurementInchDec()));
        // apply writes asynchronously; the toast does not wait for the write.
        editor.apply();

        Toast.makeText(
                EvenSpacer03.this,
                "Inputs saved as default.",
                Toast.LENGTH_SHORT).show();
    }

    // View Clear button:
    public void ClearForm(View view) {
        // Calls the same activity again and clears the form. Essentially how to
        // make the form blank again.
        //Basically it restarts the activity.
        finish();
        // Transitions are zeroed after finish and after startActivity so the restart looks like an
        // in-place clear.
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Validates the inputs for the selected mode, works out the space count, fills the striped
     * list and shows the result.
     */
    public void Calculate(View view) {

        /* Gets values for calculation. */
        if (wdMeasure_Total_Length.getMeasurementInchDec() <= 0) {
            // display toast:
            Toast.makeText(EvenSpacer03.this,
                    R.string.Exception_Enter_Value_For_Total_Length,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (sw_Specify_Space.isChecked()) // Number of spaces specified.
        {
            // Only emptiness is checked here; the text is parsed further down.
            if (et_NumSpaces.getText().toString().isEmpty()) {
                // display toast:
                Toast.makeText(EvenSpacer03.this,
                        R.string.Exception_Enter_Value_For_Num_Spaces,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else // Max on center specified
        {
            // A positive max on center also keeps the division below finite.
            if (wdMeasure_MOC.getMeasurementInchDec() <= 0) {
                // display toast:
                Toast.makeText(EvenSpacer03.this,
                        R.string.Exception_Enter_Value_For_Max_OC,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // calculate number of spaces:
        if (sw_Specify_Space.isChecked()) // Number of spaces specified.
        {
            // Non-digit input throws NumberFormatException.
            iNumSpaceToDisplay = Integer.parseInt(et_NumSpaces.getText().toString());
        } else {
            // Use the Math.ceil function to round up always.
            iNumSpaceToDisplay = (int) Math.ceil( wdMeasure_Total_Length.getMeasurementInchDec() / wdMeasure_MOC.getMeasurementInchDec() );
        }

        // Check to make sure the number of spaces isn't over the threshold
        if (iNumSpaceToDisplay > getiMaxLayoutListLength())
        {
            // Report the error and abort calculation:
            layoutListLengthExceeded(iNumSpaceToDisplay);
            iNumSpaceToDisplay = 0;
            return;
        }
        // Update number of divisions:
        tv_NumSpaces.setText(String.valueOf(iNumSpaceToDisplay));
        // The list comes from the total-length control, either split into the given count or
        // divided by the max on center.
        if (sw_Specify_Space.isChecked()) // Number of spaces specified.
        {
            aMList = wdMeasure_Total_Length.getNumSpacesMeasurementArray(
                    iNumSpaceToDisplay, iPrefAccuracy, sMeasureUnit, sMeasureDisplayPref);
        } else // Max distance on center specified.
        {
            aMList = wdMeasure_Total_Length.getDivMeasurementArray(
                    wdMeasure_MOC.getMeasurementInchDec(), iPrefAccuracy,
                    sMeasureUnit, sMeasureDisplayPref);
        }
        /* Update measurement listview. */
        // Get custom stripe colors.
        final int finalIEvenRowColor = getEvenStripeColorInt();
        final int finalIOddRowColor = getOddStripeColorInt();
        ArrayAdapter<String> adapterList = new ArrayAdapter<String>(
                EvenSpacer03.this, R.layout.custom_tv_for_lv_layout_measurement,
                aMList) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Positions are zero-based, so odd positions are the 2nd, 4th... rows and take the
                // even stripe color.
                if (position % 2 == 1) {
                    view.setBackgroundColor(finalIEvenRowColor);
                } else {
                    view.setBackgroundColor(finalIOddRowColor);
                }
                return view;
            }
        };
        measureListView.setAdapter(adapterList);
        // Update list view height
        WDUtility.updateListViewHeight(measureListView);
        // Hide keyboard
        WDUtility.hideKeyboard(this);
        // Make layout measurements button visible if length of adapter is > 0:
        if (adapterList.getCount() > 0) {
            bt_Layout.setVisibility(View.VISIBLE);
        } else {
            bt_Layout.setVisibility(View.GONE);
        }
        // Display the grid layout (number of spaces calc display):
        gl_ShowNumSpaces.setVisibility(View.VISIBLE);
        // Display calc complete and the accuracy of calculation:
        if (sMeasureUnit.equals("Imperial")) {
            Toast.makeText(
                    EvenSpacer03.this,
                    "Complete (1/" + String.valueOf(iPrefAccuracy)
                            + " rounding)", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(EvenSpacer03.this,
                    "Complete (1 mm rounding)", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an HTML summary of settings, inputs and outputs and hands it to sendMail.
     */
    public void sendActivityData() {
        // Checks to see if any data was supplied before slogging ahead:
        if (iNumSpaceToDisplay == 0) {
            // display toast:
            Toast.makeText(EvenSpacer03.this, "Nothing to share.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The share body is built as HTML, so breaks use <br> and headings use <b>.
        StringBuilder s = new StringBuilder();

        // The user settings- html bolds this:
        s.append("<b>Settings:</b>");
        s.append("<br>");
        // The first:
        if (sMeasureUnit.equals("Imperial")) {
            s.append("Rounding Accuracy: ");
            s.append("1/").append(iPrefAccuracy).append("\"");
            // Add a line break:
            s.append("<br>");
            s.append("Measurement Display: ");
            if (sMeasureDisplayPref.equals("Inch_Only")) {
                s.append("Inches only");
            } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                s.append("Feet and inches");
            }
        } else {
            // Metric:
            s.append("Measurement Display: ");
            // Metric reuses the same preference keys, with Inch_Only meaning millimeters and
            // Feet_Inch meaning meters and millimeters.
            if (sMeasureDisplayPref.equals("Inch_Only")) {
                s.append("Millimeters only");
            } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                s.append("Meters and Millimeters");
            }
        }
        // Add a line break:
        s.append("<br>");
        s.append("Divide Using: ");
        if (sw_Specify_Space.isChecked()) {
            s.append("# of Spaces: ");
        } else
            // Max OC option:
        {
            s.append("Max. On Center: ");
        }
        // Add some line breaks:
        s.append("<br>");
        s.append("<br>");
        s.append("<b>Inputs:</b>");
        s.append("<br>");
        // lengths:
        s.append("Total Length: ");
        s.append(wdUtility.GetFractionString(wdMeasure_Total_Length
                .getMeasurementInchDec()));
        s.append("<br>");
        if (sw_Specify_Space.isChecked()) {
            s.append("# of Spaces: ");
            s.append(et_NumSpaces.getText());
        } else
            // Max OC option:
        {
            s.append("Max. On Center: ");
            s.append(wdUtility.GetFractionString(wdMeasure_MOC
                    .getMeasurementInchDec()));
        }
        s.append("<br>");
        s.append("<br>");
        s.append("<b>Outputs:</b>");
        s.append("<br>");

        s.append("# of Spaces: ");
        s.append(tv_NumSpaces.getText());

        // The layout section is left out when the list is empty or was never filled.
        if (measureListView.getCount() > 0) {
            s.append("<br>");
            s.append("<br>");
            s.append("<b>Layout Measurements:</b>");

            //getting the adapter of the listview
            ListAdapter adapter = measureListView.getAdapter();
            //getting the count value
            int adapterCount = adapter.getCount();

            //looping through all the elements of listview
            for (int i = 0; i < adapterCount; i++) {
                //getting listitem through the adapter
                String listItem = (String) adapter.getItem(i);
                s.append("<br>");
                // Items are numbered from 1 for the reader, while adapter positions start at 0.
                s.append("lm-(" + String.valueOf(i + 1) + "): " + listItem);
            }
        }
        s.append("<br>").append("<br>");
        // Image of modeled shape:
        s.append("<img src='https://carpentryhelper.example/graphics/even_spacer_model.png' width='300'>");
        // Line breaks for word wrapping:
        s.append("<br>");
        // Add on hint:
        s.append(getString(R.string.layout_evenSpacer_hint));
        s.append("<br>");
        s.append("<br>");
        // Promo:
        s.append(getString(R.string.share_get_wd_tools));
        s.append("<br>");
        // Play Store:
        s.append("<a href='https://play.google.com/store/apps/details?id=YOUR_APP_ID'>Carpentry Helper App</a>");

        sendMail(true, "", this.getString(R.string.Activity_EvenSpacer) + "-" + this.getString(R.string.Application_Name), s.toString());

    }

    //Define the function layItOut
    public void layItOut(View view) {
        // Get a full list that can be passed:
        List<String> list = Arrays.asList(aMList);
        // Create a new ArrayList (must be an array list) in order to pass it:
        ArrayList<String> alMeasurements = new ArrayList<>(list);

        Intent i = new Intent(this, LayItOut.class);
        i.putStringArrayListExtra("alMeasurements", alMeasurements);
        startActivity(i);
    }

}
