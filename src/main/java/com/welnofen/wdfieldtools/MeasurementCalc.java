/*
 * Runs a tape-measure calculator that keeps a running total in dCalcResult, a pending operator in
 * sCurrOperator and a right-hand operand in dNumOnRight. For + and − the operand comes from the
 * feet/inch/fraction control, and for × and ÷ it comes from a plain number field. Text watchers on
 * those inputs refresh dNumOnRight and a preview line as the user types. An operator button first
 * calls CalcResult to apply the pending operation and prepend a line to the history, then stores
 * the new operator and shows the matching input. Memory buttons keep a separate value, and
 * baseResultRefresh shows the total as a grouped decimal.
 */
package com.welnofen.wdfieldtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class MeasurementCalc extends BaseMenuActivity {
    private String sMeasureUnit ;  /* imperial or metric */
    private String sMeasureDisplayPref ; /* feet and inches or inches only */
    private int iPrefAccuracy ;  /* rounding accuracy for fractions */
    WDUtility wdUtility ;
    private String sCurrOperator = "" ;
    private double dCalcResult = 0 ;  // this is the sum of the input on the left
    /**
     * Pending right-hand operand, rewritten by the input watchers and reset to 0 after each
     * calculation.
     */
    private double dNumOnRight = 0 ;
    wd_measurement_control wdMeasure_Input ;
    private TextView tvResult ;
    private TextView tvHistory ;
    private EditText etInputNumber ;
    private TextView tvBaseResult ;  // result in the base unit (inches or mm)
    private TextView tvMemory ;
    /**
     * Neither clearResult nor clearHistory resets memory; only the "mc" button does.
     */
    private double dMemoryCurrent = 0 ;
    private LinearLayout llUnitlessNumber ;
    private EditText etWdMeasureFeet ;
    private EditText etWdMeasureInch ;
    private EditText etWdMeasureFracTop ;
    private EditText etWdMeasureFracBottom ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_calculator);

        // specify the help file for this activity
        setterHelpFileName("help_measurement_calculator.html");

        // Capture preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sMeasureUnit = preferences.getString("pref_unit_of_measure", "Imperial");
        // parseInt throws NumberFormatException if the stored preference is not a whole number.
        iPrefAccuracy = Integer.parseInt(preferences.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = preferences.getString("pref_measurement_display", "Inch_Only");

        wdUtility = new WDUtility() ;
        // Copying the preferences here makes every GetFractionString call in this class format
        // with the user's precision, unit and display choice.
        wdUtility.opiPrecisionRequest = iPrefAccuracy ;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref ;

        this.wdMeasure_Input = (wd_measurement_control) findViewById(R.id.wdMeasure_Calc_Input);
        wdMeasure_Input.opiPrecisionRequest = iPrefAccuracy ;
        wdMeasure_Input.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Input.opsMeasureDisplayPref = sMeasureDisplayPref ;
        wdMeasure_Input.setMeasurementLabel("Measurement") ;
        wdMeasure_Input.setInfoTag("MeasurementCalc.wdMeasure_Calc_Input");

        llUnitlessNumber = (LinearLayout) findViewById(R.id.llUnitlessNumber);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
        etInputNumber = (EditText) findViewById(R.id.etInputNumber);
        tvBaseResult = (TextView) findViewById(R.id.tvBaseResult);
        tvMemory = (TextView) findViewById(R.id.tvMemory);

        etInputNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text or text that does not parse (for example "1.2.") both leave the
                // operand at 0.
                if(etInputNumber.getText().toString().equals("")) {
                    dNumOnRight = 0 ;
                } else {
                    try {
                        dNumOnRight = Double.parseDouble(etInputNumber.getText().toString());
                    } catch (Exception e) {
                        dNumOnRight = 0 ;
                    }
                }
                String sNumRight = etInputNumber.getText().toString();
                // Preview line: the formatted total, the operator, then the text exactly as typed,
                // because the plain number is not a measurement to format.
                String sResult = wdUtility.GetFractionString(dCalcResult) + sCurrOperator + sNumRight;
                tvResult.setText(sResult);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // All four watchers on the control's fields share one body: any field edit rereads the
        // whole control through getMeasurementInchDec, so dNumOnRight always combines feet, inches
        // and fraction.
        etWdMeasureFeet = wdMeasure_Input.findViewById(R.id.et_Measure_Feet) ;
        etWdMeasureFeet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dNumOnRight = wdMeasure_Input.getMeasurementInchDec() ;
                String sNumRight = wdUtility.GetFractionString(dNumOnRight) ;
                String sResult = wdUtility.GetFractionString(dCalcResult) + sCurrOperator + sNumRight;
                tvResult.setText(sResult);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etWdMeasureInch = wdMeasure_Input.findViewById(R.id.et_Measure_Inch) ;
        etWdMeasureInch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dNumOnRight = wdMeasure_Input.getMeasurementInchDec() ;
                String sNumRight = wdUtility.GetFractionString(dNumOnRight) ;
                String sResult = wdUtility.GetFractionString(dCalcResult) + sCurrOperator + sNumRight;
                tvResult.setText(sResult);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etWdMeasureFracTop = wdMeasure_Input.findViewById(R.id.et_Measure_FracTop) ;
        etWdMeasureFracTop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dNumOnRight = wdMeasure_Input.getMeasurementInchDec() ;
                String sNumRight = wdUtility.GetFractionString(dNumOnRight) ;
                String sResult = wdUtility.GetFractionString(dCalcResult) + sCurrOperator + sNumRight;
                tvResult.setText(sResult);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etWdMeasureFracBottom = wdMeasure_Input.findViewById(R.id.et_Measure_FracBottom) ;
        etWdMeasureFracBottom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dNumOnRight = wdMeasure_Input.getMeasurementInchDec() ;
                String sNumRight = wdUtility.GetFractionString(dNumOnRight) ;
                String sResult = wdUtility.GetFractionString(dCalcResult) + sCurrOperator + sNumRight;
                tvResult.setText(sResult);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setup ads
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // initialize values
        Button bt_Clear = (Button) findViewById(R.id.bt_Clear) ;
        // Runs last because clearResult uses every view field bound above, and it sets the
        // starting state: zero total, no operator, measurement input visible.
        clearResult(bt_Clear) ;

    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view's window token identifies the window, so the feet field is used to hide the
            // keyboard when the screen is left.
            imm.hideSoftInputFromWindow(etWdMeasureFeet.getWindowToken(),0);
        }
    }

    /**
     * Resets the total and the pending operator but keeps memory and history; clearing
     * etInputNumber fires its watcher, which sets dNumOnRight back to 0.
     */
    public void clearResult(View v) {
        dCalcResult = 0 ;
        sCurrOperator = "";
        wdMeasure_Input.setMeasurement("", "", "", "");
        etInputNumber.setText("");
        // Cleared after the setText calls above because their watchers rewrite tvResult with a
        // preview.
        tvResult.setText("");
        baseResultRefresh();
        wdMeasure_Input.setVisibility(View.VISIBLE);
        llUnitlessNumber.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        }
        // With the inch-only display, focus goes to the inch field; otherwise the entry starts at
        // feet.
        if (sMeasureDisplayPref.equals("Inch_Only")) {
            etWdMeasureInch.requestFocus() ;
        } else {
            etWdMeasureFeet.requestFocus() ;
        }
    }

    /**
     * Prepended history means the newest line comes first, so 100 lines shows the older entries
     * too, and scrolling to the form's bottom brings the expanded list into view.
     */
    public void showHistory(View v) {
        Button btnClearHistory = (Button) findViewById(R.id.btnClearHistory);
        Button btnCloseHistory = (Button) findViewById(R.id.btnCloseHistory);
        WDUtility.hideKeyboard(this);
        btnClearHistory.setVisibility(View.VISIBLE);
        btnCloseHistory.setVisibility(View.VISIBLE);
        tvHistory.setMaxLines(100);
        final ScrollView scrollForm = (ScrollView) findViewById(R.id.sv_MainForm);
        int bottom = scrollForm.getBottom();
        scrollForm.scrollTo(0, bottom);
    }

    public void closeHistory(View v) {
        Button btnClearHistory = (Button) findViewById(R.id.btnClearHistory);
        Button btnCloseHistory = (Button) findViewById(R.id.btnCloseHistory);
        WDUtility.hideKeyboard(this);
        btnClearHistory.setVisibility(View.GONE);
        btnCloseHistory.setVisibility(View.GONE);
        // One line again, which shows only the newest entry because CalcResult prepends.
        tvHistory.setMaxLines(1);
    }

    public void clearHistory(View v) {
        tvHistory.setText("");
    }

    /**
     * CalcResult always runs first so the pending operation is settled before the new operator
     * replaces it; "=" sets no operator, so the total stays as a finished result and both inputs
     * are hidden.
     */
    public void AddOperator(View v) {
        Button btnOperation = (Button) v ;
        CalcResult() ;
        if (btnOperation.getText().equals("+") || btnOperation.getText().equals("\u2212")) {
            sCurrOperator = btnOperation.getText().toString();
            tvResult.setText(String.format("%s%s", wdUtility.GetFractionString(dCalcResult), sCurrOperator));
            // Addition and subtraction need a length, so the measurement control is emptied and
            // shown and the unitless field hidden.
            wdMeasure_Input.setMeasurement("", "", "", "");
            wdMeasure_Input.setVisibility(View.VISIBLE);
            llUnitlessNumber.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            }
            if (sMeasureDisplayPref.equals("Inch_Only")) {
                    etWdMeasureInch.requestFocus() ;
            } else {
                    etWdMeasureFeet.requestFocus() ;
            }
        }
        // Multiplication and division take a unitless factor, for example a total of 24 times 3
        // gives 72, so the plain number field is shown instead.
        if (btnOperation.getText().equals("\u00D7") || btnOperation.getText().equals("\u00F7")) {
            sCurrOperator = btnOperation.getText().toString();
            tvResult.setText(String.format("%s%s", wdUtility.GetFractionString(dCalcResult), sCurrOperator));
            wdMeasure_Input.setVisibility(View.GONE);
            // Clearing the field fires its watcher, which zeroes dNumOnRight and redraws the same
            // total-plus-operator preview.
            etInputNumber.setText("");
            llUnitlessNumber.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            }
            etInputNumber.requestFocus() ;
        }
        if (btnOperation.getText().equals("=")) {
            wdMeasure_Input.setVisibility(View.GONE);
            llUnitlessNumber.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etWdMeasureFeet.getWindowToken(), 0);
            }
        }
    }

    /**
     * With no pending operator, a zero total takes the operand as the first entry; a nonzero total
     * is kept and the operand is left untouched.
     */
    public void CalcResult() {
        boolean bError = false ;
        if ( sCurrOperator.equals("") ) {
            if (dCalcResult == 0) {
                dCalcResult = dNumOnRight ;
                dNumOnRight = 0 ;
            }
        } else {
            switch (sCurrOperator) {
                case "+" :
                    dCalcResult = dCalcResult + dNumOnRight;
                    break ;
                case "\u2212" :
                    dCalcResult = dCalcResult - dNumOnRight;
                    break ;
                case "\u00D7" :
                    dCalcResult = dCalcResult * dNumOnRight;
                    break ;
                case "\u00F7" :
                    // Dividing by zero leaves the total unchanged; the history still records that
                    // unchanged value, and the result line shows "Error".
                    if (dNumOnRight != 0) {
                        dCalcResult = dCalcResult / dNumOnRight;
                    } else {
                        bError = true ;
                    }
                    break ;
            }
            // Zeroing the operand keeps a later CalcResult from applying it a second time.
            dNumOnRight = 0 ;
            // History line is the preview plus "=" plus the new total, for example "12+6" then
            // "=18"; older lines are appended below it.
            String sHistory = tvResult.getText().toString() + "=" + wdUtility.GetFractionString(dCalcResult) ;

            if ( ! tvHistory.getText().toString().equals("")) {
                sHistory = sHistory + "\n" + tvHistory.getText().toString() ;
            }

            tvHistory.setText(sHistory);

            if (bError) {
                tvResult.setText("Error");
            } else {
                tvResult.setText(wdUtility.GetFractionString(dCalcResult));
            }
            // Marks the operation as consumed, so pressing "=" twice does not repeat it.
            sCurrOperator = "";
        }
        // Runs on both branches so the base-unit line always matches dCalcResult.
        baseResultRefresh() ;
    }

    /**
     * Button text picks the action; an unrecognised text does nothing.
     */
    public void memoryOperation(View v) {
        String sButtonText = ((Button)v).getText().toString() ;
        switch (sButtonText) {
            case "mr" :
                // With + or − pending, recalled memory becomes the right operand; otherwise,
                // including a pending × or ÷, memory replaces the total and the operator is
                // dropped.
                if (sCurrOperator.equals("+") || sCurrOperator.equals("\u2212")) {
                    tvResult.setText(String.format("%s%s%s", wdUtility.GetFractionString(dCalcResult), sCurrOperator, wdUtility.GetFractionString(dMemoryCurrent))) ;
                    dNumOnRight = dMemoryCurrent ;  // retrieve memory as the right-hand operand
                } else {
                    dNumOnRight = 0 ;
                    sCurrOperator = "";
                    tvResult.setText(wdUtility.GetFractionString(dMemoryCurrent));
                    dCalcResult = dMemoryCurrent ;
                }
                baseResultRefresh() ;
                // Both inputs are hidden, so the next step is an operator button rather than
                // typing over the recalled value.
                wdMeasure_Input.setVisibility(View.GONE);
                llUnitlessNumber.setVisibility(View.GONE);
                break ;
            case "m+" :
                // Adds the current total, not the pending operand; for example memory 10 and total
                // 5 give 15.
                dMemoryCurrent = dMemoryCurrent + dCalcResult ;
                tvMemory.setText(String.format("%s%s", "M: ", wdUtility.GetFractionString(dMemoryCurrent)));
                break ;
            case "m\u2212" :
                dMemoryCurrent = dMemoryCurrent - dCalcResult ;
                tvMemory.setText(String.format("%s%s", "M: ", wdUtility.GetFractionString(dMemoryCurrent)));
                break ;
            case "mc" :
                dMemoryCurrent = 0 ;
                tvMemory.setText(String.format("%s%s", "M: ", wdUtility.GetFractionString(dMemoryCurrent)));
                break ;
        }
    } // end memoryOperation

    public void baseResultRefresh() {
        String sResult ;
        if (sMeasureUnit.equals("Imperial")) {
            sResult = "Inch: " ;
        } else {
            sResult = "mm: " ;
        }
        // The pattern groups thousands and keeps up to six decimals, for example 1234.5 shows as
        // "1,234.5" after the label.
        sResult = sResult + " " + new DecimalFormat("#,##0.######").format(dCalcResult);
        tvBaseResult.setText(sResult);
    }
} // end class
