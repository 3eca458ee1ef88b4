/*
 * Stand-in for the Android device that hosts the app: runs the launcher activity under
 * Robolectric with the watch (WatchStandIn) and the weather server (WeatherServerStandIn) in
 * place, lets it run for a few seconds and saves pictures of the screen and of the face preview
 * under target/. It launches the app; it does not script the jobs.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package net.talvezo.stubs.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import net.talvezo.aw.watchface.WatchFacePreferenceActivity;
import net.talvezo.aw.watchface.rf03.R;
import net.talvezo.codec.ComplicationSettings;
import net.talvezo.stubs.watch.WatchStandIn;
import net.talvezo.stubs.weather.WeatherServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        WeatherServerStandIn server = WeatherServerStandIn.start(0);
        ComplicationSettings.baseUrl = server.getBaseUrl();
        WatchStandIn.install(RuntimeEnvironment.getApplication());
        ActivityController<WatchFacePreferenceActivity> controller =
                Robolectric.buildActivity(WatchFacePreferenceActivity.class).setup();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        WatchFacePreferenceActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        save(picture, "target/screen.png");
        BitmapDrawable preview = (BitmapDrawable) activity
                .findPreference(activity.getText(R.string.preference_wear_open_watchface_selection_key)).getIcon();
        save(preview.getBitmap(), "target/face-preview.png");
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
