/*
 * Calculates how much ground-cover material an area needs, with results in volume, weight and, for
 * some materials, a unit count. onCreate reads the unit system, rounding accuracy and display
 * preferences, passes them to the thickness control and to the helper, fills the spinner from a
 * string resource, and restores the saved material and thickness. The spinner listener copies the
 * chosen material's figures into fields, and Calculate reads those fields. sendActivityData then
 * reads the results back from the text views and builds an HTML message for sendMail.
 */
package com.welnofen.wdfieldtools;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Results live only in the text views and the fields below, and ClearForm discards them by
 * restarting the activity.
 */
public class GroundCover extends BaseMenuActivity {

    Spinner           sp_ChooseGroundCover;
    EditText          et_GroundCoverArea;
    wd_measurement_control wdMeasure_GroundCoverThickness;
    TextView          tv_Volume, tv_Weight, tv_Unit, tv_Area_Label, tv_Unit_Label;
    LinearLayout      ll_Result;
    private AdView    mAdView;
    // instantiate WDUtility
    WDUtility                       wdUtility;
    /**
     * Set on each Calculate call, including calls that stop at validation; sendActivityData
     * reports the area from here rather than re-reading the text field.
     */
    double      dGroundCoverThickness, dGroundCoverArea;
    /**
     * Weight in lb per cubic foot and weight of one unit in lb for the selected material, copied
     * in by the spinner listener; a unit weight of 0 or less means no unit count is shown.
     */
    int         iGroundCoverUnitWeightChosen, iGroundCoverWeightChosen;
    /**
     * Read only in onCreate, so a change in settings takes effect only when the activity is
     * created again; any unit value other than "Imperial" takes the metric branches.
     */
    private String sMeasureUnit, sMeasureDisplayPref;
    /**
     * Material name for the shared message; null until the listener first fires.
     */
    String      sGroundCoverNameChosen;
    private int iPrefAccuracy;

    /**
     * ******************
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ground_cover);

        // set values and object references
        setterHelpFileName("help_ground_cover.html");

        sp_ChooseGroundCover = (Spinner) findViewById(R.id.sp_ChooseGroundCover);
        et_GroundCoverArea = (EditText) findViewById(R.id.et_GroundCoverArea);
        wdMeasure_GroundCoverThickness = (wd_measurement_control) findViewById(R.id.wdMeasure_GroundCoverThickness);
        tv_Volume = (TextView) findViewById(R.id.tv_Volume);
        tv_Weight = (TextView) findViewById(R.id.tv_Weight);
        tv_Area_Label = (TextView) findViewById(R.id.tv_Area_Label);
        tv_Unit = (TextView) findViewById(R.id.tv_Unit);
        tv_Unit_Label = (TextView) findViewById(R.id.tv_Unit_Label);
        ll_Result = (LinearLayout) findViewById(R.id.ll_Result);

        // Preferences are stored as strings, so the accuracy is parsed here; a stored value that
        // is not an integer makes parseInt throw and stops onCreate.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sMeasureUnit = prefs.getString("pref_unit_of_measure", "Imperial");
        iPrefAccuracy = Integer
                .parseInt(prefs.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = prefs.getString("pref_measurement_display", "Inch_Only");

        wdUtility = new WDUtility();
        // The helper and the thickness control below receive the same accuracy, unit system and
        // display preference.
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        wdMeasure_GroundCoverThickness.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_GroundCoverThickness.opsUnitMeasure = sMeasureUnit;
        wdMeasure_GroundCoverThickness.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_GroundCoverThickness.setMeasurementLabel("Ground Cover Thickness");
        wdMeasure_GroundCoverThickness.setInfoTag("Ground_Cover.Thickness_Of_Cover");

        // This label text is reused as the area caption in the shared message, so the caption
        // carries the unit.
        if (sMeasureUnit.equals("Imperial")) {
            tv_Area_Label.setText("Area ft\u00B2:");
        } else {
            tv_Area_Label.setText("Area m\u00B2:");
        }

        // populate spinner with ground cover information
        String[] aGroundCoverChoices = getResources().getStringArray(R.array.ground_cover_array);
        // Three parallel arrays indexed by spinner position; the listener reads all three at the
        // selected position.
        String[] groundCoverName = new String[aGroundCoverChoices.length];
        int[] groundCoverWeight = new int[aGroundCoverChoices.length];
        int[] groundCoverUnitWeight = new int[aGroundCoverChoices.length];

        for (int i = 0; i < aGroundCoverChoices.length; i++) {
            // Each entry needs at least three colon-separated parts with integers in the second
            // and third, for example name:100:40 for 100 lb/ft³ and a 40 lb unit; a shorter entry
            // throws ArrayIndexOutOfBoundsException and a non-integer throws
            // NumberFormatException.
            String[] splitStr = aGroundCoverChoices[i].split(":");
            groundCoverName[i] = splitStr[0];
            groundCoverWeight[i] = Integer.parseInt(splitStr[1]);   // weight per volume as specified
            groundCoverUnitWeight[i] = Integer.parseInt(splitStr[2]);   // weight per unit as specified
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, groundCoverName);
        sp_ChooseGroundCover.setAdapter(spinnerArrayAdapter);
        sp_ChooseGroundCover.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sSelectedText = (String) parent.getItemAtPosition(position);

                // Storing the figures in fields lets Calculate use them without knowing the
                // position.
                GroundCover.this.sGroundCoverNameChosen = groundCoverName[position];
                GroundCover.this.iGroundCoverWeightChosen = groundCoverWeight[position];
                GroundCover.this.iGroundCoverUnitWeightChosen = groundCoverUnitWeight[position];

                // The toast always reports pounds because the resource figures are lb and lb/ft³;
                // the metric conversion happens only in Calculate.
                String s = sSelectedText + "\n weight = " + groundCoverWeight[position] + " lb/ft\u00B3";
                // A unit weight of 0 or less leaves the unit line out here, just as Calculate
                // hides the unit result.
                if(iGroundCoverUnitWeightChosen > 0){
                    s += "\n unit weight = " + groundCoverUnitWeight[position] + " lb";
                }

                Toast.makeText(GroundCover.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // add support for saved preferences
        int iSelectedIndex = Integer.parseInt(prefs.getString("pref_ground_cover_material_type", "0"));
        // Restores the saved position, default 0 for the first entry; the listener then stores
        // that material's figures, which fills the fields before the user touches the spinner.
        sp_ChooseGroundCover.setSelection(iSelectedIndex);
        // saveInputsAsDefault stores the control's decimal thickness, and it comes back here as
        // the second argument of setMeasurement; 3.0 is used when nothing has been saved.
        String sSavedMeasurement = prefs.getString("pref_ground_cover_material_thickness", "3.0");
        wdMeasure_GroundCoverThickness.setMeasurement("", sSavedMeasurement, "", "");

        //  place to focus
        et_GroundCoverArea.requestFocus();

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) findViewById(R.id.adView);
        // build the ad request
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        // start loading ad
        mAdView.loadAd(adRequest);

    }

    /**
     * on PREPARE option
     * menu to be displayed
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Shows the Share item on this screen; returning true keeps the menu displayable.
        menu.findItem(R.id.Action_Share).setVisible(true);
        return true;
    }

    /**
     * handle a selected option
     * menu item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.Action_Share) {
            sendActivityData();
        } else if (item.getItemId() == R.id.Action_Save_Inputs_As_Default) {
            saveInputsAsDefault();
        }
        // Both handled items still reach the superclass call, so BaseMenuActivity also sees every
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * saveInputsAsDefault (view click handler)
     */
    public void saveInputsAsDefault(View view) {
        // Layout click entry point that delegates to the private overload shared with the menu
        // item.
        saveInputsAsDefault();
    }

    private void saveInputsAsDefault() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // The position, not the name, is stored, so reordering the resource array changes which
        // material is restored.
        int iPos = sp_ChooseGroundCover.getSelectedItemPosition();
        editor.putString("pref_ground_cover_material_type", String.valueOf(iPos));
        // apply writes asynchronously, so the toast can appear before the write reaches storage.
        editor.putString("pref_ground_cover_material_thickness", String.valueOf(wdMeasure_GroundCoverThickness.getMeasurementInchDec()));
        editor.apply();
        Toast.makeText(this, "Inputs saved as default.", Toast.LENGTH_SHORT).show();
    }

    /**
     * ClearForm
     */
    public void ClearForm(View view) {

        // Clears the form by finishing this activity and starting it again with the same intent;
        // the zero transitions hide the swap, and onCreate reloads the saved defaults rather than
        // the last inputs.
        this.finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Calculate
     */
    public void Calculate(View view) {
        // get form inputs
        dGroundCoverThickness = wdMeasure_GroundCoverThickness.getMeasurementInchDec();

        // get area
        if (et_GroundCoverArea.getText().toString().isEmpty() == true) {
            // An empty field becomes 0 so it fails the area check below with the same message as a
            // value of 0 or less.
            dGroundCoverArea = 0;
        } else {
            try {
                dGroundCoverArea = Double.parseDouble(et_GroundCoverArea.getText().toString());
            } catch (Exception e) {
                // Unparseable text, such as ".", is rejected like an empty field.
                dGroundCoverArea = 0;
            }
        }

        // validate greater than 0
        if (dGroundCoverArea <= 0) {
            // Area is checked before thickness, so when both are missing only the area message
            // appears; returning leaves any earlier results on screen.
            Toast.makeText(this, R.string.Exception_Enter_Value_For_Ground_Cover_Area, Toast.LENGTH_SHORT).show();
            return;
        }

        // validate greater than 0
        if (dGroundCoverThickness <= 0) {
            Toast.makeText(this, R.string.Exception_Enter_Value_For_Ground_Cover_Thickness, Toast.LENGTH_SHORT).show();
            return;
        }

        // calculate volume
        double dVolume;
        // Area in ft² times thickness in inches, divided by 12 inches per foot, gives ft³; 100 ft²
        // at 3 in gives 300 / 12 = 25 ft³.
        if (sMeasureUnit.equals("Imperial")) {
            dVolume = (dGroundCoverArea * dGroundCoverThickness) / 12.0;
        } else {
            // Dividing by 1000 treats the thickness as millimetres and gives m³: 10 m² at 75 mm
            // gives 750 / 1000 = 0.75 m³.
            dVolume = (dGroundCoverArea * dGroundCoverThickness) / 1000.0;
        }

        // display volume
        tv_Volume.setText(wdUtility.getVolumeString(dVolume));

        // calculate weight
        double dWeightRequestedVolume;
        String sWeightInfo;
        if (sMeasureUnit.equals("Imperial")) {
            // The resource weight is already lb/ft³: 100 lb/ft³ times 25 ft³ shows 2,500.0 lb, and
            // 2,500 / 2000 = 1.25 shows as 1.3 ton.
            dWeightRequestedVolume = iGroundCoverWeightChosen;
            sWeightInfo = String.format(Locale.US, "%,.1f", (dWeightRequestedVolume * dVolume))
                    + " lb ("
                    + String.format(Locale.US, "%,.1f", (dWeightRequestedVolume * dVolume) / 2000.0)
                    + " ton)";
        } else {
            // The tonne figure below is this kilogram total divided by 1000.
            // A cubic foot is 0.0283168 m³, so lb/ft³ becomes kg/m³.
            dWeightRequestedVolume = iGroundCoverWeightChosen / 2.20462 / 0.0283168;  // solve for weight in kg per m³
            // For 100 lb/ft³ the rate is about 1,601.8 kg/m³, so 0.75 m³ shows as about 1,201.4 kg
            // (1.2 tonne).
            sWeightInfo = String.format(Locale.US, "%,.1f", (dWeightRequestedVolume * dVolume))
                    + " kg ("
                    + String.format(Locale.US, "%,.1f", (dWeightRequestedVolume * dVolume) / 1000.0)
                    + " tonne)";
        }

        // calculate unit
        if(iGroundCoverUnitWeightChosen > 0) {
            // The unit weight is in lb; in metric the total above is in kg.
            double dUnit = (dWeightRequestedVolume * dVolume) / (sMeasureUnit.equals("Imperial")
                    ? iGroundCoverUnitWeightChosen : iGroundCoverUnitWeightChosen / 2.20462);
            // Rounds to one decimal before formatting: 2,500 lb over a 40 lb unit gives 62.5; in
            // metric the unit becomes 40 / 2.20462 ≈ 18.14 kg, so 1,201.4 kg gives about 66.2.
            dUnit = (double)Math.round(dUnit * 10) / 10;
            String sUnit = String.format(Locale.US, "%,.1f", dUnit);

            // show unit
            tv_Unit.setText(sUnit);
            // The label's visibility also decides whether sendActivityData adds a unit line.
            tv_Unit.setVisibility(View.VISIBLE);
            tv_Unit_Label.setVisibility(View.VISIBLE);
        }else{
            // hide unit
            tv_Unit.setText("");
            // GONE takes the row out of the layout, and clearing the text keeps a count from a
            // previous material from showing again.
            tv_Unit.setVisibility(View.GONE);
            tv_Unit_Label.setVisibility(View.GONE);
        }

        // display weight
        tv_Weight.setText(sWeightInfo);

        // hide keyboard
        WDUtility.hideKeyboard(this);

        // make result ll visible
        ll_Result.setVisibility(View.VISIBLE);

        // Reached only when both area and thickness are above zero.
        Toast.makeText(this, "Calculation Complete.", Toast.LENGTH_SHORT).show();
    }

    /**
     * ****************************
     * sendActivityData for sending
     */
    public void sendActivityData() {
        // validate that something to share
        if (tv_Volume.getText().toString().equals("")) {
            // The volume view stays empty until a Calculate call passes validation, so sharing is
            // refused before any result exists.
            Toast.makeText(this, "Nothing to share.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The body is HTML, so line breaks and bold headings are written as tags.
        StringBuilder sbFormText = new StringBuilder();
        // add settings information
        sbFormText.append("<b>Settings:</b>");
        sbFormText.append("<br>");
        // Rounding accuracy appears only for Imperial, as a fraction of an inch such as 1/16".
        if (sMeasureUnit.equals("Imperial")) {
            sbFormText.append("Rounding Accuracy: ");
            sbFormText.append("1/");
            sbFormText.append(iPrefAccuracy);
            sbFormText.append("\"");
            sbFormText.append("<br>");
            sbFormText.append("Measurement Display: ");
            // A display value other than the two known keys adds nothing after the caption.
            if (sMeasureDisplayPref.equals("Inch_Only")) {
                sbFormText.append("Inches only");
            } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                sbFormText.append("Feet and inches");
            }
        } else {
            sbFormText.append("Measurement Display: ");
            // Metric reuses the same preference keys and names them as millimetre and metre
            // displays.
            if (sMeasureDisplayPref.equals("Inch_Only")) {
                sbFormText.append("Millimeters only");
            } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                sbFormText.append("Meters and Millimeters");
            }
        }

        sbFormText.append("<br>");
        sbFormText.append("<br>");

        // add input values
        sbFormText.append("<b>Inputs:</b>");
        sbFormText.append("<br>");
        sbFormText.append("Material: ");
        sbFormText.append(this.sGroundCoverNameChosen);
        sbFormText.append("<br>");
        sbFormText.append(tv_Area_Label.getText().toString());
        sbFormText.append(" ");
        // This is the area stored by the last Calculate, which can differ from the text now in the
        // field.
        sbFormText.append(String.format(Locale.US, "%,.1f", this.dGroundCoverArea));
        sbFormText.append("<br>");
        sbFormText.append("Thickness: ");
        // Thickness is read fresh from the control at share time and formatted by the helper.
        sbFormText.append(wdUtility.GetFractionString(wdMeasure_GroundCoverThickness.getMeasurementInchDec()));
        sbFormText.append("<br>");

        sbFormText.append("<br>");

        // display outputs
        sbFormText.append("<b>Outputs:</b>");
        sbFormText.append("<br>");
        sbFormText.append("Volume: ");
        // Outputs are copied from the views exactly as displayed.
        sbFormText.append(tv_Volume.getText().toString());
        sbFormText.append("<br>");
        sbFormText.append("Weight: ");
        sbFormText.append(tv_Weight.getText().toString());
        sbFormText.append("<br>");

        // The unit line is included only when the last Calculate showed a unit count.
        if(tv_Unit_Label.getVisibility() == View.VISIBLE) {
            sbFormText.append("Unit: ");
            sbFormText.append(tv_Unit.getText().toString());
            sbFormText.append("<br>");
        }

        sbFormText.append("<br>");

        // add picture
        sbFormText.append("<img src='https://fieldtools.example/Graphics/ground_cover_model.png' width='300'>");
        sbFormText.append("<br>");
        sbFormText.append("<br>");

        // add hint information
        sbFormText.append(getString(R.string.Layout_GroundCover_Hint));

        // add app download message
        sbFormText.append("<br>");
        sbFormText.append("<br>");
        sbFormText.append(getString(R.string.share_get_wd_tools));
        sbFormText.append("<br>");
        sbFormText.append("<a href='https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER'>Acme Field Tools</a>");

        // The subject joins the activity title and application name with a hyphen; the HTML body
        // goes to the inherited sendMail along with the first two arguments.
        sendMail(true, "", getString(R.string.Activity_Ground_Cover) + "-" + getString(R.string.Application_Name), sbFormText.toString());
    }
}
