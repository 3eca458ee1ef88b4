package net.talvezo.aw.watchface;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;

import app.weather.WatchFaceDescriptor;
import net.talvezo.aw.watchface.rf03.R;
import net.talvezo.engine.face.layer.info.WatchFaceInfo;
import net.talvezo.image.composite.ImageComposer;
import net.talvezo.image.composite.ImageLayerBase;
import net.talvezo.render.ColorMode;

/**
 * The face's loader on the settings screen: creates the face that WatchFaceDescriptor names and,
 * between start and stop, shows a frame of it every second as the icon of the "open watch face
 * selection" preference.
 */
class WatchFaceLoader {

    /**
     * Side of the square preview in pixels, used for both the face and the render.
     */
    static final int SIZE = 320;

    final WatchFacePreferenceActivity activity;
    /**
     * Main looper, so the icon changes happen on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = new PreviewFrameTask(this);
    private ImageLayerBase face;
    private ImageComposer composer;
    private Preference previewImagePref;

    WatchFaceLoader(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run before start, because start and showFrame use the face, composer and preference set
     * here.
     */
    void initialize() {
        WatchFaceDescriptor descriptor = new WatchFaceDescriptor();
        WatchFaceInfo info = descriptor.getWatchFaceInfo(descriptor.getWatchFaceId());
        try {
            // Needs an accessible no-argument constructor. Without a face there is no preview, so
            // failure is rethrown unchecked.
            face = (ImageLayerBase) info.faceClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        face.setContext(activity);
        face.setSize(SIZE, SIZE, false);
        composer = new ImageComposer(activity).setSaturation(100).setBrightness(100);
        previewImagePref = activity.findPreference(activity.getText(R.string.preference_wear_open_watchface_selection_key));
    }

    /**
     * Builds the layers afresh from the current settings.
     */
    void start() {
        // Layers are taken at every start, so settings changed while stopped show up.
        composer.setLayers(face.getLayers());
        // Posted rather than run, so the first frame comes after start returns. Calling start
        // twice without stop runs two frame loops.
        handler.post(frameTask);
    }

    void stop() {
        // Removes both the first post and any pending repost.
        handler.removeCallbacks(frameTask);
    }

    void showFrame() {
        Bitmap frame = composer.render(ColorMode.COLOR, SIZE, SIZE);
        if (frame != null) {
            // The icon gets its own immutable copy of the rendered bitmap.
            previewImagePref.setIcon(new BitmapDrawable(activity.getResources(), frame.copy(frame.getConfig(), false)));
        }
        // Reposts even when nothing was rendered, so the loop runs until stop.
        handler.postDelayed(frameTask, 1000);
    }
}
