/*
 * Checks two behaviours under Robolectric: devices are fed straight into the scan callback the
 * Application registered at start, and the About screen's status box is polled until it lists
 * them; then every screen is opened and its home item must finish it.
 */
package com.gardenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gardenia.setting.Setting_About;
import com.gardenia.workout.Workout_History;
import com.gardenia.workout.Workout_Summary;
import com.welnera.smartband.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/** Job 5, the About screen's scan list, and job 6, back from every screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Calls the registered callback directly on the test thread; it ignores the signal strength
     * and record.
     */
    private static void advertise(BluetoothAdapter.LeScanCallback scan, String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        scan.onLeScan(device, -60, new byte[0]);
    }

    /** Runs the main looper until the box shows expected, for up to one timer period and a half. */
    private static String awaitBox(TextView box, String expected) throws InterruptedException {
        // Robolectric's clocks stand still while the looper is paused, so the wait counts sleeps.
        for (int i = 0; i < 75 && !box.getText().toString().equals(expected); i++) {
            // 75 tries of 50 ms each allow 3.75 s before giving up.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns whatever the box shows at the end, so a failed wait reports the actual text.
        return box.getText().toString();
    }

    @Test
    public void aboutListsEachScannedWristbandOnceAndRefreshes() throws Exception {
        // The Application's onCreate started the scan, so the first registered callback is the
        // Application's.
        BluetoothAdapter.LeScanCallback scan =
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().iterator().next();
        advertise(scan, "00:11:22:33:44:01", "Band A");
        advertise(scan, "00:11:22:33:44:02", "Band B");
        // A repeat of the first device, which must not appear twice.
        advertise(scan, "00:11:22:33:44:01", "Band A");

        Setting_About about = Robolectric.buildActivity(Setting_About.class).setup().get();
        TextView box = (TextView) about.findViewById(R.id.tv_wristband_status);
        assertEquals("Welnera", about.getActionBar().getTitle().toString());
        // Devices are expected last-found first, followed by the heading line.
        String two = "Band B  00:11:22:33:44:02\nBand A  00:11:22:33:44:01\nScanning Device List";
        assertEquals(two, awaitBox(box, two));

        // Found after the screen is up, so it can only appear through a later refresh.
        advertise(scan, "00:11:22:33:44:03", "Band C");
        String three = "Band C  00:11:22:33:44:03\n" + two;
        assertEquals(three, awaitBox(box, three));
    }

    @Test
    public void anyMenuItemGoesBackOnEveryScreen() {
        // One stored workout, so the summary for number 0 has a row to show.
        AppStart.putWorkouts(RuntimeEnvironment.getApplication(),
                Collections.singletonList("2026/12/01,08:30:00,00:30:00,5.00,6:00,10.0,6000,300"));
        Activity[] screens = {
                Robolectric.buildActivity(Workout_History.class).setup().get(),
                Robolectric.buildActivity(Workout_Summary.class, new Intent().putExtra("Workout_Number", 0)).setup().get(),
                Robolectric.buildActivity(Setting_About.class).setup().get()};
        for (Activity screen : screens) {
            // android.R.id.home is the action bar's home item.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
