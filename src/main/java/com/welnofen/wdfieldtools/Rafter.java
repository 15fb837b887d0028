/*
 * Runs a rafter calculator screen. Preference values for units, rounding and default inputs are
 * loaded once in onCreate and copied into a shared formatter and into five measurement controls.
 * Calculate checks those inputs and the pitch box, works out seven rafter results by
 * right-triangle math, and writes them as text into result views. ShowMeasurements then copies
 * inputs and results onto labels placed over the drawing, scaled to its current size. The share
 * action reads those same result views back, so Calculate must run before there is anything to
 * send.
 */
package com.welnofen.wdfieldtools;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Rafter extends BaseMenuActivity {

    /**
     * Shared formatter that turns decimal inch values into display strings; its precision, unit
     * and display settings are filled in onCreate before any use.
     */
    WDUtility wdUtility;
    /**
     * Each measurement control gets the same three settings as the formatter, so input entry and
     * result output round and display the same way.
     */
    wd_measurement_control wdMeasure_Structure_Width;
    wd_measurement_control wdMeasure_Wall_Thickness;
    wd_measurement_control wdMeasure_Ridge_Width;
    wd_measurement_control wdMeasure_Overhang;
    wd_measurement_control wdMeasure_Rafter_Height;
    EditText et_Pitch;
    GridLayout gl_result;

    Button bt_ReqDrawing;

    /**
     * Denominator of the rounding step, for example 16 for sixteenths; it is shown in the
     * completion toast and in the shared settings text.
     */
    private int iPrefAccuracy;
    /**
     * Unit system name from preferences; only the exact value "Imperial" selects the
     * fractional-inch wording, and any other value takes the metric branch.
     */
    private String sMeasureUnit;
    private String sMeasureDisplayPref;

    /**
     * Ad banner found and loaded in onCreate.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rafter);
        this.setterHelpFileName("help_common_rafter.html");


        gl_result = (GridLayout)findViewById(R.id.gl_result);
        et_Pitch = (EditText)findViewById(R.id.et_Pitch_ri);

        // Preferences are read only here, so changed settings reach this screen only when it is
        // created again.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sMeasureUnit = sharedPref.getString("pref_unit_of_measure", "Imperial");
        String strAccuracy = sharedPref.getString("pref_rounding_accuracy","16");
        // Integer.parseInt throws NumberFormatException on non-numeric text, so the stored
        // accuracy must be digits only.
        iPrefAccuracy = Integer.parseInt(strAccuracy);
        sMeasureDisplayPref = sharedPref.getString("pref_measurement_display","Inch_Only");

        // The formatter must be configured before Calculate or ShowMeasurements call
        // GetFractionString, since both use it.
        wdUtility = new WDUtility();
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = this.sMeasureUnit ;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        // Every control is set up the same way: find it, copy the three display settings, then set
        // its label and info tag.
        wdMeasure_Structure_Width = (wd_measurement_control)findViewById(R.id.wdMeasure_Structure_Width);
        wdMeasure_Structure_Width.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Structure_Width.opsUnitMeasure = this.sMeasureUnit ;
        wdMeasure_Structure_Width.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Structure_Width.setMeasurementLabel("Structure Width-sw");
        wdMeasure_Structure_Width.setInfoTag("Rafter.Structure_Width");

        wdMeasure_Wall_Thickness = (wd_measurement_control)findViewById(R.id.wdMeasure_Wall_Thickness);
        wdMeasure_Wall_Thickness.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Wall_Thickness.opsUnitMeasure = this.sMeasureUnit ;
        wdMeasure_Wall_Thickness.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Wall_Thickness.setMeasurementLabel("Wall Width-ww");
        wdMeasure_Wall_Thickness.setInfoTag("Rafter.Wall_Width");

        wdMeasure_Ridge_Width = (wd_measurement_control)findViewById(R.id.wdMeasure_Ridge_Width);
        wdMeasure_Ridge_Width.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Ridge_Width.opsUnitMeasure = this.sMeasureUnit ;
        wdMeasure_Ridge_Width.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Ridge_Width.setMeasurementLabel("Ridge Board Width-rw");
        wdMeasure_Ridge_Width.setInfoTag("Rafter.Ridge_Board_Width");

        wdMeasure_Overhang = (wd_measurement_control)findViewById(R.id.wdMeasure_Overhang);
        wdMeasure_Overhang.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Overhang.opsUnitMeasure = this.sMeasureUnit ;
        wdMeasure_Overhang.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Overhang.setMeasurementLabel("Overhang-oh");
        wdMeasure_Overhang.setInfoTag("Rafter.Overhang");

        wdMeasure_Rafter_Height = (wd_measurement_control)findViewById(R.id.wdMeasure_Rafter_Height);
        wdMeasure_Rafter_Height.opiPrecisionRequest = iPrefAccuracy;
        wdMeasure_Rafter_Height.opsUnitMeasure = this.sMeasureUnit ;
        wdMeasure_Rafter_Height.opsMeasureDisplayPref = sMeasureDisplayPref;
        wdMeasure_Rafter_Height.setMeasurementLabel("Rafter Height-rh");
        wdMeasure_Rafter_Height.setInfoTag("Rafter.Rafter_Height");

        //Set default inputs
        String sWall_Width_Default = sharedPref.getString("pref_wall_width","3.5");
        // Defaults come from values saved by saveInputsAsDefault, or from the built-in strings if
        // none were saved; structure width has no stored default and starts empty.
        wdMeasure_Wall_Thickness.setMeasurement("",sWall_Width_Default,"","");

        String sRidge_Width_Default = sharedPref.getString("pref_ridge_width","1.5");
        wdMeasure_Ridge_Width.setMeasurement("",sRidge_Width_Default,"","");

        String sOverhang_Default = sharedPref.getString("pref_overhang","10.5");
        wdMeasure_Overhang.setMeasurement("",sOverhang_Default,"","");

        String sRafter_Height_Default = sharedPref.getString("pref_rafter_height","7.25");
        wdMeasure_Rafter_Height.setMeasurement("",sRafter_Height_Default,"","");

        String sRoof_Pitch_Default = sharedPref.getString("pref_roof_pitch","4.0");
        // Pitch is held as plain text, rise per 12 units of run, and is parsed only when Calculate
        // runs.
        et_Pitch.setText(sRoof_Pitch_Default);

        // Structure width gets focus because it is the one input with no default value.
        wdMeasure_Structure_Width.setInputFocus();

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.adView);
        // An empty request is built and handed to the banner once per creation.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The base menu is prepared first; the share item must exist in it, because findItem
        // returns null for a missing id and setVisible would then throw.
        super.onPrepareOptionsMenu(menu);

        //Make share item visible
        MenuItem mi = menu.findItem(R.id.Action_Share);
        mi.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both handled items still fall through to the base class call below, so any base handling
        // for them runs as well.
        if (item.getItemId() == R.id.Action_Share){
            sendActivityData();
        }else if (item.getItemId() == R.id.Action_Save_Inputs_As_Default){
            saveInputsAsDefault();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Layout-bound click handler; the View argument is ignored and the work goes to the private
     * overload.
     */
    public void saveInputsAsDefault(View v) {

        saveInputsAsDefault();

    }

    /**
     * Stores the current inputs under the keys onCreate reads, so the next fresh screen starts
     * with them. Structure width is left out.
     */
    private void saveInputsAsDefault(){
        //Populate SharedPreferences

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Values are saved as decimal inches from getMeasurementInchDec, not as displayed text,
        // and onCreate passes them back as the second argument of setMeasurement.
        editor.putString("pref_wall_width",String.valueOf(wdMeasure_Wall_Thickness.getMeasurementInchDec()));
        editor.putString("pref_ridge_width",String.valueOf(wdMeasure_Ridge_Width.getMeasurementInchDec()));
        editor.putString("pref_overhang",String.valueOf(wdMeasure_Overhang.getMeasurementInchDec()));
        editor.putString("pref_rafter_height",String.valueOf(wdMeasure_Rafter_Height.getMeasurementInchDec()));
        // Pitch is saved as its raw text, so an empty box saves an empty default.
        editor.putString("pref_roof_pitch",et_Pitch.getText().toString());
        // apply writes in the background, so the toast can appear before the write is finished.
        editor.apply();

        //Provide message that defaults have been saved
        Toast.makeText(this,"Inputs saved as default.",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The drawing's new size is not known until layout finishes, so label placement waits for
        // the next global layout pass.
        super.onConfigurationChanged(newConfig);

        //Set up image view for post layout change image resize
        final ImageView fiv_Drawing = (ImageView) this.findViewById(R.id.iv_Drawing);

        //Reposition measurements to new image drawing location & size
        fiv_Drawing.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before that pass completes, width or height can still be 0, and placing labels
                // then would stack them at the origin with text size 0.
                int i_width = fiv_Drawing.getWidth();
                int i_height = fiv_Drawing.getHeight();
                // Labels move only once real sizes exist; any exception from ShowMeasurements is
                // caught and printed so it cannot escape the layout callback.
                if (i_width >0 && i_height > 0){

                    try { ShowMeasurements(); } catch ( Exception ex ) { ex.printStackTrace();}

                }

                //Remove the listener before proceeding
                fiv_Drawing.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the form by finishing and restarting with the same intent, so onCreate runs again and
     * reloads the saved defaults. The zero transitions hide the swap.
     */
    public void ClearForm(View view) {

        // finish comes first so the old copy is gone and does not remain on the back stack under
        // the new one.
        finish();
        overridePendingTransition(0, 0);

        startActivity(getIntent());
        overridePendingTransition(0, 0);

    }

    /**
     * Layout-bound click handler that repositions the drawing labels on demand; the View argument
     * is unused.
     */
    public void MoveMeasurements(View view){

        this.ShowMeasurements();

    }

    /**
     * Copies inputs and results onto the fixed labels over the drawing. Every position is a
     * fraction of the image view's current width and height, so labels follow the picture as it
     * scales. It must run after layout, because a view not yet measured reports 0 by 0.
     */
    public void ShowMeasurements(){

        ImageView iv_Drawing = (ImageView) findViewById(R.id.iv_Drawing);

        //Get width and height of image view
        int i_Width = iv_Drawing.getWidth();
        int i_Height = iv_Drawing.getHeight();

        // Integer division: a 900 px wide drawing gives text size 10, and any width under 90 gives
        // 0.
        int measure_text_size = i_Width / 90;


        //sw
        TextView tv_Drawing_Measure_sw = (TextView) findViewById(R.id.tv_Drawing_Measure_sw);
        // With a 900 by 600 drawing, the structure width label lands at x 315 (0.35 of 900) and y
        // 510 (0.85 of 600).
        int i_newposx = (int) Math.round(.35 * i_Width);
        int i_newposy = (int) Math.round(.85 * i_Height);
        tv_Drawing_Measure_sw.setTextSize(measure_text_size);
        tv_Drawing_Measure_sw.setX(i_newposx);
        tv_Drawing_Measure_sw.setY(i_newposy);
        // Input labels are formatted by the shared formatter, so they round the same way as the
        // result views.
        Double dMeasurement = wdMeasure_Structure_Width.getMeasurementInchDec();
        tv_Drawing_Measure_sw.setText(wdUtility.GetFractionString(dMeasurement));

        //ww
        TextView tv_Drawing_Measure_ww = (TextView) findViewById(R.id.tv_Drawing_Measure_ww);
        i_newposx = (int) Math.round(.82 * i_Width);
        i_newposy = (int) Math.round(.92 * i_Height);
        tv_Drawing_Measure_ww.setTextSize(measure_text_size);
        tv_Drawing_Measure_ww.setX(i_newposx);
        tv_Drawing_Measure_ww.setY(i_newposy);
        dMeasurement = wdMeasure_Wall_Thickness.getMeasurementInchDec();
        tv_Drawing_Measure_ww.setText(wdUtility.GetFractionString(dMeasurement));

        //rw
        TextView tv_Drawing_Measure_rw = (TextView) findViewById(R.id.tv_Drawing_Measure_rw);
        i_newposx = (int) Math.round(.02 * i_Width);
        i_newposy = (int) Math.round(.25 * i_Height);
        tv_Drawing_Measure_rw.setTextSize(measure_text_size);
        tv_Drawing_Measure_rw.setX(i_newposx);
        tv_Drawing_Measure_rw.setY(i_newposy);
        dMeasurement = wdMeasure_Ridge_Width.getMeasurementInchDec();
        tv_Drawing_Measure_rw.setText(wdUtility.GetFractionString(dMeasurement));

        //oh
        TextView tv_Drawing_Measure_oh = (TextView) findViewById(R.id.tv_Drawing_Measure_oh);
        i_newposx = (int) Math.round(.80 * i_Width);
        i_newposy = (int) Math.round(.71 * i_Height);
        tv_Drawing_Measure_oh.setTextSize(measure_text_size);
        tv_Drawing_Measure_oh.setX(i_newposx);
        tv_Drawing_Measure_oh.setY(i_newposy);
        dMeasurement = wdMeasure_Overhang.getMeasurementInchDec();
        tv_Drawing_Measure_oh.setText(wdUtility.GetFractionString(dMeasurement));

        //rh
        TextView tv_Drawing_Measure_rh = (TextView) findViewById(R.id.tv_Drawing_Measure_rh);
        i_newposx = (int) Math.round(.55 * i_Width);
        i_newposy = (int) Math.round(.43 * i_Height);
        tv_Drawing_Measure_rh.setTextSize(measure_text_size);
        tv_Drawing_Measure_rh.setX(i_newposx);
        tv_Drawing_Measure_rh.setY(i_newposy);
        dMeasurement = wdMeasure_Rafter_Height.getMeasurementInchDec();
        tv_Drawing_Measure_rh.setText(wdUtility.GetFractionString(dMeasurement));

        //ri
        TextView tv_Drawing_Measure_ri = (TextView) findViewById(R.id.tv_Drawing_Measure_ri);
        i_newposx = (int) Math.round(.43 * i_Width);
        i_newposy = (int) Math.round(.34 * i_Height);
        tv_Drawing_Measure_ri.setTextSize(measure_text_size);
        tv_Drawing_Measure_ri.setX(i_newposx);
        tv_Drawing_Measure_ri.setY(i_newposy);
        // The pitch label shows the raw text from the pitch box, with no formatting.
        tv_Drawing_Measure_ri.setText(((EditText) findViewById(R.id.et_Pitch_ri)).getText());

        //wtp
        TextView tv_Drawing_Measure_wtp = (TextView) findViewById(R.id.tv_Drawing_Measure_wtp);
        i_newposx = (int) Math.round(.78 * i_Width);
        i_newposy = (int) Math.round(.19 * i_Height);
        tv_Drawing_Measure_wtp.setTextSize(measure_text_size);
        tv_Drawing_Measure_wtp.setX(i_newposx);
        tv_Drawing_Measure_wtp.setY(i_newposy);
        // Result labels copy whatever text the result views hold now; before the first Calculate
        // these views have not been set by this class.
        tv_Drawing_Measure_wtp.setText(((TextView) findViewById(R.id.tv_Wall_To_Peak)).getText());

        //fap
        TextView tv_Drawing_Measure_fap = (TextView) findViewById(R.id.tv_Drawing_Measure_fap);
        i_newposx = (int) Math.round(.80 * i_Width);
        i_newposy = (int) Math.round(.26 * i_Height);
        tv_Drawing_Measure_fap.setTextSize(measure_text_size);
        tv_Drawing_Measure_fap.setX(i_newposx);
        tv_Drawing_Measure_fap.setY(i_newposy);
        tv_Drawing_Measure_fap.setText(((TextView) findViewById(R.id.tv_Fascia_Above_Plate)).getText());

        //rpc
        TextView tv_Drawing_Measure_rpc = (TextView) findViewById(R.id.tv_Drawing_Measure_rpc);
        i_newposx = (int) Math.round(.15 * i_Width);
        i_newposy = (int) Math.round(.45 * i_Height);
        tv_Drawing_Measure_rpc.setTextSize(measure_text_size);
        tv_Drawing_Measure_rpc.setX(i_newposx);
        tv_Drawing_Measure_rpc.setY(i_newposy);
        tv_Drawing_Measure_rpc.setText(((TextView) findViewById(R.id.tv_Rafter_Plumb_Cut)).getText());

        //rt
        TextView tv_Drawing_Measure_rt = (TextView) findViewById(R.id.tv_Drawing_Measure_rt);
        i_newposx = (int) Math.round(.545 * i_Width);
        i_newposy = (int) Math.round(.17 * i_Height);
        tv_Drawing_Measure_rt.setTextSize(measure_text_size);
        tv_Drawing_Measure_rt.setX(i_newposx);
        tv_Drawing_Measure_rt.setY(i_newposy);
        tv_Drawing_Measure_rt.setText(((TextView) findViewById(R.id.tv_Rafter_Top)).getText());

        //ra
        TextView tv_Drawing_Measure_ra = (TextView) findViewById(R.id.tv_Drawing_Measure_ra);
        i_newposx = (int) Math.round(.32 * i_Width);
        i_newposy = (int) Math.round(.03 * i_Height);
        tv_Drawing_Measure_ra.setTextSize(measure_text_size);
        tv_Drawing_Measure_ra.setX(i_newposx);
        tv_Drawing_Measure_ra.setY(i_newposy);
        tv_Drawing_Measure_ra.setText(((TextView) findViewById(R.id.tv_Roof_Angle)).getText());

        //hap
        TextView tv_Drawing_Measure_hap = (TextView) findViewById(R.id.tv_Drawing_Measure_hap);
        i_newposx = (int) Math.round(.80 * i_Width);
        i_newposy = (int) Math.round(.52 * i_Height);
        tv_Drawing_Measure_hap.setTextSize(measure_text_size);
        tv_Drawing_Measure_hap.setX(i_newposx);
        tv_Drawing_Measure_hap.setY(i_newposy);
        tv_Drawing_Measure_hap.setText(((TextView) findViewById(R.id.tv_Height_Above_Plate)).getText());

        //rb
        TextView tv_Drawing_Measure_rb = (TextView) findViewById(R.id.tv_Drawing_Measure_rb);
        i_newposx = (int) Math.round(.30 * i_Width);
        i_newposy = (int) Math.round(.58 * i_Height);
        tv_Drawing_Measure_rb.setTextSize(measure_text_size);
        tv_Drawing_Measure_rb.setX(i_newposx);
        tv_Drawing_Measure_rb.setY(i_newposy);
        tv_Drawing_Measure_rb.setText(((TextView) findViewById(R.id.tv_Rafter_Bottom)).getText());

    }

    /**
     * Checks the five measurements in order, then the pitch. The first failing check shows its
     * toast and returns before any result view changes, and zero or negative values fail the same
     * way as missing ones.
     */
    public void Calculate(View view){

        // getMeasurementInchDec is called again for each check and again when the values are read
        // below, so each control is read more than once per run.
        if(wdMeasure_Structure_Width.getMeasurementInchDec() <= 0.0){

            Toast.makeText(this,R.string.Exception_Enter_Value_Structure_Width,Toast.LENGTH_SHORT).show();
            return;

        }

        if(wdMeasure_Wall_Thickness.getMeasurementInchDec() <= 0.0){

            Toast.makeText(this,R.string.Exception_Enter_Value_Wall_Thickness,Toast.LENGTH_SHORT).show();
            return;

        }

        if(wdMeasure_Ridge_Width.getMeasurementInchDec() <= 0.0){

            Toast.makeText(this,R.string.Exception_Enter_Value_Ridge_Board,Toast.LENGTH_SHORT).show();
            return;

        }

        if(wdMeasure_Overhang.getMeasurementInchDec() <= 0.0){

            Toast.makeText(this,R.string.Exception_Enter_Value_Overhang,Toast.LENGTH_SHORT).show();
            return;

        }

        if(wdMeasure_Rafter_Height.getMeasurementInchDec() <= 0.0){

            Toast.makeText(this,R.string.Exception_Enter_Value_Rafter_Height,Toast.LENGTH_SHORT).show();
            return;

        }

        // An empty or unparseable pitch, such as ".", counts as 0 and is rejected below.
        double dPitchEntered;
        try {
            dPitchEntered = Double.parseDouble(et_Pitch.getText().toString());
        } catch (Exception e) {
            dPitchEntered = 0;
        }
        // The empty check comes before the numeric one only to pick a branch; both give the same
        // message.
        if(et_Pitch.getText().toString().isEmpty()){

            Toast.makeText(this,R.string.Exception_Enter_Value_Pitch,Toast.LENGTH_SHORT).show();
            return;

        }else if(dPitchEntered <= 0.0){

            Toast.makeText(this,R.string.Exception_Enter_Value_Pitch,Toast.LENGTH_SHORT).show();
            return;

        }

        //All entries have been made, perform calculation

        Double sw = wdMeasure_Structure_Width.getMeasurementInchDec();
        Double ww = wdMeasure_Wall_Thickness.getMeasurementInchDec();
        Double rw = wdMeasure_Ridge_Width.getMeasurementInchDec();
        Double oh = wdMeasure_Overhang.getMeasurementInchDec();
        Double rh = wdMeasure_Rafter_Height.getMeasurementInchDec();
        // Parsing here cannot fail, because the checks above already rejected text that would not
        // parse to a positive number.
        Double ri = Double.parseDouble(et_Pitch.getText().toString());

        //Rafter Bottom
        Double run= ((sw/2)-(ww+(rw/2)));
        // Pitch is rise per 12 of run, so pitch 4 on 115.75 gives a rise of about 38.58.
        Double rise = (run*ri)/12;
        // The hypotenuse is the sloped length: sqrt(115.75² + 38.58²) is about 122.01.
        Double hypot = Math.sqrt(Math.pow(run,2)+Math.pow(rise,2));

        TextView tvAnswer;

        tvAnswer = (TextView) findViewById(R.id.tv_Rafter_Bottom);
        Double dResult = hypot;
        tvAnswer.setText(wdUtility.GetFractionString(dResult));

        //End rafter Bottom

        //Begin Rafter Top
        run = ((sw/2)-(rw/2)+oh);
        rise = (run*ri)/12;
        hypot = Math.sqrt(Math.pow(run,2)+Math.pow(rise,2));
        tvAnswer = (TextView) findViewById(R.id.tv_Rafter_Top);
        dResult = hypot;
        tvAnswer.setText(wdUtility.GetFractionString(dResult));
        //End Rafter Top

        //Begin Roof Angle
        Double pitchRadians = Math.atan(ri/12);
        dResult = (180 * pitchRadians) / Math.PI;
        // Rounds to two decimals: 1843.49 rounds to 1843, giving 18.43.
        dResult = Math.round(dResult*100.0)/100.0;
        String sResult = dResult.toString();
        // Appends the degree sign, so this result is plain text and is not passed through the
        // fraction formatter.
        sResult = sResult + "\u00B0";
        tvAnswer = (TextView) findViewById(R.id.tv_Roof_Angle);
        tvAnswer.setText(sResult);
        //End Roof Angle


        //Begin Hgt. Above Plate (hap)
        Double hap = Math.sqrt(Math.pow(rh, 2)+Math.pow((rh/12)*ri,2))-(ww/12)*ri;
        tvAnswer = (TextView) findViewById(R.id.tv_Height_Above_Plate);
        dResult = hap;
        tvAnswer.setText(wdUtility.GetFractionString(dResult));
        //End Hgt. Above Plate (hap)


        //Begin Fascia Above Plate (fab)
        Double fab = hap - (ri/12)*oh;
        tvAnswer = (TextView) findViewById(R.id.tv_Fascia_Above_Plate);
        dResult = fab;
        tvAnswer.setText(wdUtility.GetFractionString(dResult));
        //End Fascia Above Plate (fab)


        //Begin Wall to Peak (wtp)

        Double wtp = ((sw/2- rw/2)*ri)/12+hap;
        tvAnswer = (TextView) findViewById(R.id.tv_Wall_To_Peak);
        dResult = wtp;
        tvAnswer.setText(wdUtility.GetFractionString(dResult));
        //End Wall to Peak (wtp)


        //Begin Rafter Plumb Cut (rpc)
        Double rpc = Math.sqrt(Math.pow(rh,2)+Math.pow((rh*ri)/12,2));
        tvAnswer = (TextView) findViewById(R.id.tv_Rafter_Plumb_Cut);
        dResult = rpc;
        tvAnswer.setText(wdUtility.GetFractionString(dResult));
        //End Rafter Plumb Cut (rpc)

        //Move measurements to final resting place
        try { ShowMeasurements(); } catch ( Exception ex ) { ex.printStackTrace();}

        //hide keyboard
        WDUtility.hideKeyboard(Rafter.this);

        //make results visible
        gl_result.setVisibility(View.VISIBLE);

        //Display notification of completed work

        if (sMeasureUnit.equals("Imperial")) {

            // The toast reports the rounding step as a fraction, for example "1/16".
            Toast.makeText(this, "Complete (1/" + iPrefAccuracy + " rounding)", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, "Complete 1 mm rounding)", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds an HTML body of settings, inputs and outputs and sends it by the base activity's
     * sendMail with the HTML flag set. Inputs are read from the controls now, but outputs come
     * from the result views, so edits made after the last Calculate appear only in the inputs.
     */
    public void sendActivityData(){

        TextView tv_Result = (TextView) findViewById(R.id.tv_Rafter_Bottom);

        // An empty rafter bottom view is taken to mean Calculate has not yet filled the results.
        if (tv_Result.getText().equals("")) {

            Toast.makeText(this, "Nothing to share.", Toast.LENGTH_SHORT).show();
            return;

        }

        // Lines are joined with br tags and headings use b tags, since the body is sent as HTML.
        StringBuilder stringBuilder = new StringBuilder();

        TextView tvRafterTop = (TextView) findViewById(R.id.tv_Rafter_Top);
        TextView tvRoofAngle= (TextView) findViewById(R.id.tv_Roof_Angle);
        TextView tvHeightAbovePlate= (TextView) findViewById(R.id.tv_Height_Above_Plate);
        TextView tvWallToPeak= (TextView) findViewById(R.id.tv_Wall_To_Peak);
        TextView tvFasciaAbovePlate= (TextView) findViewById(R.id.tv_Fascia_Above_Plate);
        TextView tvRafterPlumbCut= (TextView) findViewById(R.id.tv_Rafter_Plumb_Cut);

        stringBuilder.append("<b>Settings:</b>");
        stringBuilder.append("<br>");

        // Only the Imperial branch reports rounding accuracy; the other branch has no rounding
        // line.
        if (sMeasureUnit.equals("Imperial")) {

            stringBuilder.append("Rounding Accuracy: ");
            stringBuilder.append("1/" + iPrefAccuracy + "\"");
            stringBuilder.append("<br>");
            stringBuilder.append("Measurement Display: ");

            if (sMeasureDisplayPref.equals("Inch_Only")){
                stringBuilder.append("Inches only");
            }else if (sMeasureDisplayPref.equals("Feet_Inch")){
                stringBuilder.append("Feet and inches");
            }

        } else {

            stringBuilder.append("Measurement Display: ");

            // The display preference keeps its inch-based key names in metric mode and is mapped
            // to metric wording here; a value matching neither key adds no text after the label.
            if (sMeasureDisplayPref.equals("Inch_Only")){
                stringBuilder.append("Millimeters only");
            }else if (sMeasureDisplayPref.equals("Feet_Inch")){
                stringBuilder.append("Meters and Millimeters");
            }

        }

        stringBuilder.append("<br>");
        stringBuilder.append("<br>");

        stringBuilder.append("<b>Inputs:</b>");
        stringBuilder.append("<br>");
        stringBuilder.append("Structure Width-sw: ");
        // Each input is re-rounded by the shared formatter, matching how the drawing labels show
        // it.
        stringBuilder.append(wdUtility.GetFractionString(wdMeasure_Structure_Width.getMeasurementInchDec()));
        stringBuilder.append("<br>");
        stringBuilder.append("Wall Width-ww: ");
        stringBuilder.append(wdUtility.GetFractionString(wdMeasure_Wall_Thickness.getMeasurementInchDec()));
        stringBuilder.append("<br>");
        stringBuilder.append("Ridge Board Width-rw: ");
        stringBuilder.append(wdUtility.GetFractionString(wdMeasure_Ridge_Width.getMeasurementInchDec()));
        stringBuilder.append("<br>");
        stringBuilder.append("Overhang-oh: ");
        stringBuilder.append(wdUtility.GetFractionString(wdMeasure_Overhang.getMeasurementInchDec()));
        stringBuilder.append("<br>");
        stringBuilder.append("Rafter Height-rh: ");
        stringBuilder.append(wdUtility.GetFractionString(wdMeasure_Rafter_Height.getMeasurementInchDec()));
        stringBuilder.append("<br>");
        stringBuilder.append("Roof Pitch-ri: ");
        // Pitch goes out as the raw text in its box, like the drawing label.
        stringBuilder.append(et_Pitch.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("<br>");

        stringBuilder.append("<b>Outputs:</b>");
        stringBuilder.append("<br>");
        stringBuilder.append("Rafter Bottom-rb: ");
        // Results are copied as the text Calculate wrote, including the degree sign on the angle.
        stringBuilder.append(tv_Result.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("Rafter Top-rt: ");
        stringBuilder.append(tvRafterTop.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("Roof Angle-ra: ");
        stringBuilder.append(tvRoofAngle.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("Hgt. Above Plate-hap: ");
        stringBuilder.append(tvHeightAbovePlate.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("Wall To Peak-wtp: ");
        stringBuilder.append(tvWallToPeak.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("Fascia Above Plate-fab: ");
        stringBuilder.append(tvFasciaAbovePlate.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("Rafter Plumb Cut-rpc: ");
        stringBuilder.append(tvRafterPlumbCut.getText());
        stringBuilder.append("<br>");
        stringBuilder.append("<br>");

        // Adds a remote image of the rafter diagram at 300 px wide, followed by the layout hint
        // string so the reader can match the labels.
        stringBuilder.append("<img src='https://fieldtools.example/Graphics/rafter_model.png' width='300'>");
        stringBuilder.append("<br>");
        stringBuilder.append(getString(R.string.Layout_Rafter_Hint));

        stringBuilder.append("<br>");
        stringBuilder.append("<br>");

        stringBuilder.append(getString(R.string.share_get_wd_tools));
        stringBuilder.append("<br>");
        stringBuilder.append("<a href='https://play.google.com/store/apps/details?id=com.welnofen.wdfieldtools'>Example Field Tools</a>");

        String strBody = stringBuilder.toString();
        // Subject is the activity title and the app name joined by a hyphen, both taken from
        // string resources.
        String strSubject = getString(R.string.Activity_CommonRafter) + "-" + getString(R.string.Application_Name);

        boolean isHTML = true;

        // The empty second argument goes straight to the base sendMail, which decides how it is
        // used.
        this.sendMail(isHTML,"",strSubject,strBody);
    }
}
