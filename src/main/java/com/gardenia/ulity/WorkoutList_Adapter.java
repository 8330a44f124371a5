/*
 * Lets ArrayAdapter inflate or reuse each row, then replaces the row's text with date, time and
 * duration from the map at that position, two spaces apart.
 */
package com.gardenia.ulity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welnera.smartband.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one workout of DataProcess's history per row: its date, time and duration.
 */
public class WorkoutList_Adapter extends ArrayAdapter<HashMap<String, Object>> {

    // The caller passes 0 as the resource: the rows always use this adapter's own layout.
    public WorkoutList_Adapter(Context context, int resource, ArrayList<HashMap<String, Object>> objects) {
        super(context, R.layout.workout_list_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast and ArrayAdapter's own getView both need the row layout's root to be a
        // TextView.
        TextView Row = (TextView) super.getView(position, convertView, parent);
        HashMap<String, Object> Workout = getItem(position);
        // A missing key prints as null.
        Row.setText(Workout.get("History_Date") + "  " + Workout.get("History_Time") + "  "
                + Workout.get("History_Duration"));
        return Row;
    }
}
