/*
 * Runs the app's launch under Robolectric from a JUnit test: it may first seed the History table,
 * then asks the package manager for this package's launcher activities, builds each through its
 * lifecycle and prints its title and the text of every visible view. putWorkouts also seeds data
 * for the other tests.
 */
package com.gardenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardenia.main.DataProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as the system would, with Robolectric as the phone: the Application first, then
 * each MAIN/LAUNCHER screen of the manifest, printing what it shows. Workouts can be put into the
 * history table first from a file of comma-separated lines, one workout each, in the table's
 * column order: mvn test -Dtest=AppStart [-Dworkouts=FILE]. Not named like a test, so a plain
 * `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Inserts each comma-separated line as one workout into the app's history table. */
    public static void putWorkouts(Context context, Iterable<String> lines) {
        // Opens the file the app uses, by the same name.
        SQLiteDatabase db = context.openOrCreateDatabase(DataProcess.DB_NAME, Context.MODE_PRIVATE, null);
        // Each line's comma-split fields bind to the eight columns in table order, so no field may
        // itself hold a comma.
        for (String line : lines)
            db.execSQL("INSERT INTO " + DataProcess.HISTORY_TABLE + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", line.split(","));
        db.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without the property nothing is inserted and the screens see the table as it stands.
        if (System.getProperty("workouts") != null)
            putWorkouts(app, Files.readAllLines(Paths.get(System.getProperty("workouts"))));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            // The launcher Intent is copied with the class set, so each screen receives it as if
            // started from the home screen; setup runs creation through resume.
            Activity shown = Robolectric.buildActivity(screen, new Intent(launcher).setClass(app, screen)).setup().get();
            Thread.sleep(500); // lets a screen's timer tick once
            // Runs the messages queued on the main looper before anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getSimpleName() + " | title: " + shown.getActionBar().getTitle());
            print(shown.findViewById(android.R.id.content));
        }
    }

    private static void print(View view) {
        // Gone and invisible views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
