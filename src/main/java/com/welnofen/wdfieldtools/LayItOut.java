/*
 * This screen steps through a list of measurement strings passed in by the launching Intent,
 * showing one at a time and, if speech is on, speaking each one with Android TextToSpeech. The
 * index iCurrentMeasurement is shared state: the adapter's highlight, the large
 * current-measurement text, the "n of m" counter and the enabled state of the previous and next
 * buttons all read it. List taps, the buttons and auto mode all refresh through highlightListItem,
 * which adds a step to that index. Auto mode posts one Runnable on a Handler that says "Get
 * ready", counts down, and then advances one item per speech delay until the last item. The speech
 * delay, the countdown length and the voice options are read from default shared preferences on
 * creation and written back by saveOptions.
 */
package com.welnofen.wdfieldtools;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class LayItOut extends BaseMenuActivity {

    // User Interface controls
    ArrayList<String> alMeasurements;
    /**
     * The adapter wraps alMeasurements, and its getView compares each row to iCurrentMeasurement,
     * so calling notifyDataSetChanged is enough to move the highlight.
     */
    ArrayAdapter aa_LM;
    TextView tv_currMeasurement;
    ListView lv_Measurements;
    SeekBar sb_SpeechDelaySlider;
    SeekBar sb_SpeechWaitBeforeStartSlider;
    TextView tv_SpeechDelay;
    TextView tv_WaitBeforeStart;
    Switch sw_SpeechToggle;
    TextView tv_CountOf;
    ToggleButton tb_Auto;
    LinearLayout ll_NextPreButtons;
    Button bt_PreviousMeasurement;
    Button bt_NextMeasurement;
    CheckBox cb_SpeakMinorUnit;

    // Measurements
    WDUtility wdUtility;
    /**
     * These three preferences are copied into wdUtility in onCreate, and wdUtility uses them when
     * it builds the text to speak.
     */
    private String sMeasureDisplayPref;
    private String sMeasureUnit;
    private int iPrefAccuracy;
    // Handler for automation
    private Handler mHandler = new Handler();

    // Other variables
    int iCurrentMeasurement = 0;
    TextToSpeech ttsObject;
    /**
     * This counts the seconds left before auto mode starts. The runnable speaks each value down to
     * 1, says "Start layout" at 0, and drops it to -1, after which each tick advances one item.
     */
    int iCountDownToAutoStart;
    /**
     * startAuto sets this, so that the first tick of the runnable says "Get ready" before the
     * countdown begins.
     */
    boolean bWarnToGetReady;
    /**
     * This is the speech delay in units of dDelayUnit seconds, so 6 units gives 3.0 s between
     * auto-mode items. It always equals iMinSpeechDelayUnit plus the delay slider's progress.
     */
    int iSpeechDelayUnit;
    /**
     * This is the number of seconds in one delay unit. It converts the slider value to the seconds
     * shown on screen and to the milliseconds used by the Handler.
     */
    double dDelayUnit = 0.5;
    /**
     * This is the shortest speech delay, at slider progress 0: 4 units, or 2.0 s. It is also the
     * default when no preference has been saved.
     */
    int iMinSpeechDelayUnit = 4;
    /**
     * This is the countdown length in seconds. It is taken directly from the wait slider's
     * progress.
     */
    int iWaitBeforeStartUnit;
    // flag to track wheter speech is supported by the device or not
    //  initializing to -1 because 0 is true, and -2 is not supported
    int ttsObjectCreated = -1;
    /**
     * This is set just before onInit unchecks the switch. The listener call that follows then only
     * clears the flag, instead of running the "off" branch that shuts down the engine and shows a
     * toast.
     */
    boolean switchToggledProgrammatically = false;

    /**
     * onCreate binds the views, reads the preferences, configures wdUtility and fills the list,
     * then attaches the listeners before applying the saved slider and switch values. Because of
     * that order, any change made here goes through the listeners, so turning the switch on from a
     * saved preference creates the speech engine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lay_it_out);

        tv_currMeasurement = findViewById(R.id.tv_CurrMeasurement);
        lv_Measurements = findViewById(R.id.lv_Measurements);
        sb_SpeechDelaySlider = findViewById(R.id.sb_SpeechDelaySlider);
        sb_SpeechWaitBeforeStartSlider = findViewById(R.id.sb_SpeechWaitBeforeStartSlider);
        tv_SpeechDelay = findViewById(R.id.tv_SpeechDelay);
        tv_WaitBeforeStart = findViewById(R.id.tv_WaitBeforeStart);
        sw_SpeechToggle = findViewById(R.id.sw_SpeechToggle);
        tv_CountOf = findViewById(R.id.tv_CountOf);
        tb_Auto = findViewById(R.id.tb_Auto);
        ll_NextPreButtons = findViewById(R.id.ll_NextPreButtons);
        cb_SpeakMinorUnit = this.findViewById(R.id.cb_SpeakMinorUnit);
        bt_PreviousMeasurement = findViewById(R.id.bt_PreviousMeasurement);
        bt_NextMeasurement = findViewById(R.id.bt_NextMeasurement);

        // Help file(s)
        setterHelpFileName("help_lay_it_out.html");

        // Application defaults
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Measurement information
        sMeasureUnit = prefs.getString("pref_unit_of_measure", "Imperial");
        // The accuracy is stored as a string and parsed here. A stored value that is not numeric
        // would throw NumberFormatException.
        iPrefAccuracy = Integer.parseInt(prefs.getString("pref_rounding_accuracy", "16"));
        sMeasureDisplayPref = prefs.getString("pref_measurement_display", "Inch_Only");
        // figure out speech, delay, wait before start, and speak minor unit
        iSpeechDelayUnit = prefs.getInt("pref_LayItOut_VoiceDelay", iMinSpeechDelayUnit);
        iWaitBeforeStartUnit = prefs.getInt("pref_LayItOut_WaitBeforeStart", 3);
        boolean default_bVoiceOn = true;
        boolean bVoiceOn = prefs.getBoolean("pref_LayItOut_VoiceOn", default_bVoiceOn);
        boolean default_bSpeakMinorUnit = false;
        boolean bSpeakMinorUnit = prefs.getBoolean("pref_LayItOut_SpeakMinorUnit", default_bSpeakMinorUnit);

        // Measurements
        wdUtility = new WDUtility();
        // wdUtility must be configured before the first highlightListItem call, because that call
        // may already build speech text through wdUtility.
        wdUtility.opiPrecisionRequest = iPrefAccuracy;
        wdUtility.opsUnitMeasure = sMeasureUnit;
        wdUtility.opsMeasureDisplayPref = sMeasureDisplayPref;

        // Fill list view with measurements
        fillMeasurementList();
        // Highlight first item, but don't change the index
        highlightListItem(0);

        // Handle clicks on the list view item
        lv_Measurements.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap jumps straight to the tapped row by setting the index, then calls
            // highlightListItem(0) so that the step adds nothing and only the refresh and speech
            // happen.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // highlight selected item
                iCurrentMeasurement = position;
                highlightListItem(0);
            }
        });

        // Handle toggling speech on and off
        sw_SpeechToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // When isChecked is true, this creates a new engine whose result arrives later in
            // onInit. When it is false, it stops and shuts down the engine. ttsObjectCreated is
            // not changed on the off path.
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                // Don't repeat checks if toggled another way
                if (switchToggledProgrammatically){
                    switchToggledProgrammatically = false;
                }
                else {
                    if (isChecked) {
                        // The engine starts asynchronously. Speech stays blocked by
                        // ttsObjectCreated until onInit stores a usable language result. An engine
                        // left from a failed start is released first.
                        if (ttsObject != null) {
                            ttsObject.shutdown();
                        }
                        ttsObject = new TextToSpeech(LayItOut.this, new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    // setLanguage returns a status code. LANG_MISSING_DATA and
                                    // LANG_NOT_SUPPORTED are -1 and -2, and any other result lets
                                    // the speak calls in highlightListItem and the auto runnable
                                    // go ahead.
                                    ttsObjectCreated = ttsObject.setLanguage(Locale.US);

                                    // check for supported language
                                    if (ttsObjectCreated == TextToSpeech.LANG_MISSING_DATA ||
                                            ttsObjectCreated == TextToSpeech.LANG_NOT_SUPPORTED) {
                                        Toast.makeText(LayItOut.this,
                                                "Feature is not supported by your device.",
                                                Toast.LENGTH_SHORT).show();
                                        // set switch off
                                        switchToggledProgrammatically = true;
                                        // The flag must be set before setChecked(false), because
                                        // setChecked calls this same listener again straight away.
                                        compoundButton.setChecked(false);
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                "Speech is ON.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LayItOut.this,
                                            "Feature is not supported by your device.",
                                            Toast.LENGTH_SHORT).show();
                                    // set switch off
                                    switchToggledProgrammatically = true;
                                    compoundButton.setChecked(false);
                                }
                            }
                        });
                    } else {
                        if (ttsObject != null) {
                            ttsObject.stop();
                            ttsObject.shutdown();
                        }
                        Toast.makeText(getApplicationContext(),
                                "Speech if OFF.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Handle change to the seek bar slider that sets the delay
        sb_SpeechDelaySlider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progressValue, boolean fromUser) {
                        // Worked example: progress 2 gives (4 × 0.5) + (2 × 0.5) = 3.0 s on the
                        // label and stores 6 units.
                        double ddelay = (iMinSpeechDelayUnit * dDelayUnit) + (progressValue * dDelayUnit);
                        tv_SpeechDelay.setText(String.valueOf(ddelay));
                        iSpeechDelayUnit = iMinSpeechDelayUnit + progressValue;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        // handlee change to the see bar slider that sets the wait before start time
        sb_SpeechWaitBeforeStartSlider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progressValue, boolean fromUser) {
                        // The progress value is used as a whole number of seconds for the
                        // countdown.
                        tv_WaitBeforeStart.setText(String.valueOf(progressValue));
                        iWaitBeforeStartUnit = progressValue;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        // Initialize misc UI values
        int seekBarMove = iSpeechDelayUnit - iMinSpeechDelayUnit;
        // This reverses the slider mapping. A saved delay of 6 units becomes progress 2, and the
        // listener then works out the same 6 units again.
        sb_SpeechDelaySlider.setProgress(seekBarMove);
        sb_SpeechWaitBeforeStartSlider.setProgress(iWaitBeforeStartUnit);
        // If this changes the switch state, the change runs through the listener above, which
        // starts or stops the engine.
        if (bVoiceOn)
            sw_SpeechToggle.setChecked(true);
        else
            sw_SpeechToggle.setChecked(false);
        if (bSpeakMinorUnit)
            cb_SpeakMinorUnit.setChecked(true);
        else
            cb_SpeakMinorUnit.setChecked(false);

        // configure Ad
        AdView mAdView = findViewById(R.id.adView);
        // A banner ad is requested for this screen using a default request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Removing the pending callbacks stops an auto run from ticking, or touching views, after the
     * screen is destroyed. The engine is then stopped and released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops auto mode and releases the speech engine when the screen goes away.
        mHandler.removeCallbacks(autoRunMeasurements);
        if (ttsObject != null) {
            ttsObject.stop();
            ttsObject.shutdown();
        }
    }

    /**
     * The launching Intent must carry a string list under the key "alMeasurements". The adapter is
     * built over that same list object, and the list view's height is then set to fit all the
     * rows.
     */
    public void fillMeasurementList() {
        // Pull in Passed array list of measurements
        Bundle extras = getIntent().getExtras();
        alMeasurements = extras.getStringArrayList("alMeasurements");
        // Colors for list view
        final int evenColor = getEvenStripeColorInt();
        final int oddColor = getOddStripeColorInt();
        final int highlightColor = getHighlightStripeColorInt();

        aa_LM = new ArrayAdapter<String>(this,
                R.layout.custom_tv_for_lv_layout_measurement, alMeasurements) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows may be recycled views, so each call sets the background and text size
                // again. This keeps a reused row from keeping the old highlight or the large text.
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);

                // Set the text size
                tv.setTextSize(18);
                //Set the color
                if (position % 2 == 1) {  // Even number (visually on list)
                    tv.setBackgroundColor(evenColor);
                } else {  // Odd
                    tv.setBackgroundColor(oddColor);
                }
                // Highlight selected
                if (position == iCurrentMeasurement) {
                    // The highlight overrides the stripe colour set just above, and it enlarges
                    // the text from 18 to 30.
                    tv.setBackgroundColor(highlightColor);
                    tv.setTextSize(30);
                }

                return view;
            }
        };
        lv_Measurements.setAdapter(aa_LM);
        lv_Measurements.setVisibility(View.VISIBLE);

        // update list view hight to fit content
        WDUtility.updateListViewHeight(lv_Measurements);

        // Hide keyboard after populating dropdown
        WDUtility.hideKeyboard(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share action is hidden on this screen. The parent's menu handling is kept for
        // everything else.
        super.onPrepareOptionsMenu(menu);
        MenuItem itemShare = menu.findItem(R.id.Action_Share);
        itemShare.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // Since the parent class handles help, just need to overwrite this case
            case R.id.Action_Share:
                // A share selection is consumed here and does nothing, so the parent's share
                // handling never runs for this screen.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The screen is rebuilt by finishing and restarting with the same Intent. That resets the
     * index to 0 and reloads the same list and the saved preferences, and the zero transitions
     * stop any visible animation.
     */
    public void ClearForm(View view) {
        // Regenerate the current screen items
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * The bounds check runs before the step, so the index never moves past either end, even though
     * the buttons are also disabled at the ends.
     */
    public void MoveMeasurement(View view) {
        // Handle next and previous button
        switch (view.getId()) {
            case R.id.bt_NextMeasurement:
                if (iCurrentMeasurement < alMeasurements.size()-1)
                    highlightListItem(1);
                break;
            case R.id.bt_PreviousMeasurement:
                if (iCurrentMeasurement > 0)
                    highlightListItem(-1);
                break;
        }
    }

    /**
     * The index moves by iDirection (-1, 0 or +1), then the display is refreshed and the item may
     * be spoken. For example, with 5 items and index 3, a direction of +1 gives index 4: "(5 of
     * 5)" is shown, next is disabled and previous stays enabled.
     */
    public void highlightListItem(int iDirection) {
        iCurrentMeasurement += iDirection;

        // Change the color of the list item
        aa_LM.notifyDataSetChanged();
        // Verify index is within size of the list
        if (iCurrentMeasurement < alMeasurements.size() && iCurrentMeasurement >=  0) {
            // Show current measurement
            tv_currMeasurement.setText(alMeasurements.get(iCurrentMeasurement));
            // Scroll list to that item
            lv_Measurements.smoothScrollToPosition(iCurrentMeasurement);
            // Update the count of count
            updateCountOfCount();
            // Disable previous button if first item
            if (iCurrentMeasurement == 0 && bt_PreviousMeasurement.isEnabled()) {
                bt_PreviousMeasurement.setEnabled(false);
            } else if (iCurrentMeasurement != 0) {
                if (!bt_PreviousMeasurement.isEnabled()){
                    bt_PreviousMeasurement.setEnabled(true);
                }
            }
            // Disable next button if last item
            if (iCurrentMeasurement == alMeasurements.size()-1
                    && bt_NextMeasurement.isEnabled()) {
                bt_NextMeasurement.setEnabled(false);
            } else if (iCurrentMeasurement != alMeasurements.size()-1) {
                if (!bt_NextMeasurement.isEnabled()) {
                    bt_NextMeasurement.setEnabled(true);
                }
            }

            // Speak current item
            if (sw_SpeechToggle.isChecked()) {
                // QUEUE_ADD places this utterance behind any speech still playing, so the
                // countdown words and items are not cut off.
                if (ttsObjectCreated != TextToSpeech.LANG_NOT_SUPPORTED && ttsObjectCreated != TextToSpeech.LANG_MISSING_DATA) {
                    boolean bSpeakMinor = cb_SpeakMinorUnit.isChecked();
                    String textToSpeak = wdUtility.getMeasurementSpeakString(
                            alMeasurements.get(iCurrentMeasurement), bSpeakMinor);
                    ttsObject.speak(textToSpeak, TextToSpeech.QUEUE_ADD, null, null);
                } else {
                    Toast.makeText(this,
                            "Sorry, speech is not supported by your device.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {
            Toast.makeText(this, "Somehow you got outside the list limits.  Send me a note and tell me how.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The options panel is shown while the toggle is checked and removed from the layout while it
     * is unchecked.
     */
    public void toggleOptions(View view) {
        // get handle to the ll
        LinearLayout ll_Options = findViewById(R.id.ll_Options);

        ToggleButton btn = (ToggleButton) view;
        if(btn.isChecked())
        {
            ll_Options.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_Options.setVisibility(View.GONE);
        }
    }

    // Run a timer that changes the highlighted entry
    public void toggleAuto(View view) {
        ToggleButton btn = (ToggleButton) view;
        // The runnable also calls this when it finishes, after stopAuto has already unchecked
        // tb_Auto. That call takes the else branch, which scrolls back to the current item and
        // cancels again.
        if (btn.isChecked()) {
            startAuto();
        } else {
            // Go to current measurement and stop the onward march
            lv_Measurements.smoothScrollToPosition(iCurrentMeasurement);
            stopAuto();
        }
    }

    /**
     * The counter is 1-based: index 0 in a 12-item list shows "(1 of 12)".
     */
    private void updateCountOfCount() {
        String countofcount = "(" + String.valueOf(iCurrentMeasurement+1) +
                " of " + alMeasurements.size() + ")";
        tv_CountOf.setText(countofcount);
    }

    /**
     * The index is stepped back one so that the first advance, highlightListItem(1), lands on the
     * item that was current. For example, index 0 becomes -1, and the first move shows item 0. The
     * first tick runs at once, on the calling thread.
     */
    public void startAuto() {
        // Countdown the iCountDownToAutoStart until highlighting first item
        bWarnToGetReady = true;
        iCountDownToAutoStart = iWaitBeforeStartUnit;
        iCurrentMeasurement--; // set current item one (1) less to start properly
        autoRunMeasurements.run();
    }

    public void stopAuto() {
        // This cancels the tick waiting on the Handler and unchecks the toggle, so both the timer
        // and the UI show that auto mode is off.
        mHandler.removeCallbacks(autoRunMeasurements);
        // Toggle button off
        tb_Auto.setChecked(false);
    }

    /**
     * The phases run in order across ticks. With a 3-second wait: "Get ready" at 0 s, then "3",
     * "2", "1" at 1 s intervals, "Start layout" at 4 s, and the first item at 5 s. After that,
     * each item follows one speech delay later.
     */
    private Runnable autoRunMeasurements = new Runnable() {
        @Override
        public void run() {
            if (bWarnToGetReady){
                // Say "Get ready"
                if (ttsObjectCreated != TextToSpeech.LANG_NOT_SUPPORTED && ttsObjectCreated != TextToSpeech.LANG_MISSING_DATA) {
                    ttsObject.speak("Get ready",
                            TextToSpeech.QUEUE_ADD, null, null);
                } else if (sw_SpeechToggle.isChecked()) {
                    Toast.makeText(LayItOut.this,
                            "Feature is not supported by your device.",
                            Toast.LENGTH_SHORT).show();
                }
                // Each announcement tick reposts itself 1000 ms later, and this one then clears
                // the flag so the next tick enters the countdown.
                mHandler.postDelayed(this, 1000);
                bWarnToGetReady = false;
            } else if (iCountDownToAutoStart > 0){
                // Say the number
                if (ttsObjectCreated != TextToSpeech.LANG_NOT_SUPPORTED && ttsObjectCreated != TextToSpeech.LANG_MISSING_DATA) {
                    ttsObject.speak(Integer.toString(iCountDownToAutoStart),
                            TextToSpeech.QUEUE_ADD, null, null);
                } else if (sw_SpeechToggle.isChecked()) {
                    Toast.makeText(LayItOut.this,
                            "Feature is not supported by your device.",
                            Toast.LENGTH_SHORT).show();
                }
                iCountDownToAutoStart--;
                mHandler.postDelayed(this, 1000);
            } else if (iCountDownToAutoStart == 0){
                // Say "Start layout"
                if (ttsObjectCreated != TextToSpeech.LANG_NOT_SUPPORTED && ttsObjectCreated != TextToSpeech.LANG_MISSING_DATA) {
                    ttsObject.speak("Start layout",
                            TextToSpeech.QUEUE_ADD, null, null);
                } else if (sw_SpeechToggle.isChecked()) {
                    Toast.makeText(LayItOut.this,
                            "Feature is not supported by your device.",
                            Toast.LENGTH_SHORT).show();
                }
                // Going below zero moves the next tick into the item-advancing branch.
                iCountDownToAutoStart--;
                mHandler.postDelayed(this, 1000);
            } else {
                // Speak and move
                if (iCurrentMeasurement < alMeasurements.size() - 1) {
                    // Items remain, so the runnable advances one and reposts itself. The delay
                    // starts when the speech is queued, not when it ends.
                    highlightListItem(1);
                    // Wait for delay time
                    long lSpeechDelayMillis = (long) (iSpeechDelayUnit * dDelayUnit * 1000);
                    mHandler.postDelayed(this, lSpeechDelayMillis);
                }
                else{
                    // Say "Layout complete"
                    if (ttsObjectCreated != TextToSpeech.LANG_NOT_SUPPORTED && ttsObjectCreated != TextToSpeech.LANG_MISSING_DATA) {
                        // On the last item the runnable announces completion, cancels itself
                        // through stopAuto, and resets the toggle's UI.
                        ttsObject.speak("Layout complete",
                                TextToSpeech.QUEUE_ADD, null, null);
                    } else if (sw_SpeechToggle.isChecked()) {
                        Toast.makeText(LayItOut.this,
                                "Feature is not supported by your device.",
                                Toast.LENGTH_SHORT).show();
                    }
                    // end Run method
                    stopAuto();
                    // toggle UI
                    toggleAuto(tb_Auto);
                }
            }
        }
    };

    /**
     * The current switch, checkbox and slider-derived values are stored under the same keys that
     * onCreate reads. apply() writes them in the background.
     */
    public void saveOptions(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bVoiceOn = sw_SpeechToggle.isChecked();
        boolean bSpeakMinorUnit = cb_SpeakMinorUnit.isChecked();
        // Create and write list structure to persistent memory
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_LayItOut_VoiceOn", bVoiceOn);
        editor.putBoolean("pref_LayItOut_SpeakMinorUnit", bSpeakMinorUnit);
        editor.putInt("pref_LayItOut_VoiceDelay", iSpeechDelayUnit);
        editor.putInt("pref_LayItOut_WaitBeforeStart", iWaitBeforeStartUnit);

        editor.apply();
        Toast.makeText(this, "Options have been saved.", Toast.LENGTH_SHORT).show();
    }
}
