/*
 * Holds the state the screens share: onCreate opens the app's private database, ensures the
 * History table exists and starts a Bluetooth LE scan that records each device seen.
 * HistoryListSet loads the table into a list that the other history methods index by position, so
 * it must run before them. Deletion removes an entry from both the list and the table, which keeps
 * list positions in step with the table's order.
 */
package com.gardenia.main;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnera.smartband.BuildConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's Application: created before any screen, it holds the workout history that the
 * workout screens read by list position, and the wristbands found by the Bluetooth LE scan.
 * Workouts are written to the History table by the wristband sync, which is not part of this code.
 */
public class DataProcess extends Application {

    public static final String DB_NAME = "smartband.db";
    public static final String HISTORY_TABLE = "History";

    private SQLiteDatabase HistoryDB;
    /**
     * HistoryListSet swaps in a new list rather than refilling this one, so a list taken from
     * getHistory earlier keeps the old rows.
     */
    private ArrayList<HashMap<String, Object>> HistoryList = new ArrayList<HashMap<String, Object>>();
    private final ArrayList<String> ScanList = new ArrayList<String>();

    // Called on a Bluetooth thread, once per advertisement; each device is listed once.
    private final BluetoothAdapter.LeScanCallback ScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Duplicates are matched on name and address together, so a device whose name changes
            // is listed again.
            String Device = device.getName() + "  " + device.getAddress();
            synchronized (ScanList) {
                if (!ScanList.contains(Device))
                    ScanList.add(Device);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        HistoryDB = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // All columns are TEXT, so the newest-first sort compares strings; that matches time order
        // only for zero-padded values with the largest unit first.
        HistoryDB.execSQL("CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE + " (History_Date TEXT, History_Time TEXT,"
                + " History_Duration TEXT, History_Distance TEXT, History_Pace TEXT, History_Speed TEXT,"
                + " History_Step TEXT, History_Calories TEXT)");

        // A phone without Bluetooth has no adapter: there is no scan and the list stays empty.
        BluetoothAdapter Adapter = BluetoothAdapter.getDefaultAdapter();
        if (Adapter != null)
            Adapter.startLeScan(ScanCallback);
    }

    public boolean getDebug() {
        return BuildConfig.DEBUG;
    }

    public ArrayList<String> getScanList() {
        synchronized (ScanList) {
            return new ArrayList<String>(ScanList);
        }
    }

    /**
     * Reads the stored workouts, newest first, into a new list; each row maps its column names
     * to their values, and rowid to the row's id.
     */
    public void HistoryListSet() {
        ArrayList<HashMap<String, Object>> List = new ArrayList<HashMap<String, Object>>();
        // rowid is asked for by name because SELECT * leaves it out; getString returns every value
        // as text, rowid too, which the String cast in deleteOneHistory relies on.
        Cursor Rows = HistoryDB.rawQuery("SELECT rowid, * FROM " + HISTORY_TABLE
                + " ORDER BY History_Date DESC, History_Time DESC", null);
        while (Rows.moveToNext()) {
            HashMap<String, Object> Workout = new HashMap<String, Object>();
            for (int i = 0; i < Rows.getColumnCount(); i++)
                Workout.put(Rows.getColumnName(i), Rows.getString(i));
            List.add(Workout);
        }
        Rows.close();
        HistoryList = List;
    }

    public ArrayList<HashMap<String, Object>> getHistory() {
        return HistoryList;
    }

    public HashMap<String, Object> getOneHistory(int index) {
        return HistoryList.get(index);
    }

    public void deleteOneHistory(int index) {
        // Later entries shift down one: deleting index 1 of three moves the old index 2 to 1.
        HashMap<String, Object> Workout = HistoryList.remove(index);
        HistoryDB.delete(HISTORY_TABLE, "rowid = ?", new String[] { (String) Workout.get("rowid") });
    }

    /**
     * Returns index when a workout stands there, else the nearest index that holds one.
     */
    public int CheckHistoryNumber(int index) {
        // With three workouts, 5 gives 2 and -1 gives 0; with none, any index of 0 or more gives
        // -1.
        if (index < 0)
            return 0;
        if (index >= HistoryList.size())
            return HistoryList.size() - 1;
        return index;
    }
}
