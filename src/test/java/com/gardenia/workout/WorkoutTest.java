/*
 * Each test starts from three workouts stored out of date order and a Workout_History screen built
 * over them, then drives it through its adapter, item clicks, long presses and raw touch events,
 * checking what the screens show and what remains in the table. Summaries are opened as the app
 * opens them: the Intent the history screen starts on a tap is captured and used to build
 * Workout_Summary.
 */
package com.gardenia.workout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenia.AppStart;
import com.gardenia.main.DataProcess;
import com.welnera.smartband.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 1 to 4: the history list, the summary, deleting and swiping, on three stored workouts. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    private DataProcess app;
    private Workout_History history;
    private ListView list;

    @Before
    public void startHistory() {
        app = (DataProcess) RuntimeEnvironment.getApplication();
        // The middle line is newest and the last oldest, so sorted positions 0, 1 and 2 hold the
        // second, first and third lines.
        AppStart.putWorkouts(app, Arrays.asList(
                "2026/12/01,08:30:00,00:30:00,5.00,6:00,10.0,6000,300",
                "2026/12/02,07:00:00,00:45:10,7.20,6:16,9.6,8900,410",
                "2026/11/30,19:00:00,00:20:00,3.10,6:27,9.3,4100,190"));
        history = Robolectric.buildActivity(Workout_History.class).setup().get();
        list = (ListView) history.findViewById(R.id.workout_history_list);
    }

    private String row(int position) {
        // Asks the adapter directly with no view to reuse, so no layout pass of the ListView is
        // needed.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private SQLiteDatabase database() {
        return app.openOrCreateDatabase(DataProcess.DB_NAME, Context.MODE_PRIVATE, null);
    }

    private Workout_Summary openSummary(int position) {
        // No item view is passed; the position doubles as the id.
        list.performItemClick(null, position, position);
        Intent tap = shadowOf(history).getNextStartedActivity();
        return Robolectric.buildActivity(Workout_Summary.class, tap).setup().get();
    }

    private static String texts(Workout_Summary summary, int... ids) {
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            shown[i] = ((TextView) summary.findViewById(ids[i])).getText().toString();
        return String.join(",", shown);
    }

    @Test
    public void historyListsStoredWorkoutsNewestFirst() {
        assertEquals(3, list.getCount());
        assertEquals("2026/12/02  07:00:00  00:45:10", row(0));
        assertEquals("2026/12/01  08:30:00  00:30:00", row(1));
        assertEquals("2026/11/30  19:00:00  00:20:00", row(2));

        // Empties the table behind the app's back; a fresh screen is expected to read it again and
        // show no rows.
        database().delete(DataProcess.HISTORY_TABLE, null, null);
        history = Robolectric.buildActivity(Workout_History.class).setup().get();
        assertEquals(0, ((ListView) history.findViewById(R.id.workout_history_list)).getCount());
    }

    @Test
    public void tapOpensThatWorkoutsSummaryInTheSavedUnits() {
        int[] units = {R.id.workout_summary_distance_unit, R.id.workout_summary_pace_unit, R.id.workout_summary_speed_unit};
        Workout_Summary summary = openSummary(1);
        // Position 1 after sorting is the first stored line, and each field is expected exactly as
        // stored.
        assertEquals("2026/12/01,08:30:00,00:30:00,5.00,6:00,10.0,6000,300", texts(summary, R.id.workout_summary_date,
                R.id.workout_summary_time, R.id.workout_summary_duration_val, R.id.workout_summary_distance_val,
                R.id.workout_summary_pace_val, R.id.workout_summary_speed_val, R.id.workout_summary_step_val,
                R.id.workout_summary_calories_val));
        assertEquals("km,min/km,km/h", texts(summary, units));

        // commit writes at once, so the next summary opened reads the imperial setting.
        app.getSharedPreferences(app.getString(R.string.app_prefs_name), Context.MODE_PRIVATE).edit()
                .putBoolean("User_Setting_isMetric", false).commit();
        assertEquals("mile,min/mile,mph", texts(openSummary(1), units));
    }

    private AlertDialog longPress(int position) {
        // Calls the listener itself; the latest dialog is the one it just showed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void longPressAsksAndDeletesOnlyOnYes() {
        AlertDialog ask = longPress(1);
        // A 50 ms vibration is expected on the long press.
        assertEquals(50L, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Delete 2026/12/01  08:30:00?", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());
        assertEquals(3, DatabaseUtils.queryNumEntries(database(), DataProcess.HISTORY_TABLE));

        longPress(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals(2, DatabaseUtils.queryNumEntries(database(), DataProcess.HISTORY_TABLE));
        // The oldest workout moves up into the deleted one's position.
        assertEquals("2026/11/30  19:00:00  00:20:00", row(1));
    }

    @Test
    public void swipeOpensTheNeighbouringWorkoutAndStaysAtTheEndsOrOnAShortMove() {
        // Each row holds start position, touch-down x, touch-up x, expected Workout_Number (-1 for
        // none) and expected enter animation (-1 for none). From position 1, moving left by 200 px
        // opens position 2 and moving right opens 0; swiping toward a missing neighbour at either
        // end, or moving only 100 px, opens nothing.
        int[][] swipes = {{1, 400, 200, 2, R.anim.anim_slide_in_left}, {1, 200, 400, 0, R.anim.anim_slide_in_right},
                {2, 400, 200, -1, -1}, {0, 200, 400, -1, -1}, {1, 400, 300, -1, -1}};
        for (int[] s : swipes) {
            Workout_Summary summary = openSummary(s[0]);
            // Both events share y = 300 and are 10 ms apart, so the move is purely horizontal.
            summary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s[1], 300, 0));
            summary.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, s[2], 300, 0));
            Intent next = shadowOf(summary).getNextStartedActivity();
            assertEquals(s[3], next == null ? -1 : next.getIntExtra("Workout_Number", -1));
            assertEquals(s[4], shadowOf(summary).getPendingTransitionEnterAnimationResourceId());
            // The summary finishes only when it opened a neighbour.
            assertEquals(s[3] >= 0, summary.isFinishing());
        }
    }
}
