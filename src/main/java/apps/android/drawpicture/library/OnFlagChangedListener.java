package apps.android.drawpicture.library;

/**
 * Told by CropDrawView whether a finished selection can be confirmed.
 */
public interface OnFlagChangedListener {
	public void onFlagChanged(boolean flag);
}
