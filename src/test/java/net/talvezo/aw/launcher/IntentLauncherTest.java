package net.talvezo.aw.launcher;

import android.app.Application;
import android.content.Intent;

import net.talvezo.stubs.watch.WatchStandIn;
import net.talvezo.testing.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest {

    @Test
    public void launchHandsTheIntentToTheWatchOrReportsFalseAfterTheWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_ACTION");
        message.putExtra("GET_ANY_NOTIFICATION_EXTRA_KEY_DATA_TYPE", "GET_ANY_NOTIFICATION_EXTRA_VALUE_DATA_TYPE_BATTERY_INFO");
        message.putExtra("battery_level", 7);
        // The one-element array lets the lambda store the report; null means no report has arrived
        // yet.
        Boolean[] result = new Boolean[1];
        IntentLauncher launcher = new IntentLauncher(app);
        launcher.setListener(running -> result[0] = running);

        launcher.launch(message);
        assertTrue(Waiting.until(() -> result[0] != null, 10));
        assertFalse(result[0]);

        WatchStandIn watch = WatchStandIn.install(app);
        // Cleared so that the wait below sees only the second launch's report.
        result[0] = null;
        launcher.launch(message);
        assertTrue(Waiting.until(() -> result[0] != null && watch.batteryLevel == 7, 10));
        assertTrue(result[0]);
        watch.uninstall();
    }
}
