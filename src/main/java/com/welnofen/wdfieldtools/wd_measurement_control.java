/*
 * A compound input view for one length: feet, inches and a fraction for Imperial, or metres,
 * centimetres and millimetres in the same fields for Metric. The owner must set the three public
 * settings fields before calling the setters or getters, since they branch on them. setMeasurement
 * fills the fields through WDUtility.measureSplit, and getMeasurementInchDec reads them back as
 * one number. The array methods format equal divisions of that number with GetFractionString.
 */
package com.welnofen.wdfieldtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class wd_measurement_control extends LinearLayout {

    /**
     * Copied into each WDUtility this view creates; opsUnitMeasure also picks between the Imperial
     * and Metric layouts and sums.
     */
    public Integer opiPrecisionRequest;
    public String opsMeasureDisplayPref, opsUnitMeasure;
    private TextView tvMeasurmentLabel;
    private EditText etMeasurementFeet, etMeasurementInch, etMeasurementFracTop, etMeasurementFracBottom;
    private TextView tvMeasurementFracSlash, tvInfoButton, tvFeetMark, tvInchMark;

    /**
     * Both constructors inflate the layout into this view before loadViews, so the child lookups
     * can find their views.
     */
    public wd_measurement_control(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wd_measurement_control, this);
        loadViews();
    }

    public wd_measurement_control(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wd_measurement_control, this);
        loadViews();
    }

    private void loadViews() {
        tvMeasurmentLabel = (TextView) findViewById(R.id.tv_MeasurementLabel);
        etMeasurementFeet = (EditText) findViewById(R.id.et_Measure_Feet);
        etMeasurementInch = (EditText) findViewById(R.id.et_Measure_Inch);
        etMeasurementFracTop = (EditText) findViewById(R.id.et_Measure_FracTop);
        etMeasurementFracBottom = (EditText) findViewById(R.id.et_Measure_FracBottom);
        tvMeasurementFracSlash = (TextView) findViewById(R.id.tv_FracSlash);
        tvInfoButton = (TextView) findViewById(R.id.tv_Info_Button);
        tvFeetMark = (TextView) findViewById(R.id.tv_Feet_Mark);
        tvInchMark = (TextView) findViewById(R.id.tv_Inch_Mark);
    }


    public void setInfoTag(String tag){
        tvInfoButton.setTag(tag);
    }

    /**
     * In Metric the feet, inch and numerator fields are reused as m, cm and mm, and the
     * denominator, slash and unit marks are set to GONE so they take no space.
     */
    public void setMeasurementLabel(String label) {
        if (opsUnitMeasure.equals("Imperial")) {
            tvMeasurmentLabel.setText(label);
            etMeasurementFeet.setHint("Feet");
            etMeasurementInch.setHint("Inch");
            etMeasurementFracTop.setHint("");
            etMeasurementFracBottom.setVisibility(View.VISIBLE);
            tvMeasurementFracSlash.setVisibility(View.VISIBLE);
            tvFeetMark.setVisibility(View.VISIBLE);
            tvInchMark.setVisibility(View.VISIBLE);

        } else { // metric
            tvMeasurmentLabel.setText(label + " (m, cm, mm)");
            etMeasurementFeet.setHint("m");
            etMeasurementInch.setHint("cm");
            etMeasurementFracTop.setHint("mm");
            etMeasurementFracBottom.setVisibility(View.GONE);
            tvMeasurementFracSlash.setVisibility(View.GONE);
            tvFeetMark.setVisibility(View.GONE);
            tvInchMark.setVisibility(View.GONE);
        }
    }


    public boolean setMeasurement(String inLabel, String inMeasurement, String inInfoTag, String inHint) {

        String[] sMeasure;

        WDUtility wdUtility = new WDUtility();
        wdUtility.opsMeasureDisplayPref = opsMeasureDisplayPref;
        wdUtility.opsUnitMeasure = opsUnitMeasure;
        wdUtility.opiPrecisionRequest = opiPrecisionRequest;

        // Metric input comes back with the millimetres in slot 2, which lands in the numerator
        // field that Metric uses for mm. Unlabelled Imperial values off the precision grid stay
        // whole in the inch field.
        sMeasure = wdUtility.measureSplit(inMeasurement, false);

        etMeasurementFeet.setText(sMeasure[0]);
        etMeasurementInch.setText(sMeasure[1]);
        etMeasurementFracTop.setText(sMeasure[2]);
        etMeasurementFracBottom.setText(sMeasure[3]);

        return true;
    }


    /**
     * Returns inches for Imperial or millimetres for Metric; empty or unparseable fields count as
     * 0. Example: 3 ft, 4 in, 1/4 gives 36 + 4 + 0.25 = 40.25; Metric 1 m, 25 cm, 3 mm gives 1000
     * + 250 + 3 = 1253.
     */
    public double getMeasurementInchDec() {
        double returnValue;
        double dFeet = 0.0;
        double dInch = 0.0;
        double dFracTop = 0.0;
        double dFracBottom = 0.0;

        if (!etMeasurementFeet.getText().toString().isEmpty()){
            try {
                dFeet = Double.parseDouble(etMeasurementFeet.getText().toString());
            }
            catch (Exception e) {
                dFeet = 0;
            }
        }

        if (!etMeasurementInch.getText().toString().isEmpty()){
            try {
                dInch = Double.parseDouble(etMeasurementInch.getText().toString());
            }
            catch (Exception e) {
                dInch = 0;
            }
        }

        if (!etMeasurementFracTop.getText().toString().isEmpty()){
            try {
                dFracTop = Double.parseDouble(etMeasurementFracTop.getText().toString());
            }
            catch (Exception e) {
                dFracTop = 0;
            }
        }

        if (!etMeasurementFracBottom.getText().toString().isEmpty()){
            try {
                dFracBottom = Double.parseDouble(etMeasurementFracBottom.getText().toString());
            }
            catch (Exception e) {
                dFracBottom = 0;
            }
        }

        if (opsUnitMeasure.equals("Imperial")){
            // The fraction is added only when both parts are non-zero, so a lone numerator or a
            // zero denominator is ignored.
            if ((dFracTop != 0) && (dFracBottom != 0)){
                returnValue = (dFeet * 12) + dInch + (dFracTop / dFracBottom);
            } else {
                returnValue = (dFeet * 12) + dInch;
            }
        } else { // Metric
            returnValue = (dFeet * 1000) + (dInch * 10) + dFracTop;
        }

        return returnValue;
    }


    /**
     * Picks the fewest equal pieces no longer than divideBy and returns the mark at the end of
     * each: 100 with divideBy 30 gives ceil(3.33) = 4 pieces of 25, so 25, 50, 75 and 100.
     * Formatting settings come from the arguments, but the total uses this view's opsUnitMeasure.
     * A zero total gives an empty array.
     */
    public String[] getDivMeasurementArray(double divideBy, int precision, String measureUnit, String measureDispPref) {
        double wholeMeasure = getMeasurementInchDec();
        int numDivisionsForCalc = (int)Math.ceil(wholeMeasure / divideBy);

        // use instance of outside class to run formatted measurement output
        WDUtility wdUtility = new WDUtility();
        wdUtility.opsUnitMeasure = measureUnit;
        wdUtility.opiPrecisionRequest = precision;
        wdUtility.opsMeasureDisplayPref = measureDispPref;


        String[] sReturnArray = new String[numDivisionsForCalc];
        double dividedMeasure;

        for (int i = 1; i <= sReturnArray.length; i++) {
            dividedMeasure = (wholeMeasure / numDivisionsForCalc) * i;
            sReturnArray[i-1] = wdUtility.GetFractionString(dividedMeasure);
        }

        return sReturnArray;
    }


    /**
     * Returns numSpaces marks at equal steps, the last being the full measurement: 90 with 3
     * spaces gives 30, 60 and 90.
     */
    public String[] getNumSpacesMeasurementArray(int numSpaces, int precision, String measureUnit, String measureDispPref) {

        double wholeMeasure = getMeasurementInchDec();

        // use instance of outside class to run formatted measurement output
        WDUtility wdUtility = new WDUtility();
        wdUtility.opsUnitMeasure = measureUnit;
        wdUtility.opiPrecisionRequest = precision;
        wdUtility.opsMeasureDisplayPref = measureDispPref;

        String[] sReturnArray;
        sReturnArray = new String[numSpaces];
        double dividedMeasure;

        for (int i = 1; i <= sReturnArray.length; i++) {
            dividedMeasure = (wholeMeasure / numSpaces) * i;
            sReturnArray[i-1] = wdUtility.GetFractionString(dividedMeasure);
        }
        return sReturnArray;
    }

    /**
     * Inch_Only starts entry in the inch field; any other display preference starts with the feet
     * field.
     */
    public void setInputFocus(){

        if (opsMeasureDisplayPref.equals("Inch_Only")){
            etMeasurementInch.requestFocus(View.FOCUS_RIGHT);
        } else {
            etMeasurementFeet.requestFocus(View.FOCUS_RIGHT);
        }

    }
}
