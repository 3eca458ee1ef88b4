/*
 * Callback handed the shared request during TimeInfoProvider.refresh, before its state is updated.
 */
package net.talvezo.watch.time;

public interface TimeListener {

    void onTimeChanged(RenderRequest request);

}
