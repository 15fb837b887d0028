/*
 * Solves a right triangle from its run (side A) and rise (side B), giving the hypotenuse, both
 * acute angles and the roof pitch per 12 units of run, and can e-mail the results. onCreate loads
 * the unit, rounding and display preferences into both input controls and the formatting helper,
 * hides the save-defaults button and loads a banner ad. Calculate fills the result views and
 * reveals the grid. sendActivityData reads those views back, so it has content only after a
 * calculation. No inputs are stored as defaults on this screen.
 */
package com.welnofen.wdfieldtools;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RightTriangle extends BaseMenuActivity {
    wd_measurement_control wdMeasure_SideA_Length;
    wd_measurement_control wdMeasure_SideB_Length;
    GridLayout gl_result;

    /**
     * Formats results with the same preferences the two input controls receive.
     */
    WDUtility wdUtility;

    private String sMeasureUnit;
    private String sMeasureDisplayPref;
    private int iPrefAccuracy;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_triangle);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        setterHelpFileName("help_right_triangle.html");

        gl_result = (GridLayout) findViewById(R.id.gl_result);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sMeasureUnit = sharedPref.getString("pref_unit_of_measure", "Imperial");
        iPrefAccuracy = Integer.parseInt(sharedPref.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = sharedPref.getString("pref_measurement_display", "Inch_Only");

        wdUtility = new WDUtility();
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        wdMeasure_SideA_Length = (wd_measurement_control) findViewById(R.id.wdMeasure_Side_A);
        wdMeasure_SideA_Length.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_SideA_Length.opsUnitMeasure = sMeasureUnit;
        wdMeasure_SideA_Length.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_SideA_Length.setMeasurementLabel("Side A Length - Run");
        wdMeasure_SideA_Length.setInfoTag("Right_Triangle.Run");

        wdMeasure_SideB_Length = (wd_measurement_control) findViewById(R.id.wdMeasure_Side_B);
        wdMeasure_SideB_Length.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_SideB_Length.opsUnitMeasure = sMeasureUnit;
        wdMeasure_SideB_Length.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_SideB_Length.setMeasurementLabel("Side B Length - Rise");
        wdMeasure_SideB_Length.setInfoTag("Right_Triangle.Rise");

        // There is nothing to save here, so the save-defaults button is hidden; if the view is
        // absent, the exception is caught and creation continues.
        try {
            View vBT_SaveDefaults = findViewById(R.id.bt_SaveDefaults);
            vBT_SaveDefaults.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // Focus starts on the rise field.
        wdMeasure_SideB_Length.setInputFocus();

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Makes the share action visible here; findItem returns null if the inflated menu lacks
        // this id.
        MenuItem menuItem = menu.findItem(R.id.Action_Share);
        menuItem.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share returns true and skips the base class; save still falls through to it.
        if (item.getItemId() == R.id.Action_Share) {
            sendActivityData();
            return true;
        }
        if (item.getItemId() == R.id.Action_Save_Inputs_As_Default) {
            saveInputsAsDefault();
        }

        return super.onOptionsItemSelected(item);
    }

    public void saveInputsAsDefault(View view) {
        saveInputsAsDefault();
    }

    /**
     * Kept so the menu action and the click-handler overload give feedback instead of doing
     * nothing.
     */
    private void saveInputsAsDefault() {

        Toast.makeText(this, "No defaults to save.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Restarts this activity without animation, which clears the inputs and results.
     */
    public void ClearForm(View view) {
        this.finish();
        overridePendingTransition(0, 0);
        startActivity(this.getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Both sides must be positive; besides validating input, this keeps the divisions by side A
     * below finite.
     */
    public void Calculate(View view) {
        if (wdMeasure_SideA_Length.getMeasurementInchDec() <= 0) {
            Toast.makeText(this, R.string.Exception_Enter_Value_Side_A, Toast.LENGTH_SHORT).show();
            return;
        }

        if (wdMeasure_SideB_Length.getMeasurementInchDec() <= 0) {
            Toast.makeText(this, R.string.Exception_Enter_Value_Side_B, Toast.LENGTH_SHORT).show();
            return;
        }

        Double dSide_A, dSide_B, dAngle_b, dAngle_a, dHypotenuse_c, dRoofPitch;

        dSide_A = wdMeasure_SideA_Length.getMeasurementInchDec();
        dSide_B = wdMeasure_SideB_Length.getMeasurementInchDec();

        // Pythagoras: A = 3 and B = 4 give 5.
        dHypotenuse_c = Math.sqrt(Math.pow(dSide_A, 2) + Math.pow(dSide_B, 2));

        TextView tv_Side_C = (TextView) findViewById(R.id.tv_Side_C_Measurement);

        tv_Side_C.setText(wdUtility.GetFractionString(dHypotenuse_c));

        // The angle from level is atan(B/A) in degrees; 3 and 4 give 53.1301°, shown as 53.13°.
        dAngle_b = (Math.atan(dSide_B / dSide_A) * 180.0 / Math.PI);

        TextView tv_b_Angle = (TextView) findViewById(R.id.tv_b_Angle);
        // Round to two decimal places
        dAngle_b = Math.round(dAngle_b * 100.0) / 100.0;
        tv_b_Angle.setText(dAngle_b.toString() + "\u00B0");//"b" Degree symbol: \u00B0

        TextView tv_a_Angle = (TextView) findViewById(R.id.tv_a_Angle);
        // The other acute angle comes from the already rounded b and is rounded again: 90 − 53.13
        // = 36.87.
        dAngle_a = 90.0d - dAngle_b;
        tv_a_Angle.setText(Double.valueOf(Math.round(dAngle_a * 100.0) / 100.0).toString() + "\u00B0");//"a" Degree symbol: \u00B0

        //Roof Pitch
        dRoofPitch = 12.0 / dSide_A * dSide_B;


        TextView tv_Roof_Pitch = (TextView) findViewById(R.id.tv_Roof_Pitch);

        // Rise per 12 units of run, rounded to two places. Double.toString prints at least one
        // decimal, so run 24 and rise 6 give 3.0/12, and run 3 and rise 4 give 16.0/12.
        String sRoofPitch = Double.valueOf(Math.round(dRoofPitch * 100.0) / 100.0).toString() + "/12";

        tv_Roof_Pitch.setText(sRoofPitch);

        WDUtility.hideKeyboard(this);
        gl_result.setVisibility(View.VISIBLE);

        // Imperial reports the fraction denominator; any other unit reports millimeter rounding.
        if (sMeasureUnit.equals("Imperial")) {
            Toast.makeText(this, "Complete (1/" + iPrefAccuracy + " rounding)", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Complete 1 mm rounding)", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds an HTML e-mail of the settings, the inputs and the on-screen outputs, adds a diagram
     * and the layout hint, and passes it to the inherited sendMail.
     */
    public void sendActivityData() {
        TextView tv_Side_C_Measurement = (TextView) findViewById(R.id.tv_Side_C_Measurement);

        // Empty hypotenuse text means no calculation has been shown yet.
        if (tv_Side_C_Measurement.getText().equals("")){
            Toast.makeText(this, "Nothing to share.", Toast.LENGTH_SHORT).show();
            return;
        }


        StringBuilder sbResults = new StringBuilder();

        TextView tv_b_Angle = (TextView) findViewById(R.id.tv_b_Angle);
        TextView tv_a_Angle = (TextView) findViewById(R.id.tv_a_Angle);
        TextView tv_Roof_Pitch = (TextView) findViewById(R.id.tv_Roof_Pitch);

        sbResults.append("<b>Settings:</b>");
        sbResults.append("<br>");
        // Unknown display values leave the label with no text after it.
        if (sMeasureUnit.equals("Imperial")) {
            //IMPERIAL:
            sbResults.append("Rounding Accuracy: ").append("1/").append(iPrefAccuracy).append("\"");
            sbResults.append("<br>");
            sbResults.append("Measurement Display: ");
            if (sMeasureDisplayPref.equals("Inch_Only")) {
                sbResults.append("Inches only");
            }else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                sbResults.append("Feet and inches");
            }
        } else {
            //METRIC:
            sbResults.append("Measurement Display: ");

            if (sMeasureDisplayPref.equals("Inch_Only")) {
                sbResults.append("Millimeters only");
            } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                sbResults.append("Meters and Millimeters");
            }
        }
        sbResults.append("<br>");
        sbResults.append("<br>");

        sbResults.append("<b>Inputs:</b>");
        sbResults.append("<br>");
        // Inputs are read from the controls again and formatted with the result formatter.
        sbResults.append("Side A Length (Run): ").append(wdUtility.GetFractionString(wdMeasure_SideA_Length.getMeasurementInchDec()));
        sbResults.append("<br>");
        sbResults.append("Side B Length (Rise): ").append(wdUtility.GetFractionString(wdMeasure_SideB_Length.getMeasurementInchDec()));
        sbResults.append("<br>");
        sbResults.append("<br>");

        sbResults.append("<b>Outputs:</b>");
        sbResults.append("<br>");
        sbResults.append("Hypotenuse-C: ").append(tv_Side_C_Measurement.getText());
        sbResults.append("<br>");
        sbResults.append("Angle from Level-b: ").append(tv_b_Angle.getText());
        sbResults.append("<br>");
        sbResults.append("Angle from Plumb-a: ").append(tv_a_Angle.getText());
        sbResults.append("<br>");
        sbResults.append("Roof Pitch: ").append(tv_Roof_Pitch.getText());
        sbResults.append("<br>");
        sbResults.append("<br>");
        sbResults.append("<img src='https://fieldtools.example/Graphics/Right-Triangle-Model-02.png' width='300'>");
        sbResults.append("<br>");
        sbResults.append("<br>");
        sbResults.append(getString(R.string.layout_right_triangle_hint));
        sbResults.append("<br>");
        sbResults.append("<br>");
        sbResults.append(getString(R.string.share_get_wd_tools));
        sbResults.append("<br>");
        sbResults.append("<a href='https://play.google.com/store/apps/details?id=com.example.fieldtools'>Field Tools</a>");

        String sTo = "";
        // The subject joins the screen name and the application name with a dash.
        String sSubject = getString(R.string.Activity_Right_Triangle) + "-" + getString(R.string.Application_Name);
        String sMessage = sbResults.toString();
        boolean bHTML = true;
        sendMail(bHTML,sTo,sSubject,sMessage);
    }

}
