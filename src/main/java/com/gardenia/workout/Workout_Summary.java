/*
 * Shows the details of one saved workout and lets horizontal swipes step to the neighbouring
 * workout. The index arrives in the Workout_Number extra, InitComp binds the views, picks
 * distance, pace and speed units from the metric preference and fetches the shared DataProcess,
 * and onResume fills in the values from getOneHistory. A swipe that DataProcess.CheckHistoryNumber
 * accepts starts a new Workout_Summary for the adjacent index with a slide animation and finishes
 * this one, so the back stack does not grow as the user swipes.
 */
package com.gardenia.workout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gardenia.main.DataProcess;
import com.gardenia.ulity.CustomTypefaceSpan;
import com.gardenia.ulity.SimpleGestureFilter;
import com.welnera.smartband.R;

import java.util.HashMap;

public class Workout_Summary extends Activity {

    // Class //
    private DataProcess DRFunc;
    private SharedPreferences Prefs;
    /**
     * Map of the displayed workout, fetched again on every resume.
     */
    private HashMap<String, Object> Workout_data;

    // View //
    private SimpleGestureFilter detector;

    private TextView workout_date;
    private TextView workout_time;
    private TextView workout_duration;
    private TextView workout_distance;
    private TextView workout_distance_unit;
    private TextView workout_pace;
    private TextView workout_pace_unit;
    private TextView workout_speed;
    private TextView workout_speed_unit;
    private TextView workout_step;
    private TextView workout_cal;
    /**
     * History index being shown; a rejected swipe resets it to whatever CheckHistoryNumber
     * returns.
     */
    private int workoutSel;
    /**
     * Touch x positions of the last down and up events, kept between calls so the up event can
     * measure the swipe distance.
     */
    private float x1, x2;

    /**
     * Minimum horizontal travel, in pixels, for a touch to count as a swipe.
     */
    static final int MIN_DISTANCE = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        InitActionBar();
        // Read before InitComp and before onResume's LoadSummary, which depends on it; a missing
        // extra shows index 0.
        workoutSel = getIntent().getIntExtra("Workout_Number", 0);
        InitComp();

    }

    private void InitActionBar() {
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        Typeface myfont = Typeface.createFromAsset(getAssets(), "SmartWatch_Fonts.ttf");
        SpannableString menustring = new SpannableString(this.getString(R.string.app_name));
        menustring.setSpan(new CustomTypefaceSpan("", myfont), 0, menustring.length(), 0);
        menustring.setSpan(new RelativeSizeSpan(1.5f), 0, menustring.length(), 0);
        getActionBar().setTitle(menustring);

    }

    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                x1 = touchevent.getX();
                break;
            }

            case MotionEvent.ACTION_UP: {
                x2 = touchevent.getX();
                float deltaX = x2 - x1;
                // Example: down at x 400 and up at x 200 gives deltaX -200, past the 150
                // threshold, and since x1 > x2 the index goes up by one; a 100-pixel move changes
                // nothing.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    if (x1 > x2)
                        workoutSel = workoutSel + 1;
                    else
                        workoutSel = workoutSel - 1;

                    // When the checked index equals the requested one the move is allowed;
                    // otherwise the index takes the returned value and this screen keeps showing
                    // its workout.
                    int CworkoutSel = DRFunc.CheckHistoryNumber(workoutSel);

                    if (CworkoutSel == workoutSel) {
                        Intent Workout = new Intent(this, Workout_Summary.class);
                        Workout.putExtra("Workout_Number", CworkoutSel);
                        startActivity(Workout);

                        // The slide direction follows the swipe direction, using the same x1 and
                        // x2 comparison that chose the new index.
                        if (x1 > x2)
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                        else
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        // Finishing this screen keeps repeated swipes from piling up summary
                        // screens on top of the history list.
                        finish();
                    } else
                        workoutSel = CworkoutSel;

                }
            }

        }
        // The event is always passed on to the default handling after any swipe processing.
        return super.onTouchEvent(touchevent);
    }

    protected void onResume() {
        LoadSummary();
        super.onResume();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    // Function //

    private void LoadSummary() {
        // Each cast below needs the stored value to be a String or null; any other type would
        // throw ClassCastException.
        Workout_data = DRFunc.getOneHistory(workoutSel);

        workout_date.setText((String) Workout_data.get("History_Date"));
        workout_time.setText((String) Workout_data.get("History_Time"));
        workout_duration.setText((String) Workout_data.get("History_Duration"));
        workout_distance.setText((String) Workout_data.get("History_Distance"));
        workout_pace.setText((String) Workout_data.get("History_Pace"));
        workout_speed.setText((String) Workout_data.get("History_Speed"));
        workout_step.setText((String) Workout_data.get("History_Step"));
        workout_cal.setText((String) Workout_data.get("History_Calories"));
    }

    /**
     * Must run before LoadSummary, since it binds the text views and fetches DRFunc that
     * LoadSummary uses.
     */
    private void InitComp() {
        setContentView(R.layout.workout_summary);

        Prefs = getSharedPreferences(this.getString(R.string.app_prefs_name), Context.MODE_PRIVATE);
        DRFunc = ((DataProcess) getApplicationContext());
        // ---------------- //
        workout_date = findViewById(R.id.workout_summary_date);
        workout_time = findViewById(R.id.workout_summary_time);
        workout_duration = findViewById(R.id.workout_summary_duration_val);
        workout_distance = findViewById(R.id.workout_summary_distance_val);
        workout_pace = findViewById(R.id.workout_summary_pace_val);
        workout_speed = findViewById(R.id.workout_summary_speed_val);
        workout_step = findViewById(R.id.workout_summary_step_val);
        workout_cal = findViewById(R.id.workout_summary_calories_val);

        workout_distance_unit = findViewById(R.id.workout_summary_distance_unit);
        workout_pace_unit = findViewById(R.id.workout_summary_pace_unit);
        workout_speed_unit = findViewById(R.id.workout_summary_speed_unit);

        // Without a stored preference the metric units are used; only the unit labels change,
        // while the values are shown as stored.
        if (Prefs.getBoolean("User_Setting_isMetric", true)) {
            workout_distance_unit.setText(getString(R.string.unit_km));
            workout_pace_unit.setText(getString(R.string.unit_pace_km));
            workout_speed_unit.setText(getString(R.string.unit_speed_km));
        } else {
            workout_distance_unit.setText(getString(R.string.unit_mile));
            workout_pace_unit.setText(getString(R.string.unit_pace_mile));
            workout_speed_unit.setText(getString(R.string.unit_speed_mile));
        }

    }

}
