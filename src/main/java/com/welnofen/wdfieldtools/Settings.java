/*
 * Displays the settings layout as a plain activity, with no logic beyond inflating it.
 */
package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.os.Bundle;

public class Settings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
