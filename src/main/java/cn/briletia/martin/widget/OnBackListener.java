package cn.briletia.martin.widget;

/**
 * Told when the user presses back on a dialog.
 */
public interface OnBackListener {
	void onBack();
}
