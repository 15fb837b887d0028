/*
 * Launches MainActivity with the intent Android's launcher would send and prints its title. It
 * then walks the content view tree, printing the text of every visible TextView. Finally it
 * reports the first activity the screen started, if any, with that intent's HELP_FILE_NAME extra.
 */
package com.welnofen.wdfieldtools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android's launcher would, and prints what its first screen
 * shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The intent comes from the manifest's launcher entry, so the activity receives the same
        // action and categories as a real launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // setup() runs create, start, resume and visible, so the layout is inflated and attached
        // before it is read.
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Started " + main.getLocalClassName() + ": " + main.getTitle());
        print(main.findViewById(android.R.id.content));
        // This returns the earliest started intent not yet consumed, or null when none was
        // started.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            System.out.println("It opened " + next.getComponent().getShortClassName()
                    + " with " + next.getStringExtra("HELP_FILE_NAME"));
        }
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested before ViewGroup, so Buttons and EditTexts, being TextViews, also
        // print their text.
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in layout order, so the output follows the screen's
            // structure.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
