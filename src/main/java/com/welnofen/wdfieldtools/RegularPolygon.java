/*
 * Computes and shows the geometry of a regular polygon drawn inside or around a circle of entered
 * diameter, and can e-mail the results. The polygon comes from a spinner whose labels start with
 * the side count. onCreate loads the unit, rounding and display preferences into both the diameter
 * control and the formatting helper, then restores the saved polygon choice and inscribed switch
 * and loads a banner ad. Calculate fills the result views and reveals the result grid.
 * sendActivityData reads those same views back, so it has something to share only after Calculate
 * has run. saveInputsAsDefault writes the two choices that onCreate restores.
 */
package com.welnofen.wdfieldtools;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class RegularPolygon extends BaseMenuActivity {
    Spinner sp_ChoosePolygon;
    GridLayout gl_result;
    Switch sw_InOrCircum;
    /**
     * Diameter input; its value drives every result in Calculate and is shown again in the shared
     * message.
     */
    wd_measurement_control wdMeasure_Diameter;
    /**
     * Formats result values with the same preferences the input control receives, so input and
     * output agree on unit, precision and display style.
     */
    WDUtility wdUtility;

    /**
     * Preference values are cached once in onCreate, so a settings change takes effect only when
     * the activity is created again, for example through ClearForm.
     */
    private String sMeasureUnit;
    private String sMeasureDisplayPref;
    /**
     * Denominator for imperial rounding, for example 16 is reported as 1/16 rounding; it is parsed
     * from a string preference, so a non-numeric stored value makes onCreate throw.
     */
    private int iPrefAccuracy;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular_polygon);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Passes the help page name to the base activity for this screen.
        setterHelpFileName("help_regular_polygon.html");

        sp_ChoosePolygon = (Spinner) findViewById(R.id.sp_ChoosePolygon);
        gl_result = (GridLayout) findViewById(R.id.gl_result);
        sw_InOrCircum = (Switch) findViewById(R.id.sw_InOrCircum);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sMeasureUnit = sharedPref.getString("pref_unit_of_measure", "Imperial");
        iPrefAccuracy = Integer.parseInt(sharedPref.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = sharedPref.getString("pref_measurement_display", "Inch_Only");

        wdUtility = new WDUtility();
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        wdMeasure_Diameter = (wd_measurement_control) findViewById(R.id.wdMeasure_Diameter);
        wdMeasure_Diameter.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Diameter.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Diameter.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Diameter.setMeasurementLabel("Diameter Bounding Circle");
        wdMeasure_Diameter.setInfoTag("Regular_Polygon.Diameter_Bounding_Circle");


        //region Triggered user events
        sp_ChoosePolygon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Labels must match the cases below exactly; an unmatched label leaves the
                // previous image in place.
                String sSelectedPolygon = (String) parent.getItemAtPosition(position);

                ImageView iv_PolygonImage = (ImageView) findViewById(R.id.im_Polygon);

                switch (sSelectedPolygon){
                    case "3-Triangle":
                        iv_PolygonImage.setImageResource(R.drawable.polygon_triangle);
                        break;
                    case "4-Square":
                        iv_PolygonImage.setImageResource(R.drawable.polygon_square);
                        break;
                    case "5-Pentagon":
                        iv_PolygonImage.setImageResource(R.drawable.polygon_pentagon);
                        break;
                    case "6-Hexagon":
                        iv_PolygonImage.setImageResource(R.drawable.polygon_hexagon);
                        break;
                    case "7-Heptagon":
                        iv_PolygonImage.setImageResource(R.drawable.polygon_heptagon);
                        break;
                    case "8-Octagon":
                        iv_PolygonImage.setImageResource(R.drawable.polygon_octagon);
                        break;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //endregion


//region Load Save Defaults
        //Populate the default saved settings.
        int iDefaultSpinItem = Integer.parseInt(sharedPref.getString("pref_regular_polygon_polygon_type", "0"));
        // The position is stored as a string, hence the parse; the default of 0 selects the first
        // item. The listener is registered before this, so the restored choice also updates the
        // image.
        sp_ChoosePolygon.setSelection(iDefaultSpinItem);

        // The default false leaves the switch off, which Calculate treats as circumscribed.
        boolean bDefaultInScribed = sharedPref.getBoolean("pref_regular_polygon_scribed_type", false);
        sw_InOrCircum.setChecked(bDefaultInScribed);
//        endregion

        wdMeasure_Diameter.setInputFocus();

        // Builds a default Google Mobile Ads request and loads it into the layout's banner view.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Makes the share action visible on this screen; findItem returns null if the inflated
        // menu lacks this id, so the menu must contain it.
        MenuItem menuItem = menu.findItem(R.id.Action_Share);
        menuItem.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and save are handled here, and both then fall through to the base class, which
        // still receives every item.
        if (item.getItemId() == R.id.Action_Share) {
            sendActivityData();

        } else if (item.getItemId() == R.id.Action_Save_Inputs_As_Default) {
            saveInputsAsDefault();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * View-argument overload for use as a layout click handler; it delegates so the button and the
     * menu share one save path.
     */
    public void saveInputsAsDefault(View view) {
        saveInputsAsDefault();
    }

    private void saveInputsAsDefault(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();

        // These keys must match the ones read in onCreate; the spinner position is stored as a
        // string and parsed back there.
        sharedPrefEditor.putBoolean("pref_regular_polygon_scribed_type", sw_InOrCircum.isChecked());
        sharedPrefEditor.putString("pref_regular_polygon_polygon_type", String.valueOf(sp_ChoosePolygon.getSelectedItemPosition()));
        // apply writes asynchronously, so the toast can appear before the values reach storage.
        sharedPrefEditor.apply();

        Toast.makeText(this, "Inputs saved as default.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Resets the screen by finishing and restarting the same intent; the zero transitions hide the
     * swap, and onCreate reloads preferences and saved defaults.
     */
    public void ClearForm(View view) {
        this.finish();
        overridePendingTransition(0, 0);
        startActivity(this.getIntent());
        overridePendingTransition(0, 0);
    }

    public void ChoosePolygon(View view) {
        Toast.makeText(this, "In ChoosePolygon", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the whole calculation from the diameter and the selected polygon; a zero or negative
     * diameter stops with a message before any view changes.
     */
    public void Calculate(View view) {
        if (wdMeasure_Diameter.getMeasurementInchDec() <= 0) {
            Toast.makeText(this, R.string.Exception_Enter_Value_For_Diameter, Toast.LENGTH_SHORT).show();
            return;
        }

        String sSelectedPolygon;
        // A label such as 6-Hexagon splits into 6 and Hexagon; the part before the dash is the
        // side count, so a label without a leading integer throws NumberFormatException.
        sSelectedPolygon = sp_ChoosePolygon.getSelectedItem().toString();
        String[] splitSelectedPolygon = sSelectedPolygon.split("-");
        int iSidesPolygon = Integer.parseInt(splitSelectedPolygon[0]);
        String sPolygonName = splitSelectedPolygon[1];

        Double dInteriorAngle;
        Double dExteriorAngle;
        Double dDiameter = wdMeasure_Diameter.getMeasurementInchDec();
        Double dSideLength = 0.0;
        Double dArea;
        Double dPerimeter;

        // 180 less 360 divided by the side count, for example 6 sides gives 120.0°.
        dInteriorAngle = 180 - 360 / (double) iSidesPolygon;

        TextView tv_InteriorAngle = (TextView) findViewById(R.id.tv_Interior_Angle);
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        tv_InteriorAngle.setText(String.format(Locale.US, "%.1f", dInteriorAngle) + "\u00B0");


        // 180 minus the value above, for example 6 sides gives 60.0°.
        dExteriorAngle = 180 - dInteriorAngle;

        TextView tv_ExteriorAngle = (TextView) findViewById(R.id.tv_Exterior_Angle);
        tv_ExteriorAngle.setText(String.format(Locale.US, "%.1f", dExteriorAngle) + "\u00B0");

        // Checked means inscribed: the points touch the circle, so half the diameter is the
        // center-to-point distance; unchecked means the flats touch it. For a hexagon of diameter
        // 10, inscribed gives 10·sin 30° = 5.0 and circumscribed gives 10·tan 30° ≈ 5.774.
        if (sw_InOrCircum.isChecked()) {
            //Measure is inside the circle (Inscribed)
            dSideLength = dDiameter * Math.sin(Math.PI / iSidesPolygon);

        } else {
            //Measure is around the circle (Circumscribed)
            dSideLength = dDiameter * Math.tan(Math.PI / iSidesPolygon);

        }

        TextView tv_Side = (TextView) findViewById(R.id.tv_Side_Length);
        tv_Side.setText(wdUtility.GetFractionString(dSideLength));

        // Area is n·s²·cot(π/n)/4; a hexagon with side 5 gives 0.25·6·25·1.732 ≈ 64.95.
        dArea = 0.25 * iSidesPolygon * Math.pow(dSideLength, 2) * (1 / Math.tan(Math.PI / iSidesPolygon));

        TextView tv_Area = (TextView) findViewById(R.id.tv_Area);
        tv_Area.setText(wdUtility.GetAreaString(dArea));

        // A hexagon with side 5 gives 30.
        dPerimeter = dSideLength * iSidesPolygon;

        TextView tv_Perimeter = (TextView) findViewById(R.id.tv_Perimeter);

        tv_Perimeter.setText(wdUtility.GetFractionString(dPerimeter));

        Double dCenterToFlat;
        // The apothem is half the side times cot(π/n). A hexagon with side 5 gives 2.5·1.732 ≈
        // 4.33; the circumscribed side 5.774 gives 5.0, which is half the diameter.
        dCenterToFlat = (dSideLength * 0.5) * (1 / Math.tan(Math.PI / iSidesPolygon));
        TextView tv_dCenterToFlat = (TextView) findViewById(R.id.tv_Center_To_Flat);
        tv_dCenterToFlat.setText(wdUtility.GetFractionString(dCenterToFlat));


        Double dCenterToPoint;
        // The circumradius is s/(2·sin(π/n)); a hexagon with side 5 gives 5/(2·0.5) = 5.0, half
        // the diameter when inscribed.
        dCenterToPoint = dSideLength / (2 * Math.sin(Math.PI / iSidesPolygon));
        TextView tv_dCenterToPoint = (TextView) findViewById(R.id.tv_Center_To_Point);
        tv_dCenterToPoint.setText(wdUtility.GetFractionString(dCenterToPoint));

        WDUtility.hideKeyboard(this);
        // Results stay hidden until a calculation succeeds.
        gl_result.setVisibility(View.VISIBLE);

        // Imperial reports the fraction denominator; any other unit reports millimeter rounding.
        if (sMeasureUnit.equals("Imperial")){
            Toast.makeText(this, "Complete (1/" + iPrefAccuracy + " rounding)", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Complete 1 mm rounding)", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds an HTML e-mail body from the settings, the inputs and the on-screen results, and
     * hands it to the inherited sendMail with an empty recipient.
     */
    public void sendActivityData(){

        TextView tv_Results = (TextView)findViewById(R.id.tv_Side_Length);

        // An empty side length means Calculate has not filled the results yet.
        if (tv_Results.getText().equals("")){
            Toast.makeText(this, "Nothing to share.", Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuilder sbResults = new StringBuilder();



        TextView tv_InteriorAngle = (TextView) findViewById(R.id.tv_Interior_Angle);
        TextView tv_ExteriorAngle = (TextView) findViewById(R.id.tv_Exterior_Angle);
        TextView tv_Area = (TextView) findViewById(R.id.tv_Area);

        TextView tv_Perimeter = (TextView) findViewById(R.id.tv_Perimeter);

        TextView tv_CenterToFlat = (TextView) findViewById(R.id.tv_Center_To_Flat);
        TextView tv_CenterToPoint = (TextView) findViewById(R.id.tv_Center_To_Point);

        String sSelectedPolygon;
        sSelectedPolygon = sp_ChoosePolygon.getSelectedItem().toString();

        sbResults.append("<b>Settings:</b>");
        sbResults.append("<br>");
        // Metric reuses the Inch_Only and Feet_Inch preference values, mapped to millimeters and
        // to meters; any other value leaves the label with no text after it.
        if (sMeasureUnit.equals("Imperial")) {
            //IMPERIAL:
            sbResults.append("Rounding Accuracy: ").append("1/" + iPrefAccuracy + "\"");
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
        sbResults.append("Polygon Type: ");
        sbResults.append(sp_ChoosePolygon.getSelectedItem().toString());
        sbResults.append("<br>");
        sbResults.append("Polygon in relation to provided diameter measurement: ");
        if (sw_InOrCircum.isChecked()) {
            sbResults.append("Inscribed");
        } else {
            sbResults.append("Circumscribed");
        }
        sbResults.append("<br>");
        // The diameter is read from the control again and formatted like the results.
        sbResults.append("Diameter Entered: ").append(wdUtility.GetFractionString(wdMeasure_Diameter.getMeasurementInchDec()));
        sbResults.append("<br>");
        sbResults.append("<br>");

        sbResults.append("<b>Outputs:</b>");
        sbResults.append("<br>");
        // Outputs are copied as displayed text, so they carry the rounding and units the user saw.
        sbResults.append("Interior Angle: ").append(tv_InteriorAngle.getText());
        sbResults.append("<br>");
        sbResults.append("Exterior Angle: ").append(tv_ExteriorAngle.getText());
        sbResults.append("<br>");
        sbResults.append("Side Length: ").append(tv_Results.getText());
        sbResults.append("<br>");
        sbResults.append("Area: ").append(tv_Area.getText());
        sbResults.append("<br>");
        sbResults.append("Perimeter: ").append(tv_Perimeter.getText());
        sbResults.append("<br>");
        sbResults.append("Center to Flat: ").append(tv_CenterToFlat.getText());
        sbResults.append("<br>");
        sbResults.append("Center to point: ").append(tv_CenterToPoint.getText());
        sbResults.append("<br>");
        sbResults.append("<br>");

        // Uses the same labels as the spinner listener; an unmatched label adds no image.
        switch (sSelectedPolygon){
            case "3-Triangle":
                sbResults.append("<img src='https://fieldtools.example/Graphics/polygon_triangle.png' width='300'>");
                break;
            case "4-Square":
                sbResults.append("<img src='https://fieldtools.example/Graphics/polygon_square.png' width='300'>");
                break;
            case "5-Pentagon":
                sbResults.append("<img src='https://fieldtools.example/Graphics/polygon_pentagon.png' width='300'>");
                break;
            case "6-Hexagon":
                sbResults.append("<img src='https://fieldtools.example/Graphics/polygon_hexagon.png' width='300'>");
                break;
            case "7-Heptagon":
                sbResults.append("<img src='https://fieldtools.example/Graphics/polygon_heptagon.png' width='300'>");
                break;
            case "8-Octagon":
                sbResults.append("<img src='https://fieldtools.example/Graphics/polygon_octagon.png' width='300'>");
                break;
        }


        sbResults.append("<br>");
        sbResults.append("<br>");
        sbResults.append("<br>");
        sbResults.append("<br>");
        sbResults.append(getString(R.string.share_get_wd_tools));
        sbResults.append("<br>");
        sbResults.append("<a href='https://play.google.com/store/apps/details?id=com.example.fieldtools'>Field Tools</a>");

        String sTo = "";
        // The subject joins the screen name and the application name with a dash.
        String sSubject = getString(R.string.Activity_Regular_Polygon) + "-" + getString(R.string.Application_Name);
        String sMessage = sbResults.toString();
        boolean bHTML = true;
        sendMail(bHTML,sTo,sSubject,sMessage);
    }

}
