package net.talvezo.testing;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the app's threads and main looper run in tests.
 */
public final class Waiting {

    private Waiting() {
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds or the
     * seconds have passed; returns the condition.
     */
    public static boolean until(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The long factor keeps seconds × 10⁹ from overflowing int.
        long end = System.nanoTime() + seconds * 1000000000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // Advances the looper clock and sleeps for the same 50 ms, so delayed posts and real
            // threads move together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked once more so a condition met at the deadline still counts.
        return condition.getAsBoolean();
    }
}
