/*
 * Sizes a straight stair from a total rise, a largest allowed step rise and a step run, and lets
 * the user pick one of three rise counts to see marks, share or request a drawing. onCreate reads
 * unit, rounding and display preferences and copies them into the formatter and the three input
 * controls, so every value is formatted the same way. Calculate fills a three-row table; a row's
 * button then runs StairDetail, which records the choice in iRiseCnt and iRiserAdd and builds the
 * layout list in aMList. sendActivityData, EmailDrawingRequest and layItOut read that shared
 * state, so they rely on StairDetail having run since the last Calculate.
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
import android.widget.GridLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Screen that turns stair inputs into rise options and stringer layout marks, with the help page,
 * options menu and mail sending taken from BaseMenuActivity.
 */
public class Stairs extends BaseMenuActivity {

    /**
     * Layout marks from the last successful StairDetail; layItOut sends them on.
     */
    String[] aMList;
    /**
     * Offset of the chosen option, 0 to 2, read from the tag of the pressed row button; the rise
     * count is the minimum plus this value.
     */
    Integer iRiserAdd;
    /**
     * Rise count of the chosen option; 0 means no option is chosen, and sendActivityData and
     * EmailDrawingRequest refuse to run while it is 0.
     */
    Integer iRiseCnt = 0;
    /**
     * Written only by StairDetail; Calculate works with local variables of the same names.
     */
    Double dStepRise;
    /**
     * Written only by StairDetail, as (rises - 1) times the step run.
     */
    Double dTotalRun;
    GridLayout gl_result;
    Button bt_layoutMeasurements;
    Button bt_ReqDrawing;
    ListView lv_StairDetail;
    private String sMeasureUnit;
    private String sMeasureDisplayPref;
    private int iPrefAccuracy;

    private AdView mAdView;

    private int normalGridTvBackground;

    /**
     * The three input controls; every calculation reads them again through getMeasurementInchDec
     * rather than keeping copies.
     */
    wd_measurement_control wdMeasure_Total_Rise;
    wd_measurement_control wdMeasure_Max_Step_Rise;
    wd_measurement_control wdMeasure_Step_Run;
    /**
     * Formatter for output values, given the same precision, unit and display settings as the
     * input controls.
     */
    WDUtility wdUtility;

    /**
     * Platform line separator, used to lay out the plain-text drawing request.
     */
    public static final String newline = System.getProperty("line.separator");

    /**
     * Reads preferences, configures the formatter and inputs, fills the step inputs with saved
     * defaults, focuses Total Rise and requests a banner ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stairs);
        setterHelpFileName("help_stairs.html");

        bt_layoutMeasurements = (Button) findViewById(R.id.bt_layoutMeasurements);
        bt_ReqDrawing = (Button) findViewById(R.id.bt_ReqDrawing);

        lv_StairDetail = (ListView) findViewById(R.id.lv_StairDetail);

        gl_result = (GridLayout) findViewById(R.id.gl_result);

        // Get prefs //
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults apply when a preference was never saved: Imperial units, 1/16 rounding and
        // inch-only display.
        sMeasureUnit = mPrefs.getString("pref_unit_of_measure", "Imperial");
        // The rounding preference is stored as a string and parsed to an int, for example "16" for
        // 1/16.
        iPrefAccuracy = Integer.parseInt(mPrefs.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = mPrefs.getString("pref_measurement_display", "Inch_Only");

        // Prepare wdUtility with required preferences //
        wdUtility = new WDUtility();
        // These three settings must match the ones given to each input control so that entered and
        // displayed values agree.
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        // Each control gets the same three settings, then a label and an info tag of the form
        // "Stairs.<field>".
        wdMeasure_Total_Rise = (wd_measurement_control) findViewById(R.id.wdMeasure_Total_Rise);
        wdMeasure_Total_Rise.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Total_Rise.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Total_Rise.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Total_Rise.setMeasurementLabel("Total Rise");
        wdMeasure_Total_Rise.setInfoTag("Stairs.Total_Rise");

        wdMeasure_Max_Step_Rise = (wd_measurement_control) findViewById(R.id.wdMeasure_Max_Step_Rise);
        wdMeasure_Max_Step_Rise.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Max_Step_Rise.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Max_Step_Rise.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Max_Step_Rise.setMeasurementLabel("Max. Step Rise");
        wdMeasure_Max_Step_Rise.setInfoTag("Stairs.Max_Step_Rise");

        wdMeasure_Step_Run = (wd_measurement_control) findViewById(R.id.wdMeasure_Step_Run);
        wdMeasure_Step_Run.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Step_Run.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Step_Run.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Step_Run.setMeasurementLabel("Step Run");
        wdMeasure_Step_Run.setInfoTag("Stairs.Step_Run");

        // Get default values for Max Step Rise and Step Run from prefs //
        // Set default values for wdMeasure_Max_Step_Rise and wdMeasure_Step_Run //

        String sMaxStepRise = mPrefs.getString("pref_max_step_rise", "8.25");
        // Uses the value saved by saveInputsAsDefault, which is the string form of the control's
        // decimal value, or "8.25" when nothing is saved; Total Rise is never saved and starts
        // empty.
        wdMeasure_Max_Step_Rise.setMeasurement("", sMaxStepRise, "", "");

        String sStepRun = mPrefs.getString("pref_step_run", "10.00");
        wdMeasure_Step_Run.setMeasurement("", sStepRun, "", "");

        // Total Rise gets focus because it is the only input with no default.
        wdMeasure_Total_Rise.setInputFocus(); // Set focus to 1st input option //

        // You must call loadAd to request an ad //

        mAdView   = (AdView) findViewById(R.id.adView);
        // A default request with no targeting, loaded into the banner from the layout.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Shows the Share item on this screen; the base class prepares the menu first.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem itemShare = menu.findItem(R.id.Action_Share);
        // Returns true so the menu is displayed.
        itemShare.setVisible(true);
        return true;
    }

    /**
     * Handles Share and Save Inputs As Default here, then always hands the item to the base class
     * as well, so the base class also sees these two items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.Action_Share) {
            sendActivityData();
        } else if (item.getItemId() == R.id.Action_Save_Inputs_As_Default) {
            saveInputsAsDefault();
        }
        // The result comes from the base class even when this method handled the item.
        return super.onOptionsItemSelected(item);
    }

    // Save Inputs as default //
    public void saveInputsAsDefault(View view) {

        // Click handler from the layout; it does the same as the menu item.
        saveInputsAsDefault();

    }

    /**
     * Saves the current Max Step Rise and Step Run as preference strings so the next onCreate
     * loads them as defaults.
     */
    private void saveInputsAsDefault() {

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        // String.valueOf of the decimal value, for example "7.5", which onCreate passes back to
        // setMeasurement.
        editor.putString("pref_max_step_rise", String.valueOf(wdMeasure_Max_Step_Rise.getMeasurementInchDec()));
        editor.putString("pref_step_run", String.valueOf(wdMeasure_Step_Run.getMeasurementInchDec()));
        // apply writes in the background, so the toast appears without waiting for the write.
        editor.apply();

        Toast.makeText(this, "Inputs saved as default.", Toast.LENGTH_SHORT).show();

    }

    // End Save Inputs Functionality //

    public void ClearForm(View view) {

        // Clears the form by finishing this activity and starting it again with the same intent;
        // inputs return to their saved defaults and the table, list and choice are reset.
        finish();
        overridePendingTransition(0, 0);
        // Transition 0,0 on both calls so the restart shows no animation.
        startActivity(getIntent());
        overridePendingTransition(0, 0);

    }

    /**
     * Checks the three inputs and fills the three table rows for the minimum, minimum+1 and
     * minimum+2 rise counts. It also clears any earlier choice, list and highlight, so one of the
     * row buttons must be pressed again before sharing or laying out.
     */
    public void Calculate(View view) {

        // Inputs are checked in order and only the first zero or negative one is reported; nothing
        // is calculated until all three are above 0.
        if (wdMeasure_Total_Rise.getMeasurementInchDec() <= 0) {
            Toast.makeText(this, R.string.Exception_Enter_Value_Total_Rise, Toast.LENGTH_SHORT).show();
            return;
        }

        if (wdMeasure_Max_Step_Rise.getMeasurementInchDec() <= 0) {
            Toast.makeText(this, R.string.Exception_Enter_Value_Max_Step_Rise, Toast.LENGTH_SHORT).show();
            return;
        }

        if (wdMeasure_Step_Run.getMeasurementInchDec() <= 0) {
            Toast.makeText(this, R.string.Exception_Enter_Value_Step_Run, Toast.LENGTH_SHORT).show();
            return;
        }

        Double dTotalRise = wdMeasure_Total_Rise.getMeasurementInchDec();
        Double dMaxStepRise = wdMeasure_Max_Step_Rise.getMeasurementInchDec();
        Double dStepRun = wdMeasure_Step_Run.getMeasurementInchDec();

        // Fewest rises that keep each step at or below the maximum; for example total rise 100 and
        // max 8.25 give 100 / 8.25 = 12.12, rounded up to 13.
        int minNumRise = (int) Math.ceil(dTotalRise / dMaxStepRise); // Minimum # of rises //

        // Set minimum number of rises //
        if (minNumRise < 2) {
            // A stair needs at least two rises: total rise 7 with max 8.25 gives ceil(0.85) = 1,
            // which becomes 2, so each step rise is 3.5.
            minNumRise = 2;
        }

        Double dStepRise;
        double dTotalRun;
        double dStairAngle;

        // Values for 1st option array //

            iRiseCnt = minNumRise;
            // Option 1 splits the rise evenly: 100 / 13 = 7.692 per step.
            dStepRise = dTotalRise / minNumRise;
            // Run counts one tread fewer than rises: 12 treads at 10 give 120.
            dTotalRun = (minNumRise - 1) * dStepRun;
            // Angle of a step in degrees, rounded to two decimals: atan(7.692 / 10) is about
            // 37.57, and the display formats it to one decimal, 37.6.
            dStairAngle = Math.round(Math.atan(dStepRise / dStepRun) * 180.0 / Math.PI * 100.0) / 100.0;

            TextView tvNumRise1 = (TextView) findViewById(R.id.tv_Num_Rise_1);
            TextView tvStepRise1 = (TextView) findViewById(R.id.tv_Step_Rise_1);
            TextView tvTotalRun1 = (TextView) findViewById(R.id.tv_Total_Run_1);
            TextView tvStairAngle1 = (TextView) findViewById(R.id.tv_Stair_Angle_1);

            tvNumRise1.setText(String.valueOf(iRiseCnt));
            tvStepRise1.setText(wdUtility.GetFractionString(dStepRise));
            tvTotalRun1.setText(wdUtility.GetFractionString(dTotalRun));
            // Locale.US keeps the decimal point a dot on any device locale.
            tvStairAngle1.setText(String.format(Locale.US, "%.1f", dStairAngle) + "\u00B0");

        // Values for 2nd option array //

            iRiseCnt = minNumRise + 1;
            // Option 2 adds one rise: with the example, 14 rises, 100 / 14 = 7.143 per step and 13
            // x 10 = 130 of run.
            dStepRise = dTotalRise / (minNumRise + 1);
            dTotalRun = (minNumRise + 1 - 1) * dStepRun;
            dStairAngle = Math.round(Math.atan(dStepRise / dStepRun) * 180.0 / Math.PI * 100.0) / 100.0;

            TextView tvNumRise2 = (TextView) findViewById(R.id.tv_Num_Rise_2);
            TextView tvStepRise2 = (TextView) findViewById(R.id.tv_Step_Rise_2);
            TextView tvTotalRun2 = (TextView) findViewById(R.id.tv_Total_Run_2);
            TextView tvStairAngle2 = (TextView) findViewById(R.id.tv_Stair_Angle_2);

            tvNumRise2.setText(String.valueOf(iRiseCnt));
            tvStepRise2.setText(wdUtility.GetFractionString(dStepRise));
            tvTotalRun2.setText(wdUtility.GetFractionString(dTotalRun));
            tvStairAngle2.setText(String.format(Locale.US, "%.1f", dStairAngle) + "\u00B0");

        // Values for 3rd option array //

            iRiseCnt = minNumRise + 2;
            // Option 3 adds two rises: 15 rises, 100 / 15 = 6.667 per step and 14 x 10 = 140 of
            // run.
            dStepRise = dTotalRise / (minNumRise + 2);
            dTotalRun = (minNumRise + 2 - 1) * dStepRun;
            dStairAngle = Math.round(Math.atan(dStepRise / dStepRun) * 180.0 / Math.PI * 100.0) / 100.0;

            TextView tvNumRise3 = (TextView) findViewById(R.id.tv_Num_Rise_3);
            TextView tvStepRise3 = (TextView) findViewById(R.id.tv_Step_Rise_3);
            TextView tvTotalRun3 = (TextView) findViewById(R.id.tv_Total_Run_3);
            TextView tvStairAngle3 = (TextView) findViewById(R.id.tv_Stair_Angle_3);

            tvNumRise3.setText(String.valueOf(iRiseCnt));
            tvStepRise3.setText(wdUtility.GetFractionString(dStepRise));
            tvTotalRun3.setText(wdUtility.GetFractionString(dTotalRun));
            tvStairAngle3.setText(String.format(Locale.US, "%.1f", dStairAngle) + "\u00B0");

            Button bt_StairOpt1 = (Button) findViewById(R.id.bt_StairOpt1);
            Button bt_StairOpt2 = (Button) findViewById(R.id.bt_StairOpt2);
            Button bt_StairOpt3 = (Button) findViewById(R.id.bt_StairOpt3);

        // Makes the row buttons clickable; each one runs StairDetail with its tag as the option
        // offset.
        bt_StairOpt1.setClickable(true);
        bt_StairOpt2.setClickable(true);
        bt_StairOpt3.setClickable(true);

        // Hide ListView //
        lv_StairDetail.setVisibility(View.GONE);

        //Hide Layout List button //
        iRiseCnt = 0;
        // iRiseCnt held each row's count only while filling the table; resetting it to 0 marks
        // that no option is chosen yet.
        bt_layoutMeasurements.setVisibility(View.GONE);

        // Hide keyboard //
        WDUtility.hideKeyboard(this);

        // show result panel //
        gl_result.setVisibility(View.VISIBLE);

        // Add highlighting to grid row based on selection
        // Row 0 clears all highlighting; rows 1 to 3 highlight that row
        int chosenRow = 0;
        // Row 0 removes the highlight left by an earlier choice.
        highlightChosenRow(chosenRow);

        // Imperial reports the 1/n rounding taken from preferences; any other unit gets the
        // millimetre message.
        if (sMeasureUnit.equals("Imperial")) {
            Toast.makeText(this, "Complete (1/" + iPrefAccuracy + " rounding)", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Complete 1 mm rounding)", Toast.LENGTH_SHORT).show();
        }

    }

    // Code to Calculate Layout Measurements //

    public void StairDetail(View view) {

        // Row button handler; recomputes the minimum rise count from the current inputs, so
        // changing the inputs without pressing Calculate changes what the chosen option means.
        Double dTotalRise = wdMeasure_Total_Rise.getMeasurementInchDec();
        Double dMaxStepRise = wdMeasure_Max_Step_Rise.getMeasurementInchDec();
        Double dStepRun = wdMeasure_Step_Run.getMeasurementInchDec();

        // Same minimum as in Calculate; the two must agree for the chosen row to match the table.
        Integer nRiseCount = (int) Math.ceil(dTotalRise / dMaxStepRise); // Minimum # of rises //

        // Set minimum number of rises //
        if (nRiseCount < 2) {
            // Same floor of two rises as in Calculate.
            nRiseCount = 2;
        }

        // Get checked option //
        iRiserAdd = Integer.parseInt(view.getTag().toString());

        // 0 - 1st in list; 1 - 2nd in list; 2 - 3rd in list //
        // Highlight row = checked option + 1 (ex. 0 = row 1, 1 = row 2, etc..) //
        int chosenRow = iRiserAdd + 1;

        // The tag must parse as an integer; tags 0, 1 and 2 highlight rows 1, 2 and 3.
        highlightChosenRow(chosenRow);

        // Adjust the number rise count based on option chosen
        nRiseCount += iRiserAdd;

        // From here on, a non-zero iRiseCnt marks a chosen option for Share and the drawing
        // request.
        iRiseCnt = nRiseCount;

        // Calculate Measurement //

        if (nRiseCount > getiMaxLayoutListLength()) {
            // When the count is over the limit, the earlier option's list and layout button are
            // hidden and the choice is cleared, so Share and Lay It Out can't send its marks.
            layoutListLengthExceeded(nRiseCount);
            // Resetting the choice to 0 makes Share and the drawing request refuse until another
            // option is chosen.
            iRiseCnt = 0;
            highlightChosenRow(0);
            lv_StairDetail.setVisibility(View.GONE);
            bt_layoutMeasurements.setVisibility(View.GONE);
            return;
        }

        // One mark per tread, so 13 rises give 12 marks.
        int array_size = nRiseCount - 1;
        final String[] StairDetail = new String[array_size];

        // The chosen stair's step rise and run are kept in the fields, not in locals.
        dStepRise = dTotalRise / nRiseCount;                         // actual step rise
        dTotalRun = (nRiseCount - 1) * dStepRun;                    // actual needed run
        // Length of one step along the stringer, the hypotenuse of rise and run: sqrt(7.692² +
        // 10²) = sqrt(159.17) = 12.616 for the 13-rise example.
        double dStepLength = Math.sqrt(dStepRise * dStepRise + dStepRun * dStepRun);

        // Marks are running totals along the stringer: 12.616, 25.232 and so on up to 12 x 12.616
        // = 151.39 for the 12th mark.
        for (int i = 0; i < nRiseCount-1; i++) {
            StairDetail[i] = wdUtility.GetFractionString((i + 1) * dStepLength);
        }

        // Kept for layItOut, which sends these strings on.
        aMList = StairDetail;

        // Stripe colours are read once, outside getView, and captured by the adapter.
        int stripeEven = getEvenStripeColorInt();
        int stripeOdd = getOddStripeColorInt();

        // creating adapter for ListView with striped rows
        ListAdapter AdapterStairDetail = new ArrayAdapter<String>(this, R.layout.custom_tv_for_lv_layout_measurement, StairDetail){
            // Alternates row backgrounds: odd positions get the even colour and even positions the
            // odd colour, so the first row uses the odd colour.
            @Override
            public View getView(int position, View convertView, ViewGroup parent){
                // Get the current item from ListView
                View view = super.getView(position,convertView,parent);
                if (position % 2 == 1) {
                    view.setBackgroundColor(stripeEven);
                }else{
                    view.setBackgroundColor(stripeOdd);
                }
                return view;
            }
        };

        // Update ListView height accordingly //

        bt_ReqDrawing.setVisibility(View.VISIBLE);
        // The adapter is set before the height is updated, since the height depends on the rows
        // the adapter supplies.
        lv_StairDetail.setAdapter(AdapterStairDetail);
        WDUtility.updateListViewHeight(lv_StairDetail);
        lv_StairDetail.setVisibility(View.VISIBLE);
        // The layout button shows only when there are marks; two rises give one mark, so after the
        // earlier checks the list is not empty.
        if (AdapterStairDetail.getCount() > 0) {
            bt_layoutMeasurements.setVisibility(View.VISIBLE);
        } else {
            bt_layoutMeasurements.setVisibility(View.GONE);
        }

        Toast.makeText(this, "Complete (1/" + iPrefAccuracy + " rounding)", Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets all twelve cells of the three option rows to the plain border and default text
     * colour, then highlights row 1, 2 or 3; any other value, 0 included, leaves every row plain.
     */
    public void highlightChosenRow(int chosenRow) {

        // Get row cells //

        TextView tvNumRise1 = (TextView) findViewById(R.id.tv_Num_Rise_1);
        TextView tvStepRise1 = (TextView) findViewById(R.id.tv_Step_Rise_1);
        TextView tvTotalRun1 = (TextView) findViewById(R.id.tv_Total_Run_1);
        TextView tvStairAngle1 = (TextView) findViewById(R.id.tv_Stair_Angle_1);

        TextView tvNumRise2 = (TextView) findViewById(R.id.tv_Num_Rise_2);
        TextView tvStepRise2 = (TextView) findViewById(R.id.tv_Step_Rise_2);
        TextView tvTotalRun2 = (TextView) findViewById(R.id.tv_Total_Run_2);
        TextView tvStairAngle2 = (TextView) findViewById(R.id.tv_Stair_Angle_2);

        TextView tvNumRise3 = (TextView) findViewById(R.id.tv_Num_Rise_3);
        TextView tvStepRise3 = (TextView) findViewById(R.id.tv_Step_Rise_3);
        TextView tvTotalRun3 = (TextView) findViewById(R.id.tv_Total_Run_3);
        TextView tvStairAngle3 = (TextView) findViewById(R.id.tv_Stair_Angle_3);

        // Get row colors to initially set row to default //
        TextView tvOpt = (TextView) findViewById(R.id.tv_Opt);
        // The default text colour is taken from the tv_Opt cell, so restored rows match the
        // table's unhighlighted text.
        int colorRowTextDefault = tvOpt.getCurrentTextColor(); // Get row text color //
        int colorRowTextHighlight = getForegroundColor(); // Get row text color for highlight row //

        // Every cell is reset first so that only one row stays highlighted when the choice
        // changes.
        tvNumRise1.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvStepRise1.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvTotalRun1.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvStairAngle1.setBackground(getDrawable(R.drawable.wd_table_cell_border));

        tvNumRise2.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvStepRise2.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvTotalRun2.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvStairAngle2.setBackground(getDrawable(R.drawable.wd_table_cell_border));

        tvNumRise3.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvStepRise3.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvTotalRun3.setBackground(getDrawable(R.drawable.wd_table_cell_border));
        tvStairAngle3.setBackground(getDrawable(R.drawable.wd_table_cell_border));

        tvNumRise1.setTextColor(colorRowTextDefault);
        tvStepRise1.setTextColor(colorRowTextDefault);
        tvTotalRun1.setTextColor(colorRowTextDefault);
        tvStairAngle1.setTextColor(colorRowTextDefault);

        tvNumRise2.setTextColor(colorRowTextDefault);
        tvStepRise2.setTextColor(colorRowTextDefault);
        tvTotalRun2.setTextColor(colorRowTextDefault);
        tvStairAngle2.setTextColor(colorRowTextDefault);

        tvNumRise3.setTextColor(colorRowTextDefault);
        tvStepRise3.setTextColor(colorRowTextDefault);
        tvTotalRun3.setTextColor(colorRowTextDefault);
        tvStairAngle3.setTextColor(colorRowTextDefault);

        // Highlight selected row grid cell TextView and Text //

        if (chosenRow == 1) {
            // Highlight means the highlight border drawable plus the foreground colour from the
            // base class.
            tvNumRise1.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvStepRise1.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvTotalRun1.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvStairAngle1.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));

            tvNumRise1.setTextColor(colorRowTextHighlight);
            tvStepRise1.setTextColor(colorRowTextHighlight);
            tvTotalRun1.setTextColor(colorRowTextHighlight);
            tvStairAngle1.setTextColor(colorRowTextHighlight);

        } else if (chosenRow == 2) {

            tvNumRise2.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvStepRise2.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvTotalRun2.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvStairAngle2.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));

            tvNumRise2.setTextColor(colorRowTextHighlight);
            tvStepRise2.setTextColor(colorRowTextHighlight);
            tvTotalRun2.setTextColor(colorRowTextHighlight);
            tvStairAngle2.setTextColor(colorRowTextHighlight);

        } else if (chosenRow == 3) {

            tvNumRise3.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvStepRise3.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvTotalRun3.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));
            tvStairAngle3.setBackground(getDrawable(R.drawable.wd_table_cell_border_highlight));

            tvNumRise3.setTextColor(colorRowTextHighlight);
            tvStepRise3.setTextColor(colorRowTextHighlight);
            tvTotalRun3.setTextColor(colorRowTextHighlight);
            tvStairAngle3.setTextColor(colorRowTextHighlight);
        }

    }

    /**
     * Builds an HTML summary of settings, inputs, the three options, the chosen option and any
     * layout marks, and hands it to sendMail with an empty recipient.
     */
    public void sendActivityData() {

        // Generate message to be shared //

        if (iRiseCnt == 0) {

            Toast.makeText(this, "Please select an option from the table.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The body uses HTML tags such as <b> and <br>, not line separators.
        StringBuilder sbSendData = new StringBuilder();

        // Get values from table //

        TextView tvStepRise1 = (TextView) findViewById(R.id.tv_Step_Rise_1);
        // Option step rises are copied from the table text as shown, not recalculated.
        TextView tvStepRise2 = (TextView) findViewById(R.id.tv_Step_Rise_2);
        TextView tvStepRise3 = (TextView) findViewById(R.id.tv_Step_Rise_3);

        // The settings lines depend on the unit: Imperial adds the 1/n rounding, other units list
        // only the display mode.
        sbSendData.append("<b>Settings:</b>");
        sbSendData.append("<br>");

        if (sMeasureUnit.equals("Imperial")) {
            sbSendData.append("Rounding Accuracy: ");
            sbSendData.append("1/").append(iPrefAccuracy).append("\"");
            sbSendData.append("<br>");
            sbSendData.append("Measurement Display: ");

            // A display preference other than the two known values adds nothing after the label.
            if (sMeasureDisplayPref.equals("Inch_Only")) {
                sbSendData.append("Inches only");
            } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                sbSendData.append("Feet and inches");
            }
        } else {
            sbSendData.append("Measurement Display: ");

            if (sMeasureDisplayPref.equals("Inch_Only")) {
                sbSendData.append("Millimeters only");
            } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
                sbSendData.append("Meters and Millimeters");
            }
        }

        sbSendData.append("<br>");
        sbSendData.append("<br>");
        sbSendData.append("<b>Inputs:</b>");
        sbSendData.append("<br>");
        // Inputs are read from the controls at send time and formatted like the table values.
        sbSendData.append("Total Rise: ").append(wdUtility.GetFractionString(wdMeasure_Total_Rise.getMeasurementInchDec()));
        sbSendData.append("<br>");
        sbSendData.append("Max. Step Rise: ").append(wdUtility.GetFractionString(wdMeasure_Max_Step_Rise.getMeasurementInchDec()));
        sbSendData.append("<br>");
        sbSendData.append("Step Run: ").append(wdUtility.GetFractionString(wdMeasure_Step_Run.getMeasurementInchDec()));

        sbSendData.append("<br>");
        sbSendData.append("<br>");
        sbSendData.append("<b>#Rise Options:</b>");
        sbSendData.append("<br>");
        sbSendData.append("Opt. #1: ").append(tvStepRise1.getText()); // Get value from table cell //
        sbSendData.append("<br>");
        sbSendData.append("Opt. #2: ").append(tvStepRise2.getText()); // Get value from table cell //
        sbSendData.append("<br>");
        sbSendData.append("Opt. #3: ").append(tvStepRise3.getText()); // Get value from table cell //

        sbSendData.append("<br>");
        sbSendData.append("<br>");
        sbSendData.append("<b>Chosen Option Detail:</b>");
        sbSendData.append("<br>");
        // iRiserAdd 0 to 2 is shown as option 1 to 3.
        sbSendData.append("Opt.#").append(iRiserAdd + 1);
        sbSendData.append("<br>");
        sbSendData.append("# Rise: ").append(iRiseCnt.toString());
        sbSendData.append("<br>");
        // Rise, run and angle of the chosen option are recalculated from the current inputs and
        // iRiseCnt, with the same formulas as Calculate.
        double dStepRise = wdMeasure_Total_Rise.getMeasurementInchDec() / iRiseCnt;
        sbSendData.append("Step Rise: ").append(wdUtility.GetFractionString(dStepRise));
        sbSendData.append("<br>");
        double dStepRun = wdMeasure_Step_Run.getMeasurementInchDec();
        double dTotalRun = (iRiseCnt - 1) * dStepRun;
        sbSendData.append("Total Run: ").append(wdUtility.GetFractionString(dTotalRun));
        sbSendData.append("<br>");
        // Same two-decimal rounding as Calculate.
        double dStairAngle = Math.round(Math.atan(dStepRise / dStepRun) * 180.0 / Math.PI * 100.0) / 100.0;
        // Appended as the raw double, for example 37.57, not with one decimal as in the table.
        sbSendData.append("Stair Angle: ").append(dStairAngle).append("\u00B0");

        // Add detailed stair layout measurements, if they exist //

        int stairStringerListViewCount = lv_StairDetail.getCount();

        // The marks block is added only when the list has items.
        if (stairStringerListViewCount > 0) {

            ListAdapter StairDetailAdapter = lv_StairDetail.getAdapter();

            sbSendData.append("<br>");
            sbSendData.append("<br>");
            sbSendData.append("<b>Layout Measurements:</b>");

            // Each mark is numbered from 1 as lm-(n).
            int iAdapterCnt = StairDetailAdapter.getCount();

            for (int i = 0; i < iAdapterCnt; i++) {
                sbSendData.append("<br>");
                sbSendData.append("lm-(").append(i + 1).append("): ");
                sbSendData.append(StairDetailAdapter.getItem(i));
            }

        }

        // After the marks come a reference image, the stair hint text and a store link.
        sbSendData.append("<br>");
        sbSendData.append("<br>");
        sbSendData.append("<img src='https://fieldtools.example/Graphics/Stair-Model.png' width='300'>");
        sbSendData.append("<br>");
        sbSendData.append("<br>");
        sbSendData.append(getString(R.string.Layout_Stair_hint));
        sbSendData.append("<br>");
        sbSendData.append("<br>").append(getString(R.string.share_get_wd_tools));
        sbSendData.append("<br>");
        sbSendData.append("<a href='https://play.google.com/store/apps/details?id=YOUR_APP_ID'>Acme Field Tools</a>");

        String sEmailBody = sbSendData.toString();

        // Subject is the activity name and the application name joined by a hyphen.
        String sEmailSubject = getString(R.string.Activity_Stairs) + "-" + getString(R.string.Application_Name);
        // true with an empty address; EmailDrawingRequest passes false with a fixed address.
        sendMail(true, "", sEmailSubject, sEmailBody);

    }

    /**
     * Mails a drawing request to the address in resources, carrying the settings, total rise, step
     * run and chosen rise count twice: once as an XML block and once as a key=value line between
     * markers.
     */
    public void EmailDrawingRequest(@SuppressWarnings("UnusedParameters") View view) {

        // Get values from table //

        TextView tvStepRise1 = (TextView) findViewById(R.id.tv_Step_Rise_1);
        TextView tvStepRise2 = (TextView) findViewById(R.id.tv_Step_Rise_2);
        TextView tvStepRise3 = (TextView) findViewById(R.id.tv_Step_Rise_3);

        // Needs a chosen option, the same guard as sendActivityData.
        if (iRiseCnt == 0) {
            Toast.makeText(this, R.string.Exception_Select_An_Option, Toast.LENGTH_SHORT).show();
            return;
        }

        // Plain text with platform line separators, not HTML.
        StringBuilder sbSendData = new StringBuilder();

        sbSendData.append("Please send me a detailed stair stringer drawing.");
        sbSendData.append(newline).append(newline);

        // The XML is built by string joining with no escaping; only settings names and numbers go
        // into it.
        sbSendData.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append(newline);
        sbSendData.append("<StairRequest>").append(newline);
        sbSendData.append("  <Settings>").append(newline);
        sbSendData.append("    <MeasurementUnits>");

        // Any unit other than Imperial is written as Metric here, while the marker block below
        // writes the preference value as stored.
        if (sMeasureUnit.equals("Imperial")) {
            sbSendData.append("Imperial");
        } else {
            sbSendData.append("Metric");
        }

        sbSendData.append("</MeasurementUnits>").append(newline);
        // The rounding value as stored, for example 16.
        sbSendData.append("    <RoundingAccuracy>").append(iPrefAccuracy).append("</RoundingAccuracy>").append(newline);
        sbSendData.append("    <MeasurementDisplay>");

        // Uses the Imperial wording whatever the unit; an unknown display value leaves the element
        // empty.
        if (sMeasureDisplayPref.equals("Inch_Only")) {
            sbSendData.append("Inches only");
        } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
            sbSendData.append("Feet and inches");
        }

        sbSendData.append("</MeasurementDisplay>").append(newline);
        sbSendData.append("  </Settings>").append(newline);
        sbSendData.append("  <Inputs>").append(newline);
        // Two decimals with Locale.US so the decimal separator is always a dot.
        sbSendData.append("    <TotalRise>").append(String.format(Locale.US, "%.2f", wdMeasure_Total_Rise.getMeasurementInchDec())).append("</TotalRise>").append(newline);
        sbSendData.append("    <StepRun>").append(String.format(Locale.US, "%.2f", wdMeasure_Step_Run.getMeasurementInchDec())).append("</StepRun>").append(newline);
        sbSendData.append("  </Inputs>").append(newline);
        sbSendData.append("  <ChosenOption>").append(newline);
        sbSendData.append("    <NumRise>").append(iRiseCnt.toString()).append("</NumRise>").append(newline);
        sbSendData.append("  </ChosenOption>").append(newline);
        sbSendData.append("</StairRequest>").append(newline);

        sbSendData.append(newline);
        // The two markers enclose one line of key=value pairs separated by colons.
        sbSendData.append("@@@inputDataStart@@@");
        sbSendData.append(newline);
        // Pairs appear in the same order as the XML elements; Max Step Rise appears in neither
        // block.
        sbSendData.append("MeasurementUnits=").append(sMeasureUnit);
        sbSendData.append(":");
        sbSendData.append("RoundingAccuracy=").append(iPrefAccuracy);
        sbSendData.append(":");
        sbSendData.append("MeasurementDisplay=");

        if (sMeasureDisplayPref.equals("Inch_Only")) {
            sbSendData.append("Inches only");
        } else if (sMeasureDisplayPref.equals("Feet_Inch")) {
            sbSendData.append("Feet and inches");
        }

        sbSendData.append(":");
        sbSendData.append("TotalRise=").append(String.format(Locale.US, "%.2f", wdMeasure_Total_Rise.getMeasurementInchDec()));
        sbSendData.append(":");
        sbSendData.append("StepRun=").append(String.format(Locale.US, "%.2f", wdMeasure_Step_Run.getMeasurementInchDec()));
        sbSendData.append(":");
        // A colon follows the last pair as well, so every pair ends with a colon.
        sbSendData.append("NumRise=").append(iRiseCnt.toString());
        sbSendData.append(":");

        // The end marker sits on its own line after the data line.
        sbSendData.append(newline);
        sbSendData.append("@@@inputDataEnd@@@");

        sbSendData.append(newline).append(newline);
        sbSendData.append("Thank You!");

        String sEmailBody = sbSendData.toString();
        String sEmailAddress = getString(R.string.Request_Drawing_Email_Address);
        String sEmailSubject = getString(R.string.Request_Drawing_Email_Subject);
        // false with the address and subject from resources.
        sendMail(false, sEmailAddress, sEmailSubject, sEmailBody);

    }

    // Open LayItOut with the calculated layout measurements //
    public void layItOut(View view) {

        // Uses the marks from the last successful StairDetail; Arrays.asList gives a fixed-size
        // view of the array.
        List<String> aStairMeasureList = Arrays.asList(aMList);

        // Instantiate ArrayList //

        ArrayList<String> alMeasurements = new ArrayList<String>(aStairMeasureList);

        // Copying into an ArrayList is required because putStringArrayListExtra takes an
        // ArrayList.
        Intent intent = new Intent(this, LayItOut.class);

        // LayItOut reads the marks under the key "alMeasurements".
        intent.putStringArrayListExtra("alMeasurements", alMeasurements);

        this.startActivity(intent);

    }

    // End layItOut method //

}
