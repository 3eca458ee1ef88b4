/*
 * Runs showFrame on WatchFaceLoader's handler, which reposts it each second until stop removes it.
 */
package net.talvezo.aw.watchface;

/**
 * Shows the next preview frame.
 */
class PreviewFrameTask implements Runnable {

    final WatchFaceLoader loader;

    PreviewFrameTask(WatchFaceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.showFrame();
    }
}
