/*
 * Holds a layer set's size, filter flag and context, and assigns time providers to composer
 * layers. applyLayerConfig pairs each layer with the fallback provider of the same index, and
 * subclasses supply both the layer and provider lists.
 */
package net.talvezo.image.composite;

import android.content.Context;

import java.util.List;

import net.talvezo.aw.intent_conn.data.IntentConnector;
import net.talvezo.render.BitmapComposer;
import net.talvezo.watch.time.TimeInfoProvider;

public abstract class ImageLayerBase {

    public int width = 320;
    public int height = 320;
    public float scale = 1f;
    private Context context;
    private IntentConnector renderer = new IntentConnector();
    private boolean filterEnabled = false;

    public abstract List getLayers();

    public void setSize(int width, int height, boolean filterEnabled) {
        this.width = width;
        this.height = height;
        this.filterEnabled = filterEnabled;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void applyLayerConfig(List layers) {

        List configLayers = getFallbackLayers();

        // layers beyond the provider list reuse the first provider
        for (int i = 0; i < layers.size(); i++) {
            BitmapComposer layer = (BitmapComposer) layers.get(i);
            // With three layers and two providers, layer 2 gets provider 0; an empty provider list
            // makes get(0) throw.
            if (configLayers.size() > i) {
                layer.setSource((TimeInfoProvider) configLayers.get(i));
            } else {
                layer.setSource((TimeInfoProvider) configLayers.get(0));
            }
        }
    }

    public abstract List getFallbackLayers();

    public Context getContext() {
        return context;
    }
}
