/*
 * Sizes evenly spaced pickets across a railing opening and lists the marks for laying them out.
 * onCreate sets up five measurement controls, the layout-type radio group and the rail-type switch
 * from shared preferences. Calculate then validates the inputs, works out the picket count and the
 * gap, asks WDUtility for the layout marks and shows them in a striped list. On a stair rail,
 * picket width and maximum gap are first stretched by the ratio of the step's slope length to its
 * run, and the resulting gap is scaled back at the end. Calculate leaves iNumPicket and aMList
 * behind, and the share and Lay It Out actions read them, so both act on the last calculation.
 */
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
import android.widget.GridLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PicketSpacer extends BaseMenuActivity {
    /**
     * Calculate shows this button only when the layout list has at least one entry.
     */
    Button bt_layoutMeasurements;
    // Layout managers
    GridLayout gl_result;
    // Inputs
    wd_measurement_control wdMeasure_Opening_Width;
    wd_measurement_control wdMeasure_Picket_Width;
    wd_measurement_control wdMeasure_Max_Space;
    /**
     * Stair rise and run are only shown, validated and used while the rail-type switch is on.
     */
    wd_measurement_control wdMeasure_Stair_Rise;
    wd_measurement_control wdMeasure_Stair_Run;
    RadioGroup radioGroup;
    Switch sw_Rail_Type;
    /**
     * Layout marks from the last successful Calculate, which layItOut passes on; null until
     * Calculate has produced them.
     */
    String[] aMList;
    // Utility
    WDUtility wdUtility;
    // Variables
    Integer iNumPicket = 0;
    /**
     * Kept so that Calculate and sendActivityData can word their rounding and display messages.
     */
    private String sMeasureUnit, sMeasureDisplayPref;
    private int iPrefAccuracy;
    // Ads
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picket_spacer);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setterHelpFileName("help_picket_spacer.html");

        bt_layoutMeasurements = (Button) findViewById(R.id.bt_layoutMeasurements);
        gl_result = (GridLayout) findViewById(R.id.gl_result);
        radioGroup = (RadioGroup) findViewById(R.id.rg_loType);
        sw_Rail_Type = (Switch) findViewById(R.id.sw_Rail_Type);

        // The SharedPreferences object is persisted and stores the user preferences of the app.
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Get the user's preferred measure unit and precision, store in local variables
        sMeasureUnit = mSharedPref.getString("pref_unit_of_measure", "Imperial");
        // The rounding preference is stored as text, so a non-numeric value makes parseInt throw
        // here and stops onCreate.
        iPrefAccuracy =  Integer.parseInt(mSharedPref.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = mSharedPref.getString("pref_measurement_display", "Inch_Only");

        // Instantiate WDUtility object
        wdUtility = new WDUtility();
        // The utility formats the results, so it gets the same precision, unit and display
        // settings as the input controls.
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        // Each measurement control gets the same three preference values before use, plus a label
        // and an info tag. Opening width is the only input with no saved default.
        wdMeasure_Opening_Width = findViewById(R.id.wdMeasure_Opening_Width);
        wdMeasure_Opening_Width.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Opening_Width.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Opening_Width.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Opening_Width.setMeasurementLabel("Opening Width");
        wdMeasure_Opening_Width.setInfoTag("Picket_Spacer.Opening_Width");

        wdMeasure_Picket_Width = findViewById(R.id.wdMeasure_Picket_Width);
        wdMeasure_Picket_Width.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Picket_Width.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Picket_Width.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Picket_Width.setMeasurementLabel("Picket Width");
        wdMeasure_Picket_Width.setInfoTag("Picket_Spacer.Picket_Width");

        wdMeasure_Max_Space = findViewById(R.id.wdMeasure_Max_Space);
        wdMeasure_Max_Space.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Max_Space.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Max_Space.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Max_Space.setMeasurementLabel("Max. Picket Space");
        wdMeasure_Max_Space.setInfoTag("Picket_Spacer.Max._Picket_Space");

        wdMeasure_Stair_Rise = findViewById(R.id.wdMeasure_Stair_Rise);
        wdMeasure_Stair_Rise.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Stair_Rise.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Stair_Rise.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Stair_Rise.setMeasurementLabel("Step Rise");
        wdMeasure_Stair_Rise.setInfoTag("Picket_Spacer.Stair_Rise");

        wdMeasure_Stair_Run = findViewById(R.id.wdMeasure_Stair_Run);
        wdMeasure_Stair_Run.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Stair_Run.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Stair_Run.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Stair_Run.setMeasurementLabel("Step Run");
        wdMeasure_Stair_Run.setInfoTag("Picket_Spacer.Stair_Run");

        //Get Default input values from Shared Preferences and set values.
        String sDefaultPW = mSharedPref.getString("pref_picket_width", "1.5");
        // Saved defaults are decimal inches as written by saveInputsAsDefault. They are passed as
        // the second of setMeasurement's four arguments, with the others left empty.
        wdMeasure_Picket_Width.setMeasurement("", sDefaultPW,"","");

        String sDefaultMPS = mSharedPref.getString("pref_picket_space", "4.00");
        wdMeasure_Max_Space.setMeasurement("", sDefaultMPS,"","");

        String sDefaultPSLM = mSharedPref.getString("pref_picket_lm_measure_type", "Set Ahead");
        // The text must match one of the three labels exactly. Any other value checks no button
        // here, and the layout's own checked state stays.
        switch (sDefaultPSLM) {
            case "Set Ahead":
                radioGroup.check(R.id.rb_loType_SetAhead);
                break;
            case "On Center":
                radioGroup.check(R.id.rb_loType_OnCenter);
                break;
            case "Set Back":
                radioGroup.check(R.id.rb_loType_SetBack);
                break;
        }

        String sDefaultStairRise = mSharedPref.getString("pref_picket_spacer_step_rise", "7.00");
        wdMeasure_Stair_Rise.setMeasurement("", sDefaultStairRise,"","");

        String sDefaultStairRun = mSharedPref.getString("pref_picket_spacer_step_run", "10.00");
        wdMeasure_Stair_Run.setMeasurement("", sDefaultStairRun,"","");

        // Add Switch listener.
        sw_Rail_Type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stair rise and run inputs appear only for a stair rail. GONE also removes the
                // space they take up in the layout.
                if(isChecked) {
                    wdMeasure_Stair_Rise.setVisibility(View.VISIBLE);
                    wdMeasure_Stair_Run.setVisibility(View.VISIBLE);
                }
                else {
                    wdMeasure_Stair_Rise.setVisibility(View.GONE);
                    wdMeasure_Stair_Run.setVisibility(View.GONE);
                }
            }
        });

        // Get default value for rail_type from Shared Preferences.
        boolean defaultRailType = mSharedPref.getBoolean("pref_picket_spacer_rail_type", false);
        // The listener is registered before the switch state is restored, so a restored stair
        // setting shows the stair inputs.
        sw_Rail_Type.setChecked(defaultRailType);

        // Focus starts on opening width, the one input that is not filled from preferences.
        wdMeasure_Opening_Width.setInputFocus();

        // Load ad.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Run the superclass and get handle to menu object.
        super.onPrepareOptionsMenu(menu);
        // Share is turned on here after the superclass has prepared the menu.
        MenuItem miAction_Share = menu.findItem(R.id.Action_Share);
        miAction_Share.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled actions still fall through to the superclass at the end, which also
        // receives the item.
        if (item.getItemId() == R.id.Action_Share) {
            sendActivityData();
        } else if (item.getItemId() == R.id.Action_Save_Inputs_As_Default) {
            saveInputsAsDefault();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View as Android XML click handlers require, and runs the same save as the menu
     * action.
     */
    public void saveInputsAsDefault(View view) {
        saveInputsAsDefault();
    }

    private void saveInputsAsDefault() {
        // The SharedPreferences object is persisted and stores all the user preferences of the app.
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Use the Editor object to make changes to SharedPreferences.
        SharedPreferences.Editor editor = mSharedPref.edit();

        // Put the current input values into shared preferences as defaults.
        editor.putString("pref_picket_width", String.valueOf(wdMeasure_Picket_Width.getMeasurementInchDec()));
        // Values are stored as decimal-inch strings, the form that onCreate feeds back to
        // setMeasurement. Opening width is never saved.
        editor.putString("pref_picket_space", String.valueOf(wdMeasure_Max_Space.getMeasurementInchDec()));
        editor.putString("pref_picket_spacer_step_rise", String.valueOf(wdMeasure_Stair_Rise.getMeasurementInchDec()));
        editor.putString("pref_picket_spacer_step_run", String.valueOf(wdMeasure_Stair_Run.getMeasurementInchDec()));
        editor.putBoolean("pref_picket_spacer_rail_type", sw_Rail_Type.isChecked());
        // If no layout-type button is checked, the stored layout type keeps its earlier value.
        if(radioGroup.getCheckedRadioButtonId() == R.id.rb_loType_SetAhead){
            editor.putString("pref_picket_lm_measure_type", "Set Ahead");
        } else if(radioGroup.getCheckedRadioButtonId() == R.id.rb_loType_OnCenter){
            editor.putString("pref_picket_lm_measure_type", "On Center");
        } else if(radioGroup.getCheckedRadioButtonId() == R.id.rb_loType_SetBack){
            editor.putString("pref_picket_lm_measure_type", "Set Back");
        }

        // Commit the edits.
        editor.apply();
        // apply writes in the background, so the toast can show before the write has finished.
        Toast.makeText(this,"Inputs saved as default.", Toast.LENGTH_SHORT).show();
    }


    /**
     * Restarts this activity from its own intent. onCreate then runs again, every field returns to
     * its saved default, and all results disappear.
     */
    public void ClearForm(View view) {

        // Refresh the screen.
        finish();
        // Disabling the animation on both the finish and the restart makes the reset look like it
        // happens in place.
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }


    /**
     * Each check shows a toast and returns at the first bad value, and any earlier results stay on
     * screen. Stair rise and run are checked only when the switch is on.
     */
    public void Calculate(View view) {
        // Exceptions
        if(wdMeasure_Opening_Width.getMeasurementInchDec() <= 0){
            Toast.makeText(PicketSpacer.this,R.string.Exception_Enter_Value_Opening_Width, Toast.LENGTH_SHORT).show();
            return;
        }
        if(wdMeasure_Picket_Width.getMeasurementInchDec() <= 0){
            Toast.makeText(PicketSpacer.this,R.string.Exception_Enter_Value_Picket_Width, Toast.LENGTH_SHORT).show();
            return;
        }
        if(wdMeasure_Max_Space.getMeasurementInchDec() <= 0){
            Toast.makeText(PicketSpacer.this,R.string.Exception_Enter_Value_Max_Picket_Space, Toast.LENGTH_SHORT).show();
            return;
        }

        if(sw_Rail_Type.isChecked()){
            if(wdMeasure_Stair_Rise.getMeasurementInchDec() <= 0){
                Toast.makeText(PicketSpacer.this,R.string.Exception_Value_Stair_Rise, Toast.LENGTH_SHORT).show();
                return;
            }
            if(wdMeasure_Stair_Run.getMeasurementInchDec() <= 0){
                Toast.makeText(PicketSpacer.this,R.string.Exception_Value_Stair_Run, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // From here on, stair rise and run are known to be positive whenever the switch is on. The
        // repeated three-part conditions below therefore come down to the switch state.
        Double dPW = wdMeasure_Picket_Width.getMeasurementInchDec();
        Double dMPS = wdMeasure_Max_Space.getMeasurementInchDec();
        Double dStairRise;
        Double dStairRun;
        Double dStairAngle;
        Double dOW = wdMeasure_Opening_Width.getMeasurementInchDec();

        if(sw_Rail_Type.isChecked() && wdMeasure_Stair_Rise.getMeasurementInchDec() > 0 && wdMeasure_Stair_Run.getMeasurementInchDec() > 0) {
            dStairRise = wdMeasure_Stair_Rise.getMeasurementInchDec();
            dStairRun = wdMeasure_Stair_Run.getMeasurementInchDec();
            // Example: rise 7 and run 10 give atan(0.7), about 0.6107 radians, which is 34.99
            // degrees after rounding to two places. A flat rail shows 0.0 with the degree sign.
            dStairAngle = Math.atan(dStairRise / dStairRun);
            dStairAngle = dStairAngle * 180 / Math.PI;
            dStairAngle = Math.round(dStairAngle * 100.0) / 100.0;
        }
        else{
            dStairRise = 0.0;
            dStairRun = 0.0;
            dStairAngle = 0.0;
        }
        TextView tv_stair_angle = (TextView) findViewById(R.id.tv_stair_angle);
        tv_stair_angle.setText(dStairAngle.toString() + "\u00B0");

        //Calculate effective picket width and effective picket max spacing.
        Double dEffectivePW;
        Double dEffectiveMPS;
        if(sw_Rail_Type.isChecked() && wdMeasure_Stair_Rise.getMeasurementInchDec() > 0 && wdMeasure_Stair_Run.getMeasurementInchDec() > 0) {
            // The slope factor is slope length over run. For rise 7 and run 10 it is sqrt(149)/10,
            // about 1.2207, so a 1.5 picket counts as about 1.83 and a 4 gap as about 4.88.
            dEffectivePW = dPW * (Math.sqrt(Math.pow(dStairRise, 2) + Math.pow(dStairRun, 2)) / dStairRun);
            dEffectiveMPS = dMPS * (Math.sqrt(Math.pow(dStairRise, 2) + Math.pow(dStairRun, 2)) / dStairRun);
        }
        else{
            dEffectivePW = dPW;
            dEffectiveMPS = dMPS;
        }
        // Each picket repeats with one gap, and there is one more gap than pickets. So the opening
        // plus one picket width is split into the fewest spaces that keep the gap within the
        // maximum. Flat example: opening 36, picket 1.5, max 4 gives ceil(37.5 / 5.5) = ceil(6.82)
        // = 7 spaces, so 6 pickets. An opening of 3 gives ceil(4.5 / 5.5) - 1 = 0.
        Double dNumPickets = Math.ceil((dOW + dEffectivePW) / (dEffectiveMPS + dEffectivePW)) - 1 ;

        // Check the number of pickets against the maximum layout list length.
        iNumPicket = dNumPickets.intValue();

        // Too many pickets for the layout list stops the calculation here, before any result views
        // but the stair angle are updated. The count goes back to 0, so Share has nothing to send.
        if(iNumPicket > getiMaxLayoutListLength()){
            layoutListLengthExceeded(iNumPicket);
            iNumPicket = 0;
            return;
        }

        TextView tv_NumPickets = (TextView) findViewById(R.id.tv_Num_Pickets);
        tv_NumPickets.setText(iNumPicket.toString());

        Double dPicketSpacing;
        if(sw_Rail_Type.isChecked() && wdMeasure_Stair_Rise.getMeasurementInchDec() > 0 && wdMeasure_Stair_Run.getMeasurementInchDec() > 0) {
            // On a stair, the level gap is multiplied by run over slope length, which undoes the
            // slope factor applied earlier.
            dPicketSpacing = (((dOW+dEffectivePW)/(dNumPickets+1)-dEffectivePW) * dStairRun) / Math.sqrt(Math.pow(dStairRise, 2) + Math.pow(dStairRun, 2));
        }
        else {
            // Flat example continued: 37.5 / 7 - 1.5 is about 3.857. Six pickets of 1.5 plus seven
            // gaps of 3.857 fill the 36 opening.
            dPicketSpacing = (dOW+dEffectivePW)/(dNumPickets+1)-dEffectivePW;
        }
        TextView tv_Picket_Spacing = (TextView) findViewById(R.id.tv_Picket_Spacing);
        tv_Picket_Spacing.setText(wdUtility.GetFractionString(dPicketSpacing));

        // The layout type is read from the checked button's visible text, so the case labels must
        // match the button texts exactly. Unmatched text keeps the offset at 0.0, the same as Set
        // Back.
        String sRadioButton =  (String) ((RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())).getText();
        Double dLayoutOffset = 0.0;
        switch (sRadioButton) {
            case "Set Back":
                dLayoutOffset = 0.0;
                break;
            case "On Center":
                // On Center shifts the marks back by half an effective picket width, and Set Ahead
                // by a full one.
                dLayoutOffset = -0.5 * dEffectivePW;
                break;
            case "Set Ahead":
                dLayoutOffset = -1.0 * dEffectivePW;
                break;
        }

        //Get the layout measurements
        aMList = wdUtility.GetMeasurementDivByNumSpace(dOW + dEffectivePW, iNumPicket + 1, dLayoutOffset);

        // Set the layout measurements into the ListView container with striped rows.
        final int evenRowColor = getEvenStripeColorInt();
        final int oddRowColor = getOddStripeColorInt();

        ListAdapter adapter = new ArrayAdapter<String>(this,
                R.layout.custom_tv_for_lv_layout_measurement, aMList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view =super.getView(position, convertView, parent);
                // Positions count from zero, so position 1 is the second row on screen and gets
                // the even stripe colour.
                if ( position % 2 == 1) {
                    view.setBackgroundColor(evenRowColor);
                } else {
                    view.setBackgroundColor(oddRowColor);
                }
                return view;
            }
        };

        ListView lvMeasurement = findViewById(R.id.lv_Measurements);
        lvMeasurement.setAdapter(adapter);

        // Re-size the ListView to fit its items.
        WDUtility.updateListViewHeight(lvMeasurement);

        WDUtility.hideKeyboard(this);

        // The results grid appears only after a complete run. The earlier returns leave it as it
        // was.
        gl_result.setVisibility(View.VISIBLE);
        // Show or hide button to "Lay It Out!"
        if(adapter.getCount() > 0){
            bt_layoutMeasurements.setVisibility(View.VISIBLE);
        } else {
            bt_layoutMeasurements.setVisibility(View.GONE);
        }


        // Metric rounding is always reported as 1 mm. Only the Imperial message shows the accuracy
        // preference.
        if( sMeasureUnit.equals("Imperial")) {
            Toast.makeText(this, "Complete (1/" + iPrefAccuracy + " rounding)", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Complete (1" + " mm rounding)", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds an HTML message from the settings, the current input fields and the result views,
     * then hands it to sendMail with the screen and app names as the subject. Inputs are read live
     * from the controls, but outputs come from the result text views. So edits made after
     * calculating appear only in the inputs.
     */
    public void sendActivityData() {

        // Check if a calculation has been done and return if not.
        if(iNumPicket == 0){
            Toast.makeText(this,"Nothing to share.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Lines are joined with HTML breaks because the body is HTML, with bold headings, images
        // and a link.
        String NEW_LINE = "<br>";
        StringBuilder measurementString = new StringBuilder();
        // Put a header and all the measurements in the message variable before send it to
        // the email app.

        //Create copies of the form fields for use in with the email and message services
        TextView tv_stair_angle = (TextView) findViewById(R.id.tv_stair_angle);
        TextView tv_NumPickets = (TextView) findViewById(R.id.tv_Num_Pickets);
        TextView tv_Picket_Spacing = (TextView) findViewById(R.id.tv_Picket_Spacing);

        // Settings data
        measurementString.append("<b>Settings:</b>").append(NEW_LINE);

        if(sMeasureUnit.equals("Imperial")) {
            measurementString.append("Rounding Accuracy: ").append("1/").append(iPrefAccuracy).append("\"").append(NEW_LINE);
            measurementString.append("Measurement Display: ");
            // Display preference values other than these two add nothing after the label.
            if(sMeasureDisplayPref.equals("Inch_Only")) {
                measurementString.append("Inches only");
            }
            else if(sMeasureDisplayPref.equals("Feet_Inch")){
                measurementString.append("Feet and inches");
            }
        }
        else{
            measurementString.append("Measurement Display: ");
            // The metric case reuses the same stored keys but reports them as millimetres, or as
            // metres and millimetres.
            if(sMeasureDisplayPref.equals("Inch_Only")) {
                measurementString.append("Millimeters only");
            }
            else if(sMeasureDisplayPref.equals("Feet_Inch")){
                measurementString.append("Meters and Millimeters");
            }
        }
        measurementString.append(NEW_LINE);
        measurementString.append("Rail Type: ");
        if(sw_Rail_Type.isChecked()){
            measurementString.append("Stair").append(NEW_LINE);
        }
        else{
            measurementString.append("Flat").append(NEW_LINE);
        }

        measurementString.append(NEW_LINE);
        measurementString.append("<b>Inputs:</b>").append(NEW_LINE);
        measurementString.append("Opening Width: ").append(wdUtility.GetFractionString(wdMeasure_Opening_Width.getMeasurementInchDec())).append(NEW_LINE);
        measurementString.append("Picket Width: ").append(wdUtility.GetFractionString(wdMeasure_Picket_Width.getMeasurementInchDec())).append(NEW_LINE);
        measurementString.append("Max. Picket Space: ").append(wdUtility.GetFractionString(wdMeasure_Max_Space.getMeasurementInchDec()));

        // Stair rise and run appear only for a stair rail. Each block ends without a break, so the
        // next block adds its own.
        if(sw_Rail_Type.isChecked()) {
            measurementString.append(NEW_LINE);
            measurementString.append("Stair Rise: ").append(wdUtility.GetFractionString(wdMeasure_Stair_Rise.getMeasurementInchDec())).append(NEW_LINE);
            measurementString.append("Stair Run: ").append(wdUtility.GetFractionString(wdMeasure_Stair_Run.getMeasurementInchDec()));
        }

        measurementString.append(NEW_LINE);
        measurementString.append(NEW_LINE);
        measurementString.append("<b>Outputs:</b>").append(NEW_LINE);
        measurementString.append("Stair Angle: ").append(tv_stair_angle.getText()).append(NEW_LINE);
        measurementString.append("Number of Pickets: ").append(tv_NumPickets.getText()).append(NEW_LINE);
        measurementString.append("Picket Spacing: ").append(tv_Picket_Spacing.getText());

        ListView lvMeasurement = (ListView)findViewById(R.id.lv_Measurements);
        // Each layout mark is numbered from 1, as lm-(n), in list order.
        if(lvMeasurement.getCount() > 0){
            measurementString.append(NEW_LINE);
            measurementString.append(NEW_LINE);
            measurementString.append("<b>Layout Measurements:</b>");
            ListAdapter adapter = lvMeasurement.getAdapter();

            for (int i = 0; i < adapter.getCount(); i++){
                measurementString.append(NEW_LINE);
                measurementString.append("lm-(").append(i + 1).append("): ").append(adapter.getItem(i));
            }
        }

        // Add Pickets schematic.
        measurementString.append(NEW_LINE);
        measurementString.append(NEW_LINE);
        // Both schematics are appended whatever the rail type.
        measurementString.append("<img src='https://acmebuilders.example/FieldTools/Graphics/picket_spacer_flat.png' width='300'>");
        measurementString.append(NEW_LINE);
        measurementString.append(NEW_LINE);
        measurementString.append("<img src='https://acmebuilders.example/FieldTools/Graphics/picket_spacer_stair.png' width='300'>");

        // Add hint.
        measurementString.append(NEW_LINE);
        measurementString.append(NEW_LINE);
        measurementString.append(getString(R.string.layout_picket_spacer_hint)).append(NEW_LINE);

        //Add footer to the message.
        measurementString.append(NEW_LINE);
        measurementString.append(getString(R.string.share_get_wd_tools)).append(NEW_LINE);
        measurementString.append("<a href='https://play.google.com/store/apps/details?id=YOUR_APP_ID'>Acme Builders Field Tools</a>");

        //Send Email
        sendMail(true, "", getString(R.string.Activity_PicketSpacer)  + "-" + getString(R.string.Application_Name), measurementString.toString()  );

    }

    /**
     * aMList must already be set by Calculate. Arrays.asList gives a fixed-size view of the array,
     * and it is copied into an ArrayList because putStringArrayListExtra accepts only that type.
     */
    public void layItOut(View view){

        // Create a list from a string array and instantiate an ArrayList object with it.
        List<String> listMeasurements = Arrays.asList(aMList);
        ArrayList<String> alMeasurements = new ArrayList<>(listMeasurements);

        Intent intent = new Intent(this, LayItOut.class);
        // The receiving activity must read the list under this same key.
        intent.putStringArrayListExtra("alMeasurements", alMeasurements);
        startActivity(intent);
    }
}
