/*
 * This holds a length as feet, inches and a fraction numerator and denominator, and converts it to
 * decimal inches or to a feet-inches text form.
 */
package com.welnofen.wdfieldtools;

class Measurement {
    private double feet;
    private double inches;
    private double fracTop;
    private double fracBottom;

    // Constructor
    public Measurement(double feet, double inches, double fracTop, double fracBottom) {
        this.feet = feet;
        this.inches = inches;
        this.fracTop = fracTop;
        this.fracBottom = fracBottom;
    }

    // method to convert to decimal
    public double toInchDec(){
        Double dInchDec = 0.0;

        // A zero numerator or denominator drops the fraction and avoids dividing by zero. For
        // example, 1 ft 3 in 1/2 gives 15.5, and 1 ft 3 in 1/0 gives 15.0.
        if (fracTop == 0 || fracBottom == 0) {
            // Don't do the division
            dInchDec = feet * 12 + inches;
        } else {
            dInchDec = feet * 12 + inches + fracTop / fracBottom;
        }

        return dInchDec;
    }

    // method to return list of items
    public String GetMeasurementList(int iNumMeasures, int iDegree) {
        // This builds numbered labels from 1 to iNumMeasures; 3 gives "(1). (2). (3). ", and 0 or
        // less gives an empty string.
        String sListof = "";
        for (int i = 1; i <= iNumMeasures; i++) {
            sListof = sListof + "(" + i + "). ";
        }
        return sListof;
    }

    @Override
    public String toString() {
        // Each part is cast to int, which truncates any decimals. For example, 5, 3, 7 and 16 give
        // 5'-3 7/16".
        return String.format("%s'-%s %s/%s\"",
                ((int) feet), ((int) inches), ((int) fracTop), ((int) fracBottom));
    }
 }
