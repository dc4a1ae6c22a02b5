/*
 * Launches the main screen under Robolectric and follows each screen that finishes itself by
 * opening the activity it started. It then prints the last screen's class name and the visible
 * texts of its view tree.
 */
package com.dorvino.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start (see README): launches MainActivity and prints the texts of the screen shown. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity shown = Screens.main();
        Intent next;
        // Stops at the first screen that stays open, or at a finishing screen that started
        // nothing.
        while (shown.isFinishing() && (next = shadowOf(shown).getNextStartedActivity()) != null) {
            shown = Screens.start(next);
        }
        System.out.println("== " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
    }

    private static void print(View v) {
        // A hidden view is skipped along with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Empty text falls back to the hint in brackets, and a view with neither prints
            // nothing.
            String text = tv.getText().length() > 0 ? tv.getText().toString()
                : tv.getHint() != null ? "[" + tv.getHint() + "]" : "";
            if (!text.isEmpty()) System.out.println(text);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
