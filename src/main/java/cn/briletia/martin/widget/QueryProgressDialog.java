package cn.briletia.martin.widget;

import android.content.Context;

/**
 * The progress dialog of a violation query. Back closes it and tells the listener.
 */
public class QueryProgressDialog extends ProgressDialog {
	private OnBackListener listener;

	public QueryProgressDialog(Context context) {
		super(context);
	}

	public void setListener(OnBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBackPressed() {
		dismiss();
		if (listener != null) {
			listener.onBack();
		}
	}
}
