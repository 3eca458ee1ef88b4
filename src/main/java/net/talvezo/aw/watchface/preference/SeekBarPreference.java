package net.talvezo.aw.watchface.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A preference with a 0-100 seek bar under its title; moving the bar offers the new value, an
 * Integer, to the preference's change listener.
 */
public class SeekBarPreference extends Preference {

    private int progress = 0;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent));
        SeekBar bar = new SeekBar(getContext());
        // Progress is 0-100. setProgress does not check its value, and the bar limits what it
        // shows to this range.
        bar.setMax(100);
        layout.addView(bar);
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Child 1 is the bar that onCreateView added after the default view; child 0 is the
        // default view.
        SeekBar bar = (SeekBar) ((ViewGroup) view).getChildAt(1);
        // The listener is detached while the stored value is restored, so restoring it is not
        // reported as a move.
        bar.setOnSeekBarChangeListener(null);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this));
    }

    /**
     * A move of the user's is kept when the change listener accepts it; any other change redraws
     * the bar.
     */
    public void setProgress(int progress, boolean fromUser) {
        if (fromUser) {
            if (callChangeListener(progress)) {
                // A rejected value is not stored, and the bar is not redrawn here.
                this.progress = progress;
            }
        } else {
            this.progress = progress;
            // notifyChanged rebinds the view, and onBindView then sets the bar to the new value.
            notifyChanged();
        }
    }
}
