/*
 * Builds its layout in code: a spinner and a text side by side, padded by 16 dp. The fields are
 * package-visible so that ProgressDialog can change the text and hide the spinner.
 */
package cn.briletia.martin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with "加载中..." shown while a task runs.
 */
public class LoadingDialog extends Dialog {
	final ProgressBar spinner;
	final TextView message;

	public LoadingDialog(Context context) {
		super(context);
		// This has to come before setContentView, which it otherwise fails after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp in pixels; at density 1.5 this is 24 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		spinner = new ProgressBar(context);
		content.addView(spinner);
		message = new TextView(context);
		message.setText("加载中...");
		message.setPadding(padding, 0, 0, 0);
		content.addView(message);
		setContentView(content);
	}
}
