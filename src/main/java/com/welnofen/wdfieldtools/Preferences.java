/*
 * Shows the activity_preferences layout with the action bar's Up button enabled, and holds no
 * logic of its own.
 */
package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.os.Bundle;

public class Preferences extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
