/*
 * Inflates each file listed in src/main/res/layout with the launched MainActivity's inflater, so
 * each layout is built in the app's theme. Failures are collected with their exception instead of
 * stopping at the first one. activity_main is skipped because the running activity already shows
 * it. The directory path is relative, so the test has to run from the module's directory.
 */
package com.brasabex.clovia.shop;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every layout of the app (src/main/res/layout) inflates in the app's theme (activity_main is the running MainActivity's own). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        MainActivity main = AppDriver.launch();
        LayoutInflater inflater = main.getLayoutInflater();
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // getIdentifier gives 0 for a name with no layout resource, and inflating 0 throws, so
            // such a file is reported as a failure.
            int id = main.getResources().getIdentifier(name, "layout", main.getPackageName());
            if (id == R.layout.activity_main) {
                continue;
            }
            try {
                // The FrameLayout root supplies layout params for each layout's layout_*
                // attributes without the view being attached to it.
                inflater.inflate(id, new FrameLayout(main), false);
                count++;
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        // Requires more than 200 successful inflations, so a listing that finds few files cannot
        // pass.
        assertTrue(count > 200);
    }
}
