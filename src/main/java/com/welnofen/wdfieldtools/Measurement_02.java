/*
 * Holds one feet, inches and fraction measurement and converts it to decimal inches or to a
 * feet-inch-fraction string.
 */
package com.welnofen.wdfieldtools;

class Measurement_02 {
    private double feet ;
    private double inches ;
    private double fracTop ;
    private double fracBottom ;
    public Measurement_02(double feet, double inches, double fracTop, double fracBottom) {
        this.feet = feet ;
        this.inches = inches;
        this.fracTop = fracTop;
        this.fracBottom = fracBottom ;
    }

    public double toInchDec () {
        Double mDbl = 0d ;
        // A zero numerator or denominator drops the fraction, for example 2 ft 3 in 1/4 gives 24 +
        // 3 + 0.25 = 27.25.
        if (fracTop == 0 || fracBottom == 0) {
         mDbl = feet * 12 + inches;
        } else {
            mDbl = feet * 12 + inches + fracTop / fracBottom;
        }
        return mDbl ;
    }

    public String[] GetMeasurementArray(double occurSpacing, int PrecRequest) {
        double dMeasureInch = toInchDec() ;
        // Count of spacing intervals, rounded up, for example 27.25 / 12 gives 3.
        int iNumberMods = (int)Math.ceil(dMeasureInch / occurSpacing) ;
        String[] sSplits = new String[iNumberMods] ;
        int iIndex ;
        for(iIndex = 1; iIndex<= iNumberMods; iIndex++) {
        }
        return sSplits ;
    }

    @Override
    public String toString() {
        // The int casts truncate each part, giving text like 2'-3 1/4".
        return String.format("%s'-%s %s/%s\"", (int)feet, (int)inches, (int)fracTop, (int)fracBottom) ;
    }


}
