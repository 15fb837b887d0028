/*
 * Works out a deck board layout from the deck width, board width, gap and boards-per-mark count.
 * onCreate loads preferences into the WDUtility helper and the three measurement controls and
 * fills in saved defaults. Calculate validates the inputs and derives the number of boards, the
 * leftover rip width, a two-rip width and cumulative layout marks. It writes these into the result
 * views and aMList. sendActivityData reads those views back into an HTML share body, and layItOut
 * passes aMList to LayItOut, so both depend on Calculate having run first.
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

public class Decking extends BaseMenuActivity {

    /**
     * All three controls get the same unit, precision and display preferences in onCreate, and
     * Calculate reads each one in decimal inches through getMeasurementInchDec.
     */
    wd_measurement_control wdMeasure_Deck_Width;
    wd_measurement_control wdMeasure_Decking_Width;
    wd_measurement_control wdMeasure_Decking_Gap;

    /**
     * Holds the marks from the last Calculate run that finished building a list; layItOut reads
     * it, and a run that stops at the length limit leaves it unchanged.
     */
    String [] aMList;

    /**
     * Loaded once in onCreate; a preference change takes effect only when the activity is created
     * again, for example through ClearForm.
     */
    private String  sMeasureUnit;
    private String  sMeasureDisplayPref;
    private int     iPrefAccuracy;

    /**
     * Shown only when the last list has at least one entry, so the one-rip/two-rip choice is
     * offered only when there are marks it can shift.
     */
    LinearLayout  ll_SelectRipCount;
    GridLayout gl_result;

    /**
     * Formats every displayed and shared length and resizes the list view, so it must carry the
     * same preferences as the input controls.
     */
    WDUtility wdUtility;
    Button bt_layoutMeasurements;
    EditText et_LMBoardCnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decking);

        setterHelpFileName("help_decking.html");

        // cache the layout measurement button so it can be hidden and shown as measurements are added and removed.
        bt_layoutMeasurements = (Button)findViewById(R.id.bt_layoutMeasurements);

        // cache the grid layout so it can be hidden and shown as results are added and removed
        gl_result = (GridLayout) findViewById(R.id.gl_result);

        // cache the ll_SelectRipCount element so it can be hidden and shown as results are added and removed
        ll_SelectRipCount = (LinearLayout) findViewById(R.id.ll_SelectRipCount);

        // get preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sMeasureUnit = sharedPref.getString("pref_unit_of_measure", "Imperial"); //default is "Imperial"
        // The accuracy preference is stored as text and parsed here; with the default of 16,
        // results round to 1/16 inch.
        iPrefAccuracy = Integer.parseInt(sharedPref.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = sharedPref.getString("pref_measurement_display", "Inch_Only");

        // instantiate utility class
        wdUtility = new WDUtility();

        // Copies the preferences into the formatter so results match the units and rounding of the
        // values entered.
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        //Custom View for taking width measurements
        wdMeasure_Deck_Width = (wd_measurement_control)findViewById(R.id.wdMeasure_Deck_Width);
        wdMeasure_Deck_Width.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Deck_Width.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Deck_Width.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Deck_Width.setMeasurementLabel("Deck Width");
        wdMeasure_Deck_Width.setInfoTag("Decking.Deck_Width");

        //Custom View for taking width measurements
        wdMeasure_Decking_Width = (wd_measurement_control)findViewById(R.id.wdMeasure_Decking_Width);
        wdMeasure_Decking_Width.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Decking_Width.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Decking_Width.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Decking_Width.setMeasurementLabel("Decking Width");
        wdMeasure_Decking_Width.setInfoTag("Decking.Decking_Width");

        //Custom View for taking gap measurements
        wdMeasure_Decking_Gap = (wd_measurement_control)findViewById(R.id.wdMeasure_Decking_Gap);
        wdMeasure_Decking_Gap.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Decking_Gap.opsUnitMeasure = sMeasureUnit;
        wdMeasure_Decking_Gap.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Decking_Gap.setMeasurementLabel("Decking Gap");
        wdMeasure_Decking_Gap.setInfoTag("Decking.Decking_Gap");

        // populate default measurements
        String sDeckingWidth = sharedPref.getString("pref_decking_width", "5.5");
        // Only the second argument is filled, with the saved decimal-inch value that
        // saveInputsAsDefault writes, for example 5.5 and 0.25 by default.
        wdMeasure_Decking_Width.setMeasurement("", sDeckingWidth, "", "");

        String sDeckingGap = sharedPref.getString("pref_decking_gap", "0.25");
        wdMeasure_Decking_Gap.setMeasurement("", sDeckingGap, "", "");

        // populate # of boards
        String sLMBoardCnt = sharedPref.getString("pref_lm_board_cnt", "4");
        et_LMBoardCnt = (EditText) findViewById(R.id.et_LMBoardCnt);
        et_LMBoardCnt.setText(sLMBoardCnt);

        Switch sw = (Switch)findViewById(R.id.sw_Num_Rips);
        // The switch decides whether marks use the one-rip or the two-rip offset, and Calculate
        // reads its state when it builds the list.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Button bt = (Button)findViewById(R.id.bt_Calculate);
                // Both branches perform the same click on bt_Calculate, so any toggle of the
                // switch fires that button's click handler.
                if(isChecked)
                    bt.performClick();
                else
                    bt.performClick();
            }
        });

        // set on first field
        wdMeasure_Deck_Width.setInputFocus();

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown with the Share item made visible on this screen.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.Action_Share).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Both handled items still fall through to the superclass call below, whose result is
        // returned.
        if(item.getItemId()==R.id.Action_Share){
            sendActivityData();
        }
        else if(item.getItemId()==R.id.Action_Save_Inputs_As_Default){
            saveInputsAsDefault();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * View-taking overload so the save can be bound to a button click, and it shares its body with
     * the menu action.
     */
    public void saveInputsAsDefault(View v)
    {
        saveInputsAsDefault();
    }

    private void saveInputsAsDefault()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Widths are saved in decimal inches, which is the form onCreate passes back into
        // setMeasurement.
        editor.putString("pref_decking_width", String.valueOf(wdMeasure_Decking_Width.getMeasurementInchDec()));
        editor.putString("pref_decking_gap", String.valueOf(wdMeasure_Decking_Gap.getMeasurementInchDec()));
        // The board count is saved as the raw field text without any check, so an empty field is
        // stored as an empty string.
        editor.putString("pref_lm_board_cnt", et_LMBoardCnt.getText().toString());

        // commits your edits
        editor.apply();

        Toast.makeText(this, "Inputs saved as default.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears every input and result by finishing this activity and starting it again with its own
     * intent.
     */
    public void ClearForm(View view)
    {
        // force a reload of this activity.
        finish();
        // Both transition overrides pass 0, one after finish and one after startActivity, so the
        // restart is not animated.
        overridePendingTransition( 0, 0);
        startActivity(getIntent());
        overridePendingTransition( 0, 0);

    }

    /**
     * The checks stop at the first failure with a toast. The deck-versus-board width check comes
     * first, so a deck width of 0 with a positive board width reports "too small" rather than
     * "enter a deck width". The gap may be 0 but not negative, and the board count must be
     * non-empty and non-zero.
     */
    public void Calculate(View view) {

        double dDeckWidth, dDeckingWidth, dDeckingGap;
        int iLMBoardCount;

        //round to nearest thousandth
        final double ROUND_FACTOR = 1000.0;

        // validate inputs
        if (wdMeasure_Deck_Width.getMeasurementInchDec() <= wdMeasure_Decking_Width.getMeasurementInchDec())
        {
            Toast.makeText(this, R.string.Exception_Enter_Value_For_Deck_Width_Too_Small, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (wdMeasure_Deck_Width.getMeasurementInchDec() <= 0)
        {
            Toast.makeText(this, R.string.Exception_Enter_Value_For_Deck_Width, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (wdMeasure_Decking_Width.getMeasurementInchDec() <= 0)
        {
            Toast.makeText(this, R.string.Exception_Enter_Value_For_Decking_Width, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (wdMeasure_Decking_Gap.getMeasurementInchDec() < 0)
        {
            Toast.makeText(this, R.string.Exception_Enter_Value_For_Decking_Gap, Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            //Length of List Board Count
            if (et_LMBoardCnt.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.Exception_Enter_Value_For_LM_Board_Cnt, Toast.LENGTH_SHORT).show();
                return;
            } else if (Integer.parseInt(et_LMBoardCnt.getText().toString()) == 0) {
                // The field text is parsed with Integer.parseInt, so the count has to be plain
                // whole-number text.
                Toast.makeText(this, R.string.Exception_Enter_Value_For_LM_Board_Cnt, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        dDeckWidth = wdMeasure_Deck_Width.getMeasurementInchDec();
        dDeckingWidth = wdMeasure_Decking_Width.getMeasurementInchDec();
        dDeckingGap = wdMeasure_Decking_Gap.getMeasurementInchDec();
        iLMBoardCount = Integer.parseInt(et_LMBoardCnt.getText().toString());

        int iNumberOfFullBoards, iNumberOfBoards;
        double dRoundedRipWidth, dRipWidth, dTwoRipWidth;

        // The pitch is board plus gap, so with a 120 deck, 5.5 boards and a 0.25 gap the pitch is
        // 5.75 and 120/5.75 = 20.87. That gives 20 full boards here and 21 boards needed on the
        // next line.
        iNumberOfFullBoards = (int)Math.floor(dDeckWidth/(dDeckingWidth + dDeckingGap));
        iNumberOfBoards = (int)Math.ceil(dDeckWidth/(dDeckingWidth + dDeckingGap));

        // display the result
        TextView tv_NumBoards = (TextView) findViewById(R.id.tv_Num_Boards);
        tv_NumBoards.setText( String.valueOf(iNumberOfBoards) );

        // The remainder after the full boards: 120 - 20 × 5.75 = 5.0 inches to rip from the last
        // board.
        dRipWidth = dDeckWidth - iNumberOfFullBoards * (dDeckingWidth + dDeckingGap);

        //Round (Java Rounds to nearest whole number, so ROUND_FACTOR is the multiplier)
        dRoundedRipWidth = Math.round(dRipWidth*ROUND_FACTOR)/ROUND_FACTOR;
        // Rounding to thousandths first keeps float noise from deciding the case. A remainder at
        // least as wide as a whole board, for example 5.74 with 5.5 boards, is set to 0 and
        // reported as no rip.
        if(dRoundedRipWidth >= dDeckingWidth)
            dRipWidth = 0;

        TextView tv_RipWidth = (TextView) findViewById(R.id.tv_Rip_Width);
        tv_RipWidth.setText(wdUtility.GetFractionString(dRipWidth));

        // An empty formatted rip width is shown as "0" instead of leaving a blank result.
        if (tv_RipWidth.getText().equals("")){
            tv_RipWidth.setText("0");
        }

        // Two Rip Offset
        if(dRipWidth == 0)
            dTwoRipWidth = 0;
        else
            dTwoRipWidth = (dRipWidth + dDeckingWidth)/2;

        // The two-rip width averages the rip and one full board so both edge boards are ripped
        // equally. From the 5.0 example: (5.0 + 5.5) / 2 = 5.25.
        TextView tv_TwoRipWidth = (TextView) findViewById(R.id.tv_Two_Rip_Width);
        tv_TwoRipWidth.setText(wdUtility.GetFractionString(dTwoRipWidth));

        if (tv_TwoRipWidth.getText().equals("")){
            tv_TwoRipWidth.setText("0");
        }

        // make the switch clickable
        Switch sw = (Switch)findViewById(R.id.sw_Num_Rips);
        // The switch is made clickable here, once there is a result for it to change.
        sw.setClickable(true);

        double dListBoardAdjust = 0;
        // With two rips, every mark shifts by the two-rip width minus one board width, for example
        // 5.25 - 5.5 = -0.25 inches.
        if(sw.isChecked())
        {
            // use a two rip width
            dListBoardAdjust = dTwoRipWidth - dDeckingWidth;
        }

        // Calculate & Populate List View
        int iLVLength = (int) (Math.ceil(iNumberOfBoards / iLMBoardCount));
        // Over the limit, the board count and rip widths above stay, and the earlier list and its
        // layout button are cleared, so Share and Lay It Out can't send marks beside them.
        if(iLVLength > getiMaxLayoutListLength())
        {

            // The list is replaced with an empty adapter rather than hidden, so later reads of its
            // count, such as in sendActivityData, see no marks.
            layoutListLengthExceeded(iLVLength);
            ListView lv_Measurements = (ListView) findViewById(R.id.lv_Measurements);
            lv_Measurements.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_tv_for_lv_layout_measurement, new String[0]));
            wdUtility.updateListViewHeight(lv_Measurements);
            bt_layoutMeasurements.setVisibility(View.GONE);

            return;

        }

        // iNumberOfBoards / iLMBoardCount is integer division before the ceil, so 21 boards at 4
        // per mark gives 5 marks.
        String aItems[] = new String[iLVLength];
        double dTmpInchCnt;
        for (int i = 1; i <= iLVLength; i++) {
            // Each mark is the running distance to the end of the i-th group of boards: 4 boards ×
            // 5.75 gives 23, 46, 69, 92 and 115 inches, each shifted by the two-rip adjustment.
            dTmpInchCnt = i * iLMBoardCount * (dDeckingWidth + dDeckingGap);
            aItems[i-1] = wdUtility.GetFractionString(dTmpInchCnt+dListBoardAdjust);
        }

        //set the measurementslist for use in another method
        aMList = aItems;

        // The colours are read once into final locals so the anonymous adapter below can use them
        // for every row.
        final int iEvenColor = getEvenStripeColorInt();
        final int iOddColor = getOddStripeColorInt();

        // create an array adapter that provides for custom background coloring
        ArrayAdapter adapter =new ArrayAdapter<String>(this, R.layout.custom_tv_for_lv_layout_measurement, aItems){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // The parent builds or reuses the row view, and this override only sets its
                // background colour. Odd positions take the even colour, so the first row
                // (position 0) takes the odd colour.
                View view = super.getView(position, convertView, parent);

                // Set stripes on the list items

                if (position % 2 == 1) {
                    view.setBackgroundColor(iEvenColor);
                } else {
                    view.setBackgroundColor(iOddColor);
                }

                return view;

            }
        };

        //reference list view
        ListView lv_Measurements = (ListView) findViewById(R.id.lv_Measurements);
        //assign the adapter
        lv_Measurements.setAdapter(adapter);

        // make sure the list view is visible.
        lv_Measurements.setVisibility(View.VISIBLE);

        // hide or show the layout button based on if there are measurements
        if(adapter.getCount()>0){
            // The layout button and the rip selector are shown or hidden together, depending on
            // whether any marks were produced.
            bt_layoutMeasurements.setVisibility(View.VISIBLE);
            ll_SelectRipCount.setVisibility(View.VISIBLE);
        }
        else
        {
            bt_layoutMeasurements.setVisibility(View.GONE);
            ll_SelectRipCount.setVisibility(View.GONE);
        }

        // update the height of the list view based on the # of items
        wdUtility.updateListViewHeight(lv_Measurements);

        // hide keyboard
        wdUtility.hideKeyboard(this);

        //show the results
        gl_result.setVisibility(View.VISIBLE);

        // signal complete with Toast
        if (sMeasureUnit.equals("Imperial"))
        {
            // The toast reports the rounding in use, for example "1/16" for imperial units and
            // millimetres otherwise.
            Toast.makeText(this, "Complete (1/" + iPrefAccuracy + " rounding)", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this, "Complete 1 mm rounding)", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an HTML body using <br> and <b> tags and hands it to sendMail with a subject made of
     * the activity name and the application name.
     */
    public void sendActivityData() {
        String sEmail = "";

        //populate references to outputs
        TextView tv_NumBoards = (TextView) findViewById(R.id.tv_Num_Boards);

        // An empty board-count result means no calculation has reached the display yet, so nothing
        // is sent.
        if (tv_NumBoards.getText().equals("")) {
            Toast.makeText(this, "Nothing to share.", Toast.LENGTH_SHORT).show();
            return;

        }

        //inputs and outputs
        TextView tv_RipWidth = (TextView) findViewById(R.id.tv_Rip_Width);
        TextView tv_TwoRipWidth = (TextView) findViewById(R.id.tv_Two_Rip_Width);
        Switch sw_Num_Rips = (Switch) findViewById(R.id.sw_Num_Rips);
        ListView lv_Measurements = (ListView) findViewById(R.id.lv_Measurements);

        StringBuilder sbBodyText = new StringBuilder();

        String newLineSeparator = "<br>";
        String boldText = "<b>";
        String boldTextClose = "</b>";

        // add settings
        sbBodyText.append(boldText).append("Settings:").append(boldTextClose).append(newLineSeparator);
        // The same two display preference values are named in imperial terms or metric terms
        // depending on the unit preference.
        if (sMeasureUnit.equals("Imperial"))
        {
            sbBodyText.append("Rounding Accuracy: ");
            sbBodyText.append("1").append("/").append(iPrefAccuracy).append("\"");
            sbBodyText.append(newLineSeparator);
            // measurement presentation
            sbBodyText.append("Measurement Display: ");
            if (sMeasureDisplayPref.equals("Inch_Only"))
                sbBodyText.append("Inches only");
            else if (sMeasureDisplayPref.equals("Feet_Inch"))
                sbBodyText.append("Feet and inches");
        }
        else
        {
            sbBodyText.append("Measurement Display: ");
            if (sMeasureDisplayPref.equals("Inch_Only"))
                sbBodyText.append("Millimeters only");
            else if (sMeasureDisplayPref.equals("Feet_Inch"))
                sbBodyText.append("Meters and Millimeters");
        }
        sbBodyText.append(newLineSeparator);
        sbBodyText.append(newLineSeparator);

        // add inputs
        sbBodyText.append(boldText).append("Inputs:").append(boldTextClose).append(newLineSeparator);
        // Inputs are re-read from the controls and formatted now, so they reflect what is
        // currently entered rather than what was calculated.
        sbBodyText.append("Deck Width: ").append(wdUtility.GetFractionString(wdMeasure_Deck_Width.getMeasurementInchDec()));
        sbBodyText.append(newLineSeparator);
        sbBodyText.append("Decking Width: ").append(wdUtility.GetFractionString(wdMeasure_Decking_Width.getMeasurementInchDec()));
        sbBodyText.append(newLineSeparator);
        sbBodyText.append("Decking Gap: ").append(wdUtility.GetFractionString(wdMeasure_Decking_Gap.getMeasurementInchDec()));
        sbBodyText.append(newLineSeparator);
        sbBodyText.append("Layout Board Count: ").append(et_LMBoardCnt.getText());
        sbBodyText.append(newLineSeparator);
        sbBodyText.append("# of Rips Selected: ");
        if(sw_Num_Rips.isChecked())
            sbBodyText.append("2 Rips");
        else
            sbBodyText.append("1 Rip");
        sbBodyText.append(newLineSeparator);
        sbBodyText.append(newLineSeparator);

        // add outputs
        sbBodyText.append(boldText).append("Outputs:").append(boldTextClose).append(newLineSeparator);
        sbBodyText.append("# Boards Needed: ").append(tv_NumBoards.getText());
        sbBodyText.append(newLineSeparator);
        sbBodyText.append("1 Rip Width: ").append(tv_RipWidth.getText());
        sbBodyText.append(newLineSeparator);
        sbBodyText.append("2 Rip Width: ").append(tv_TwoRipWidth.getText());


        // Marks are read from the list's current adapter, so a run that stopped at the length
        // limit shares no layout section.
        if(lv_Measurements.getCount() > 0)
        {
            sbBodyText.append(newLineSeparator);
            sbBodyText.append(newLineSeparator);
            sbBodyText.append(boldText).append("Layout Measurements:").append(boldTextClose);

            ListAdapter adapter;
            adapter = lv_Measurements.getAdapter();
            int count= adapter.getCount();

            for (int i = 0; i < count; i++) {
                sbBodyText.append(newLineSeparator);
                // Numbers the marks from 1 in the order they appear in the list.
                sbBodyText.append("lm-" + "(" + (i+1) + "): ") ;
                sbBodyText.append((String) adapter.getItem(i));
            }


        }

        sbBodyText.append(newLineSeparator).append(newLineSeparator);
        sbBodyText.append("<img src='https://deckapp.example/graphics/decking_model.png' width='300'>");
        sbBodyText.append(newLineSeparator).append(newLineSeparator);
        sbBodyText.append(getString(R.string.layout_picket_spacer_hint));
        sbBodyText.append(newLineSeparator).append(newLineSeparator);
        sbBodyText.append(getString(R.string.share_get_wd_tools));
        sbBodyText.append(newLineSeparator);
        sbBodyText.append("<a href='https://play.google.com/store/apps/details?id=com.example.app'>Contractor Toolkit</a>");

        sendMail(true, sEmail, getString(R.string.Activity_Decking) + "-" + getString(R.string.Application_Name), sbBodyText.toString());

    }


    /**
     * Copies aMList into an ArrayList, because putStringArrayListExtra needs an ArrayList.
     */
    public void layItOut(View view){

        //Convert array to list
        List<String> fixedSizeList = Arrays.asList(aMList);

        //Convert list to arraylist
        ArrayList<String> alMeasurements = new ArrayList<>(fixedSizeList);


        //Send arraylist to next activity
        Intent intent = new Intent(this, LayItOut.class);

        // The marks are passed under the key "alMeasurements", which LayItOut has to use when it
        // reads them.
        intent.putStringArrayListExtra("alMeasurements", alMeasurements);

        startActivity(intent);



    }

}
