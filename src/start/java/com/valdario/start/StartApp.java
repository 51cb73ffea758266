/*
 * main runs this class through JUnitCore, so Robolectric's runner builds the Android environment,
 * prints any failure trace and exits with 0 only on success. Both the launcher activity and the
 * screenshot come from what the manifest and layouts produce at run time.
 */
package com.valdario.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The host's part of starting the app: Robolectric creates the application from the manifest,
 * starts the activity that the MAIN/LAUNCHER intent resolves to and takes it through resume. The
 * rows of the settings screen that show are printed, and the window is written to
 * target/start-screenshot.png. Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match and throws when the manifest declares no launcher activity.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        String activityName = found.get(0).activityInfo.name;
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher activity: " + activityName);

        // Names the activity explicitly on the intent the activity is started with.
        launcher.setClassName(app, activityName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(activityName);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the views are read.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

        // Assumes the activity's content holds the list with id android.R.id.list, as a
        // PreferenceActivity's does.
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        System.out.println("Rows shown:");
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference) {
                Preference row = (Preference) item;
                // Falls back to the key for rows with no title; items that are not Preferences are
                // skipped.
                System.out.println("  " + (row.getTitle() != null ? row.getTitle() : row.getKey()));
            }
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap throws when the window's width or height is 0, so the window must have been
        // laid out.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, and target must already exist.
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
