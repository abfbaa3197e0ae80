package cn.briletia.martin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog that shows how far a request has come, one message a state: 0 sending, 1 done, 2
 * querying for the first time, 3 querying again. The spinner shows until the state is done.
 */
public class ProgressDialog extends Dialog {
	private static final String[] MESSAGES = { "正在提交，请稍候...", "完成", "正在查询，请稍候...", "正在更新，请稍候..." };
	private final ProgressBar spinner;
	private final TextView message;

	public ProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		spinner = new ProgressBar(context);
		content.addView(spinner);
		message = new TextView(context);
		message.setPadding(padding, 0, 0, 0);
		content.addView(message);
		setContentView(content);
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
