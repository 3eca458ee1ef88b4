package net.talvezo.aw.app.config;

/**
 * Process-wide flags.
 */
public class AppFlags {

    /**
     * Set once the watch face class has been loaded.
     */
    public static boolean watchFaceLoaded = false;
}
