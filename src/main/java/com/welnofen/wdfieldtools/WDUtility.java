/*
 * Formats and parses lengths, areas and volumes for Imperial (inches) or Metric (millimetres), and
 * turns formatted lengths into spoken text. Most instance methods read the public fields
 * opsUnitMeasure, opsMeasureDisplayPref and opiPrecisionRequest, so a caller sets them on a new
 * instance before any call. GetFractionString turns a decimal into text such as 3'-4 5⁄16" or 1 m
 * 250 mm, and getMeasurementSpeakString reads that same text back into words. measureSplit breaks
 * a number into the feet, inch, numerator and denominator parts used by input fields. The static
 * helpers hide the soft keyboard and size a list view to its rows.
 */
package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Locale;

public class WDUtility {
    /**
     * Parses GetFractionString output by the positions of the foot mark, the space, the ⁄ slash
     * and the inch mark. Example: 5'-3 1⁄2" gives feet 5, inches 3 (starting two places past the
     * foot mark to skip '-), top 1 and bottom 2, so 5 foot 3 and 1 half, plus inches when
     * includeMeasurementPref is true.
     */
    public String getMeasurementSpeakString(String sMeasurement, boolean includeMeasurementPref){
        String sReturnString, sWholeFeet, sWholeInch, sFractionTop, sFractionBottom;

        sReturnString = sMeasurement;

        if (opsUnitMeasure.equals("Imperial")) {

            if (sMeasurement.contains("'")) {
                sWholeFeet = sMeasurement.substring(0, sMeasurement.indexOf("'"));
            } else {
                sWholeFeet = "";
            }

            if (sMeasurement.contains("\"")) {
                if (sMeasurement.contains("'") && sMeasurement.contains("⁄")) {
                    sWholeInch = sMeasurement.substring(sMeasurement.indexOf("'") + 2, sMeasurement.indexOf(" "));
                } else if (sMeasurement.contains("'") && !sMeasurement.contains("⁄")) {
                    sWholeInch = sMeasurement.substring(sMeasurement.indexOf("'") + 2, sMeasurement.indexOf("\""));
                } else if (!sMeasurement.contains("'") && sMeasurement.contains("⁄")) {
                    sWholeInch = sMeasurement.substring(0, sMeasurement.indexOf(" "));
                } else if (!sMeasurement.contains("'") && !sMeasurement.contains("⁄")) {
                    sWholeInch = sMeasurement.substring(0, sMeasurement.indexOf("\""));
                } else { sWholeInch = ""; }
            } else {
                sWholeInch = "";
            }

            if (sMeasurement.contains("⁄")) {
                sFractionTop = sMeasurement.substring(sMeasurement.indexOf(" ") + 1, sMeasurement.indexOf("⁄"));
            } else {
                sFractionTop = "";
            }

            if (sMeasurement.contains("⁄")) {
                sFractionBottom = sMeasurement.substring(sMeasurement.indexOf("⁄") + 1, sMeasurement.indexOf("\""));
            } else {
                sFractionBottom = "";
            }

            if (!sWholeFeet.equals("")) {
                sWholeFeet = sWholeFeet + " foot ";
            }

            sReturnString = sWholeFeet + sWholeInch;

            if (!sFractionTop.equals("")) {
                sReturnString = sReturnString + " and ";
            }

            sReturnString = sReturnString + sFractionTop;

            if (!sFractionBottom.equals("")){
                // Only denominators 2, 4, 8 and 16 get a word; any other leaves the bare
                // numerator, e.g. 3⁄32 reads as and 3.
                switch (sFractionBottom){
                    case "2":
                        sReturnString = sReturnString + " half";
                        break;
                    case "4":
                        sReturnString = sReturnString + " quarter";
                        break;
                    case "8":
                        sReturnString = sReturnString + " eighths";
                        break;
                    case "16":
                        sReturnString = sReturnString + " sixteenths";
                        break;
                }
            }

            if (includeMeasurementPref == true) {
                if (sMeasurement.contains("\"")){
                    sReturnString = sReturnString + " inches";
                }
            }

        } else { //Metric
            // Metric text such as 1 m 250 mm becomes 1 meter 250, and the unit word is added back
            // once at the end when requested: 1 meter 250 millimeter.
            sReturnString = sReturnString.replaceFirst(" m ", " meter ");
            sReturnString = sReturnString.replaceFirst(" mm", "");

            if (includeMeasurementPref == true) {
                if (sMeasurement.contains("mm")) {
                    sReturnString = sReturnString + " millimeter";
                }
            }
        }

        return sReturnString;
    }

    public static void hideKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = context.getCurrentFocus();
        // With nothing focused, a new unattached View stands in so the calls below have an object
        // to use.
        if (v == null) {
            v = new View(context);
        }
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }

    /**
     * Builds and measures every row with unspecified size specs, then adds one divider per row:
     * three 48 px rows with 2 px dividers give 144 + 6 = 150 px. A list with no adapter is left
     * unchanged.
     */
    public static void updateListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }

        //measure every item to get the total height
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //set the listview height to the items plus their dividers
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount()));
        myListView.setLayoutParams(params);

    }

    // This is convert decimal inch to fraction/decimal portion
    public String GetFractionString_OldAndCrappy(final Double inMeasurement, Integer inPrecision) {
        // Unlike GetFractionString, this reads the display preference from shared preferences
        // through MainActivity's application context, takes the precision as an argument and
        // writes a plain / slash. Example at precision 16 with Feet_Inch: 25.9 gives 25 inches and
        // round(0.9 × 16) = 14 sixteenths, reduced to 7/8, then 2 feet 1 inch, so 2'-1 7/8".
        String sReturnString ="";
        String sMeasurementDisplay;
        Integer iFraction = 0;
        Integer iDecimalPortionFeet = 0;
        Integer iDecimalPortionInch = 0;


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.getContextOfApplication());
        sMeasurementDisplay = preferences.getString("pref_measurement_display", "Inch_Only");

        iDecimalPortionInch = inMeasurement.intValue();

        // Counts the 1/inPrecision steps in the fractional part, rounded to the nearest; 11.97 at
        // 16 gives 16 steps, which the next check carries into a whole inch.
        iFraction = Long.valueOf(Math.round((inMeasurement - inMeasurement.intValue()) / (1.0 /  inPrecision.doubleValue()))).intValue();

        if (iFraction == inPrecision){
            iDecimalPortionInch+=1;
            iFraction = 0;
        }

        // Halves numerator and denominator while the numerator stays even, e.g. 12/16 → 6/8 → 3/4;
        // a zero numerator stops at once since it is not above 1.
        while( iFraction % 2 == 0  && iFraction >1) {
            iFraction = iFraction/2;
            inPrecision = inPrecision/2;
        }

        sReturnString = iDecimalPortionInch.toString();
        if (iFraction ==0) {
            if (sMeasurementDisplay.equals("Feet_Inch") && (iDecimalPortionInch >= 12) ) {
                iDecimalPortionFeet = iDecimalPortionInch /12;
                iDecimalPortionInch = iDecimalPortionInch - (iDecimalPortionFeet * 12);
                if (iDecimalPortionInch == 0) {
                    sReturnString = iDecimalPortionFeet.toString() +"'-";
                } else {
                    sReturnString = iDecimalPortionFeet.toString() +"'-" + iDecimalPortionInch.toString();
                }
            }

            sReturnString = sReturnString +"\"";
        } else {
            if (sMeasurementDisplay.equals("Feet_Inch") && (iDecimalPortionInch >= 12) ) {
                iDecimalPortionFeet = iDecimalPortionInch /12;
                iDecimalPortionInch = iDecimalPortionInch - (iDecimalPortionFeet * 12);
                if (iDecimalPortionInch == 0) {
                    sReturnString = iDecimalPortionFeet.toString() +"'-";
                } else {
                    sReturnString = iDecimalPortionFeet.toString() +"'-" + iDecimalPortionInch.toString();
                }
            }

            // When no whole inches remain after the feet, the text ends in the dash and the
            // fraction follows directly, e.g. 24.875 gives 2'-7/8"; otherwise a space comes first.
            if (TextUtils.substring(sReturnString, TextUtils.getTrimmedLength(sReturnString)-1, TextUtils.getTrimmedLength(sReturnString)).equals("-")) {
                sReturnString = sReturnString + iFraction.toString() +"/" + inPrecision.toString() + "\"";
            } else {
                sReturnString = sReturnString + " " + iFraction.toString() +"/" + inPrecision.toString() + "\"";
            }

        }

        return sReturnString;


    }

    /**
     * Imperial input is cubic feet, also shown in cubic yards (÷ 27); metric input is cubic
     * metres, also shown in cubic centimetres (× 1,000,000). Example: 54 gives 54.0 ft³ (2.0 yd³).
     * Locale.US fixes comma grouping and a dot decimal on every device.
     */
    public String getVolumeString(double dVolume){
        String sReturnString;

        if (opsUnitMeasure.equals("Imperial")){
            sReturnString = String.format(Locale.US, "%,.1f",  (dVolume) ) + " ft³ (" + String.format(Locale.US, "%,.1f",  (dVolume / 27.0)) + " yd³)";
        } else {
            sReturnString = String.format(Locale.US, "%,.1f",  (dVolume * 1000000) ) + " cm³ (" + String.format(Locale.US, "%,.1f",  (dVolume)) + " m³)";
        }

        return sReturnString;
    }

    /**
     * Input is square inches or square millimetres. Feet_Inch converts to ft² (÷ 144) or m² (÷
     * 1,000,000), e.g. 288 gives 2.00 ft²; Inch_Only keeps the input unit. Any other pair of
     * settings returns an empty string.
     */
    public String GetAreaString(Double UnitIn2){

        Double dReturnNumber;
        String sReturnString = "", sDisplayPref, sMeasureUnit;

        dReturnNumber = UnitIn2;
        sDisplayPref = opsMeasureDisplayPref;
        sMeasureUnit = opsUnitMeasure;

        if (sDisplayPref.equals("Feet_Inch")) {
            if (sMeasureUnit.equals("Imperial")) {
                dReturnNumber = dReturnNumber / 144;
            }
            if (sMeasureUnit.equals("Metric")) {
                dReturnNumber = dReturnNumber / 1000000;
            }
        }


        if (sMeasureUnit.equals("Imperial")) {
            if (sDisplayPref.equals("Inch_Only")) {
                sReturnString = String.format(Locale.US, "%,.2f", dReturnNumber) + " in²";
            }
            if (sDisplayPref.equals("Feet_Inch")) {
                sReturnString = String.format(Locale.US, "%,.2f", dReturnNumber) + " ft²";
            }
        }

        if (sMeasureUnit.equals("Metric")) {
            if (sDisplayPref.equals("Inch_Only")) {
                sReturnString = String.format(Locale.US, "%,.2f", dReturnNumber) + " mm²";
            }
            if (sDisplayPref.equals("Feet_Inch")) {
                sReturnString = String.format(Locale.US, "%,.2f", dReturnNumber) + " m²";
            }
        }

        return sReturnString;
    }

    /**
     * Callers must assign these before the formatting methods run: GetFractionString unboxes
     * opiPrecisionRequest, and the string fields are compared with equals.
     */
    public Integer opiPrecisionRequest;
    public String opsMeasureDisplayPref, opsUnitMeasure;

    public String GetFractionString(final Double inMeasurement) {
        String sDisplayPref = "";
        String sMeasureUnit = "";
        String sReturnString = "";
        boolean bIsNeg;

        Double dInMeasurement = inMeasurement;
        int iFraction =0;
        int precisionRequest = 0;

        int iDecimalPortionFeet = 0;
        int iDecimalPortionInch = 0;
        int iDecimalPortionMM = 0;
        int iDecimalPortionM = 0;

        // The sign is removed so truncation and rounding below work on the magnitude; it is
        // restored at the end.
        if (dInMeasurement < 0) {
            dInMeasurement = Math.abs(dInMeasurement);
            bIsNeg = true;

        } else {
            bIsNeg = false;
        }

        sDisplayPref = opsMeasureDisplayPref;
        sMeasureUnit = opsUnitMeasure;
        precisionRequest = opiPrecisionRequest;

        if (sMeasureUnit.equals("Imperial")) {

            iDecimalPortionInch = dInMeasurement.intValue();
            // Example at precision 16 with Feet_Inch: 40.3 gives 40 inches and round(4.8) = 5, so
            // 3'-4 5⁄16". A count equal to the precision is carried into inches before the feet
            // split, so 11.97 becomes 1'.
            iFraction = (int) Math.round((dInMeasurement - iDecimalPortionInch) / (1.0 / precisionRequest));

            if (iFraction == precisionRequest) {
                iDecimalPortionInch += 1;
                iFraction = 0;
            }

            while (iFraction % 2 == 0 && iFraction > 1) {
                iFraction = iFraction / 2;
                precisionRequest = precisionRequest / 2;
            }

            if (sDisplayPref.equals("Feet_Inch") && (iDecimalPortionInch >= 12)) {
                iDecimalPortionFeet = iDecimalPortionInch / 12;
                iDecimalPortionInch = iDecimalPortionInch - (iDecimalPortionFeet * 12);
            }

            // A dash follows the feet only when inches or a fraction come after, and the inch mark
            // appears only with inches or a fraction, so 36 gives 3' and a value rounding to zero
            // gives an empty string.
            if (iDecimalPortionFeet > 0) {
                sReturnString = String.format(Locale.US,"%,d", iDecimalPortionFeet) + "'";
                if ((iDecimalPortionInch > 0) || iFraction > 0) {
                    sReturnString = sReturnString + "-";
                }
            }

            if ((iDecimalPortionInch > 0) || iFraction > 0) {
                sReturnString = sReturnString + String.format(Locale.US,"%,d", iDecimalPortionInch);

            }

            if (iFraction > 0) {
                sReturnString = sReturnString + " ";
                    // The ⁄ character here is what getMeasurementSpeakString looks for.
                    sReturnString = sReturnString + String.valueOf(iFraction) + "⁄" + String.valueOf(precisionRequest);
            }

            if ((iDecimalPortionInch > 0) || iFraction > 0) {
                sReturnString = sReturnString + "\"";
            }

        } else{
            // metric
            iDecimalPortionMM = dInMeasurement.intValue();

            // Millimetres are truncated, not rounded. With Feet_Inch, 1250.7 gives 1 m 250 mm and
            // 1000 gives 1 m; with Inch_Only, 1250.7 gives 1,250 mm. Below 1 mm the result is
            // empty.
            if (sDisplayPref.equals("Feet_Inch") && (iDecimalPortionMM >= 1000)) {  // Use meters for metric
                iDecimalPortionM = iDecimalPortionMM / 1000;
                iDecimalPortionMM = iDecimalPortionMM - (iDecimalPortionM * 1000);

                sReturnString = String.format(Locale.US,"%,d", iDecimalPortionM) + " m";
                if (iDecimalPortionMM > 0) {
                    sReturnString = sReturnString + " ";
                    sReturnString = sReturnString + String.valueOf(iDecimalPortionMM) + " mm";
                }
            } else { // Millimeters only
                if (iDecimalPortionMM > 0) {
                    sReturnString = String.format(Locale.US,"%,d", iDecimalPortionMM) + " mm";
                }
            }
        }

        // The empty check keeps a lone minus sign off results that came out empty.
        if (bIsNeg && !sReturnString.isEmpty()){
            sReturnString = "-" + sReturnString;
        }

        return sReturnString;


    }


    /**
     * Returns {feet, inches, fraction numerator, fraction denominator}, with empty strings for
     * zero parts. Null or empty input returns {"", input, "", ""}; any other input must parse as a
     * double, Metric included.
     */
    public String[] measureSplit(final String sMeasureForSplit, final boolean bIsLabel_measureSplit) {
        int precisionRequest;
        String sReturnString[] = {"",sMeasureForSplit,"",""};
        int iWholeFeet_meas;
        int iWholeInch_meas;
        int iFractionLeftNum_meas;

        double dblInputRemainder;

        if (sMeasureForSplit == null || sMeasureForSplit.isEmpty()) {
            return sReturnString;
        }

        // Break up measurement into whole number and the fraction portion (as double).
        dblInputRemainder = Double.parseDouble(sMeasureForSplit);
        // Java's % keeps the sign, so -2.5 splits into remainder -0.5 and whole -2.
        dblInputRemainder = dblInputRemainder % 1;

        iWholeInch_meas = (int) (Double.parseDouble(sMeasureForSplit) - dblInputRemainder);

        if (opsUnitMeasure.equals("Metric")) {
            // Metric input is millimetres, returned whole in slot 2 (the mm field), unsplit.
            sReturnString[1] = "";
            sReturnString[2] = sMeasureForSplit;
            return sReturnString;
        }

        // if precision didn't allow, skip
        if ((dblInputRemainder % (1.0 / opiPrecisionRequest) == 0) || bIsLabel_measureSplit){
            precisionRequest = opiPrecisionRequest;
            iFractionLeftNum_meas = (int) Math.round(dblInputRemainder / (1.0 / precisionRequest));

            // signum carries a full step count in the number's own direction: -0.97 at 16 rounds
            // to -16 and moves the whole part from 0 to -1.
            if (Math.abs(iFractionLeftNum_meas) == opiPrecisionRequest){
                iWholeInch_meas += Integer.signum(iFractionLeftNum_meas);
                iFractionLeftNum_meas = 0;
            }

            while( iFractionLeftNum_meas % 2 == 0  && Math.abs(iFractionLeftNum_meas) >1) {
                iFractionLeftNum_meas = iFractionLeftNum_meas/2;
                precisionRequest = precisionRequest/2;
            }

            // Example at precision 16 with Feet_Inch: 40.25 has 4 sixteenths, reduced to 1/4, and
            // 40 inches becomes 3 feet 4, giving {"3", "4", "1", "4"}. Negative values are never
            // split into feet.
            if (opsMeasureDisplayPref.equals("Feet_Inch") && (iWholeInch_meas >= 12) )
            {
                iWholeFeet_meas = iWholeInch_meas /12;
                iWholeInch_meas = iWholeInch_meas - (iWholeFeet_meas * 12);
            }
            else {
                iWholeFeet_meas =0;
            }

            // A zero numerator also blanks the denominator, so a whole number gives no fraction
            // parts.
            if (iFractionLeftNum_meas == 0){
                precisionRequest = 0;
            }

            if (iWholeFeet_meas != 0){sReturnString[0] = String.valueOf(iWholeFeet_meas);}  else {sReturnString[0] = "";}
            if (iWholeInch_meas != 0){sReturnString[1] = String.valueOf(iWholeInch_meas);}  else {sReturnString[1] = "";}
            if (iFractionLeftNum_meas != 0){sReturnString[2] = String.valueOf(iFractionLeftNum_meas);}  else {sReturnString[2] = "";}
            if (precisionRequest != 0){sReturnString[3] = String.valueOf(precisionRequest);}  else {sReturnString[3] = "";}
        }

        return  sReturnString;

    }


    /**
     * Returns the NumSpaces - 1 inner marks dividing dTo into equal spaces, offset by dFrom: dTo
     * 48, NumSpaces 4, dFrom 10 give 22, 34 and 46. NumSpaces 1 gives an empty array; below 1 the
     * size is negative and construction throws.
     */
    public String[] GetMeasurementDivByNumSpace(double dTo, int NumSpaces, double dFrom){
        String[] sDivMeasurement = new String[NumSpaces - 1];
        double dTempCalc;
        for (int idxNum = 1; idxNum <= sDivMeasurement.length; idxNum += 1){
            dTempCalc = (dTo / NumSpaces) * idxNum;
            sDivMeasurement[idxNum - 1] = GetFractionString(dTempCalc + dFrom);
        }

        return sDivMeasurement;
    }

}
