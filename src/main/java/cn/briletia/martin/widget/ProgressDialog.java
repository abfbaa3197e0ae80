package cn.briletia.martin.widget;

import android.content.Context;
import android.view.View;

/**
 * A dialog that shows how far a request has come, one message a state: 0 sending, 1 done, 2
 * querying for the first time, 3 querying again. The spinner shows until the state is done.
 */
public class ProgressDialog extends LoadingDialog {
	private static final String[] MESSAGES = { "正在提交，请稍候...", "完成", "正在查询，请稍候...", "正在更新，请稍候..." };

	public ProgressDialog(Context context) {
		super(context);
		setState(0);
	}

	public void setState(int state) {
		message.setText(MESSAGES[state]);
		spinner.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Whether back or a touch outside closes the dialog.
	 */
	public void setDismissible(boolean dismissible) {
		setCancelable(dismissible);
		setCanceledOnTouchOutside(dismissible);
	}
}
