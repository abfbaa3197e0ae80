package cn.briletia.martin.activity.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * A message box with an icon, a title, a message and one or two buttons, built when shown. The
 * with… and set… names are the same calls; each returns the dialog for chaining. A button's
 * listener gets the button itself: the positive or single button has the id
 * android.R.id.button1 and the negative one android.R.id.button2. A tap closes the dialog.
 */
public class MessageDialog {
	private final AlertDialog.Builder builder;
	private AlertDialog dialog;
	private int messageGravity;

	public MessageDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public MessageDialog withTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public MessageDialog setTitleText(String title) {
		return withTitle(title);
	}

	public MessageDialog withMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public MessageDialog setMessageText(String message) {
		return withMessage(message);
	}

	/**
	 * The gravity (android.view.Gravity) is applied to the message text when the dialog shows.
	 */
	public MessageDialog setMessageAndGravity(String message, int gravity) {
		messageGravity = gravity;
		return withMessage(message);
	}

	public MessageDialog withIcon(int iconRes) {
		builder.setIcon(iconRes);
		return this;
	}

	public MessageDialog setIconRes(int iconRes) {
		return withIcon(iconRes);
	}

	public MessageDialog withCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public MessageDialog withPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, forward(listener));
		return this;
	}

	public MessageDialog setPositive(String text, View.OnClickListener listener) {
		return withPositiveButton(text, listener);
	}

	public MessageDialog setSingleButton(String text, View.OnClickListener listener) {
		return withPositiveButton(text, listener);
	}

	public MessageDialog withNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, forward(listener));
		return this;
	}

	public MessageDialog setNegative(String text, View.OnClickListener listener) {
		return withNegativeButton(text, listener);
	}

	private DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (listener != null)
					listener.onClick(dialog.getButton(which));
			}
		};
	}

	public void show() {
		dialog = builder.create();
		dialog.show();
		if (messageGravity != 0)
			((TextView) dialog.findViewById(android.R.id.message)).setGravity(messageGravity);
	}

	/**
	 * Does nothing before show.
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
}
