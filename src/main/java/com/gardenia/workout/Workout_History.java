/*
 * Shows the saved workout history as a list and lets the user open or delete entries. The shared
 * DataProcess application object supplies the rows: InitComp prepares it with HistoryListSet, and
 * each onResume rebuilds the adapter from getHistory so the list picks up deletions and other
 * changes. A tap passes the row position to Workout_Summary as the workout index, while a long
 * press asks for confirmation, deletes by that same position and reloads. Row positions therefore
 * double as history indexes throughout.
 */
package com.gardenia.workout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardenia.main.DataProcess;
import com.gardenia.ulity.CustomTypefaceSpan;
import com.gardenia.ulity.WorkoutList_Adapter;
import com.welnera.smartband.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Workout_History extends Activity {

    // Class //
    private DataProcess DRFunc;

    // View //
    private ListView HistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        InitComp();
        InitActionBar();
    }

    /**
     * Replaces the icon with a transparent drawable and shows the app name in the bundled asset
     * font at 1.5 times normal size.
     */
    private void InitActionBar() {
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        Typeface myfont = Typeface.createFromAsset(getAssets(), "SmartWatch_Fonts.ttf");
        SpannableString menustring = new SpannableString(this.getString(R.string.app_name));
        menustring.setSpan(new CustomTypefaceSpan("", myfont), 0, menustring.length(), 0);
        menustring.setSpan(new RelativeSizeSpan(1.5f), 0, menustring.length(), 0);
        getActionBar().setTitle(menustring);

    }

    protected void onResume() {
        LoadList();
        super.onResume();
    }

    /**
     * Every menu item, including the home-as-up arrow enabled in onCreate, is treated as back
     * navigation.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    // Function //

    private void LoadList() {
        // A fresh adapter is built from the current history on each call, so the list is rebuilt
        // after a delete and on every resume.
        ArrayList<HashMap<String, Object>> List = DRFunc.getHistory();
        WorkoutList_Adapter ListAdapter = new WorkoutList_Adapter(this, 0, List);
        HistoryList.setAdapter(ListAdapter);
        HistoryList.setOnItemClickListener(listlistener);
        HistoryList.setOnItemLongClickListener(deletelistener);
    }

    private AdapterView.OnItemLongClickListener deletelistener = new AdapterView.OnItemLongClickListener() {

        // Hold the long-pressed row's index and label between the press and the dialog's Yes
        // button, which reads them later.
        int sel_workout = 0;
        String Date = "";

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("DebugMessage", parent.getItemAtPosition(position).toString());
            // The row is one workout's map from DataProcess.getHistory().
            HashMap<?, ?> Workout = (HashMap<?, ?>) parent.getItemAtPosition(position);
            // The dialog title shows date and time separated by two spaces, after the delete
            // prompt and before a question mark.
            Date = Workout.get("History_Date") + "  " + Workout.get("History_Time");
            sel_workout = position;
            Dialog();
            return true;
        }

        private void Dialog() {
            ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);
            AlertDialog.Builder dialogAlert = new AlertDialog.Builder(Workout_History.this);
            dialogAlert.setTitle(Workout_History.this.getString(R.string.History_Delete) + " " + Date + "?");
            dialogAlert.setPositiveButton(Workout_History.this.getString(R.string.Selection_YES), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes by list position, which relies on positions matching DataProcess
                    // history indexes; the reload then shows the shortened list.
                    DRFunc.deleteOneHistory(sel_workout);
                    LoadList();
                }
            });
            dialogAlert.setNegativeButton(Workout_History.this.getString(R.string.Selection_NO), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            dialogAlert.show();
        }
    };

    private AdapterView.OnItemClickListener listlistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position becomes the index that Workout_Summary passes to getOneHistory and uses
            // as its swipe starting point.
            Intent Workout = new Intent(Workout_History.this, Workout_Summary.class);
            Workout.putExtra("Workout_Number", position);
            startActivity(Workout);
        }

    };

    private void InitComp() {
        setContentView(R.layout.history_summary);
        HistoryList = findViewById(R.id.workout_history_list);

        // The cast requires the application class to be DataProcess; this one shared instance is
        // the data source for both screens.
        DRFunc = ((DataProcess) getApplicationContext());

        DRFunc.HistoryListSet();
    }

}
