/*
 * Forwards the bar's progress to the owning SeekBarPreference.
 */
package net.talvezo.aw.watchface.preference;

import android.widget.SeekBar;

/**
 * Passes the user's moves of the bar to its preference.
 */
class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

    final SeekBarPreference owner;

    SeekBarChangeHandler(SeekBarPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as the preference's own setProgress while binding, are
        // ignored. Only user moves go on to the preference, which offers them to its change
        // listener.
        if (fromUser) {
            owner.setProgress(progress, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
