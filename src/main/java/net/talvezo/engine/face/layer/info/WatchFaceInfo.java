package net.talvezo.engine.face.layer.info;

/**
 * Names a watch face and the ImageLayerBase class that draws it; the face's loader creates the
 * face from faceClass.
 */
public class WatchFaceInfo {

    public final String name;
    public final Class faceClass;
    public final boolean enabled;
    public final boolean hidden;
    public final boolean experimental;

    /**
     * All fields are final, so an info is fixed once it is built. faceClass is stored as given and
     * not checked here.
     */
    public WatchFaceInfo(String name, Class faceClass, boolean enabled, boolean hidden, boolean experimental) {
        this.name = name;
        this.faceClass = faceClass;
        this.enabled = enabled;
        this.hidden = hidden;
        this.experimental = experimental;
    }
}
