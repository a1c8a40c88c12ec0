/*
 * Keeps one int and shows it on a seek bar. onSetInitialValue fills `value` from storage or from
 * the XML default, which onGetDefaultValue reads as an Integer. onBindView then puts `value` on
 * the bar and registers this object as the bar's listener. A drag by the user goes through
 * callChangeListener: if the change is accepted it is stored in the field and persisted, and if it
 * is refused the bar snaps back.
 */
package PreferenceSetting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.torratix.trans.main.R;

/**
 * A preference with a seek bar (0 to 100) that persists an int and reports each new value to the
 * change listener as an Integer.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The last accepted progress. It is also the fallback that getPersistedInt returns when
	 * nothing has been persisted yet.
	 */
	private int value = 0;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_seekbar);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the current field (0 unless already set) is the fallback. Otherwise
		// defaultValue is the Integer that onGetDefaultValue produced from the XML attribute.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set from code, as in onBindView and the rollback below, arrives with fromUser
		// false; returning here keeps those calls from reaching the change listener again.
		if (!fromUser)
			return;
		if (callChangeListener(progress)) {
			value = progress;
			persistInt(progress);
		} else {
			// If the change is refused, the bar is reset to the last accepted value. For example,
			// with value 40 and a refused drag to 70, the bar shows 40 again and nothing is
			// persisted.
			seekBar.setProgress(value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
