/*
 * Robolectric tests of the screen that steps through a list of marks passed in the alMeasurements
 * extra. The current mark is shown, counted and highlighted in the list, and Previous and Next are
 * disabled at the ends. Speech starts when the test calls the text-to-speech init listener by
 * hand, and the timed auto mode is advanced by idling the main looper for set durations. Option
 * sliders and switches are saved, then read back by a new screen.
 */
package com.welnofen.wdfieldtools;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.welnofen.wdfieldtools.EvenSpacerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayItOutTest {

    /**
     * These are the first three marks of the 100" even-spacer result, giving a first, middle and
     * last position to check button states against.
     */
    private static final List<String> MARKS = Arrays.asList("14 5\u204416\"", "28 9\u204416\"", "42 7\u20448\"");

    private static LayItOut open() {
        Intent intent = new Intent().putStringArrayListExtra("alMeasurements", new ArrayList<>(MARKS));
        return Robolectric.buildActivity(LayItOut.class, intent).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter and reads its background, which must be a
     * ColorDrawable. The current row uses the highlight colour and the other rows use the stripe
     * colours.
     */
    private static int rowColour(LayItOut screen, int position) {
        ListView list = screen.findViewById(R.id.lv_Measurements);
        View row = list.getAdapter().getView(position, null, list);
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /**
     * The shadow does not report the engine ready by itself, so the test calls the init listener
     * with SUCCESS on the screen's ttsObject field.
     */
    private static void speechReady(LayItOut screen) {
        shadowOf(screen.ttsObject).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void stepsThroughTheMarks() {
        LayItOut screen = open();
        Button previous = screen.findViewById(R.id.bt_PreviousMeasurement);
        Button next = screen.findViewById(R.id.bt_NextMeasurement);
        assertEquals(MARKS.get(0), text(screen, R.id.tv_CurrMeasurement));
        assertEquals("(1 of 3)", text(screen, R.id.tv_CountOf));
        assertEquals(screen.getHighlightStripeColorInt(), rowColour(screen, 0));
        assertEquals(screen.getEvenStripeColorInt(), rowColour(screen, 1));
        assertFalse(previous.isEnabled());

        next.performClick();
        next.performClick();
        assertEquals(MARKS.get(2), text(screen, R.id.tv_CurrMeasurement));
        assertEquals("(3 of 3)", text(screen, R.id.tv_CountOf));
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());
        assertEquals(screen.getHighlightStripeColorInt(), rowColour(screen, 2));

        previous.performClick();
        assertEquals("(2 of 3)", text(screen, R.id.tv_CountOf));
        assertTrue(next.isEnabled());

        ListView list = screen.findViewById(R.id.lv_Measurements);
        // Tapping a row jumps straight to it, so returning to row 0 disables Previous again.
        list.performItemClick(null, 0, 0);
        assertEquals(MARKS.get(0), text(screen, R.id.tv_CurrMeasurement));
        assertFalse(previous.isEnabled());
    }

    @Test
    public void speaksTheMarkWhenTheLanguageIsSupported() {
        // Registering US English as available lets the language check pass once init succeeds. The
        // speech switch is on by default.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        LayItOut screen = open();
        assertTrue(((Switch) screen.findViewById(R.id.sw_SpeechToggle)).isChecked());
        speechReady(screen);
        assertEquals("Speech is ON.", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.bt_NextMeasurement).performClick();
        // Marks are spoken in words, with 9/16 said as "9 sixteenths". When the minor-unit box is
        // checked, " inches" is added.
        assertEquals("28 and 9 sixteenths", shadowOf(screen.ttsObject).getLastSpokenText());
        ((CheckBox) screen.findViewById(R.id.cb_SpeakMinorUnit)).setChecked(true);
        screen.findViewById(R.id.bt_PreviousMeasurement).performClick();
        assertEquals("14 and 5 sixteenths inches", shadowOf(screen.ttsObject).getLastSpokenText());
    }

    @Test
    public void unsupportedLanguageTurnsSpeechOff() {
        // No language is registered, so after init the screen turns the speech switch off and
        // toasts, but does not shut the engine down.
        LayItOut screen = open();
        TextToSpeech tts = screen.ttsObject;
        speechReady(screen);
        assertEquals("Feature is not supported by your device.", ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) screen.findViewById(R.id.sw_SpeechToggle)).isChecked());
        assertFalse(shadowOf(tts).isShutdown());

        screen.findViewById(R.id.bt_NextMeasurement).performClick();
        assertEquals("(2 of 3)", text(screen, R.id.tv_CountOf));
        // Moving still works with speech off, and nothing has been spoken.
        assertEquals(null, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void autoCountsDownThenMovesOneMarkPerDelay() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        LayItOut screen = open();
        speechReady(screen);
        ShadowTextToSpeech tts = shadowOf(screen.ttsObject);
        ToggleButton auto = screen.findViewById(R.id.tb_Auto);

        // Starting auto speaks "Get ready", then one phrase per second: "3", "2", "1" (from the
        // default wait of 3), then "Start layout".
        auto.performClick();
        assertEquals("Get ready", tts.getLastSpokenText());
        for (String count : new String[] {"3", "2", "1", "Start layout"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(count, tts.getLastSpokenText());
        }
        // The first mark is spoken one second after "Start layout". The next move waits the
        // default 2.0 delay: at 1,999 ms the count is still 1 of 3, and 1 ms later it is 2 of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("14 and 5 sixteenths", tts.getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals("(1 of 3)", text(screen, R.id.tv_CountOf));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("(2 of 3)", text(screen, R.id.tv_CountOf));
        // Five more seconds cover the remaining marks and the closing phrase, after which auto
        // turns itself off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Layout complete", tts.getLastSpokenText());
        assertFalse(auto.isChecked());

        screen.findViewById(R.id.bt_PreviousMeasurement).performClick();
        // Turning auto on and straight off again drops the pending countdown. After 30 seconds the
        // last phrase is still the first "Get ready".
        auto.performClick();
        auto.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Get ready", tts.getLastSpokenText());
    }

    @Test
    public void optionsShowTheSlidersAndSaveForTheNextScreen() {
        LayItOut screen = open();
        View panel = screen.findViewById(R.id.ll_Options);
        assertEquals(View.GONE, panel.getVisibility());
        // The options toggle is found by position, as the second child of the auto button's
        // parent, so reordering that layout breaks this lookup.
        ToggleButton toggle = (ToggleButton) ((android.view.ViewGroup) screen.findViewById(R.id.tb_Auto).getParent()).getChildAt(1);
        toggle.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        assertEquals("2.0", text(screen, R.id.tv_SpeechDelay));
        assertEquals("3", text(screen, R.id.tv_WaitBeforeStart));
        ((SeekBar) screen.findViewById(R.id.sb_SpeechDelaySlider)).setProgress(3);
        ((SeekBar) screen.findViewById(R.id.sb_SpeechWaitBeforeStartSlider)).setProgress(5);
        // Delay progress 3 shows as 3.5, while wait progress 5 shows as 5.
        assertEquals("3.5", text(screen, R.id.tv_SpeechDelay));
        assertEquals("5", text(screen, R.id.tv_WaitBeforeStart));
        ((Switch) screen.findViewById(R.id.sw_SpeechToggle)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.cb_SpeakMinorUnit)).setChecked(true);
        screen.saveOptions(null);
        assertEquals("Options have been saved.", ShadowToast.getTextOfLatestToast());

        LayItOut next = open();
        assertEquals("3.5", text(next, R.id.tv_SpeechDelay));
        // The new screen restores the slider position as well as its label.
        assertEquals(3, ((SeekBar) next.findViewById(R.id.sb_SpeechDelaySlider)).getProgress());
        assertEquals("5", text(next, R.id.tv_WaitBeforeStart));
        assertFalse(((Switch) next.findViewById(R.id.sw_SpeechToggle)).isChecked());
        assertTrue(((CheckBox) next.findViewById(R.id.cb_SpeakMinorUnit)).isChecked());

        // ClearForm finishes the screen and starts it again with the same marks list.
        next.ClearForm(null);
        Intent again = shadowOf(next).getNextStartedActivity();
        assertTrue(next.isFinishing());
        assertEquals(new ArrayList<>(MARKS), again.getStringArrayListExtra("alMeasurements"));
    }
}
