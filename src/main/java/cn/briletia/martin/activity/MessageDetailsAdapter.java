/*
 * Adapter for the message details screen. Each row is a non-interactive view showing one message,
 * and binding pushes its title, share fields and share-button visibility into the owning
 * MessageDetails. The command gets its placeholders replaced before an OpenWebListener is attached
 * to it. The image is sized later by an ImageLayoutListener, because its width is not known at
 * bind time.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.FormatUtils;
import cn.briletia.martin.util.ShareHelper;

class MessageDetailsAdapter extends CursorAdapter {

	final MessageDetails details;

	public MessageDetailsAdapter(MessageDetails parent, Context context, Cursor cursor) {
		super(context, cursor, true);
		this.details = parent;
	}

	public MessageItem getMessage(int position) {
		Cursor cursor = (Cursor) super.getItem(position);
		return MessageDatabase.fromCursor(cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Rows are display-only: together with isEnabled returning false for every position, they
		// never take clicks or selection; only the web view inside the row reacts.
		view.setClickable(false);
		view.setEnabled(false);
		TextView content = (TextView) view.findViewById(R.id.content);
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
		View web = view.findViewById(R.id.web);
		MessageItem message = MessageDatabase.fromCursor(cursor);
		this.details.setTitle(message.getSubject());
		content.setText(message.getContent());
		String startCmd = ShareHelper.replacePlaceholders(context, message.getCommand());
		if (startCmd == null || startCmd.trim().length() <= 0) {
			web.setVisibility(View.GONE);
		} else {
			web.setOnClickListener(new OpenWebListener(this, startCmd));
		}
		// Concatenating with an empty string turns a null subject or content into the text "null".
		this.details.subject = ("" + message.getSubject());
		this.details.content = ("" + message.getContent());
		this.details.shareUrl = message.getShareUrl();
		this.details.shareButton
				.setVisibility(FormatUtils.isNotBlank(this.details.shareUrl) ? View.VISIBLE : View.GONE);
		if (message.getImage() == null || message.getImage().getUrl() == null
				|| message.getImage().getUrl().trim().length() <= 0) {
			image.setVisibility(View.GONE);
			return;
		}
		// height to width ratio of the image
		float aspectRatio = 1.0F * message.getImage().getHeight()
				/ message.getImage().getWidth();
		image.getViewTreeObserver().addOnGlobalLayoutListener(
				new ImageLayoutListener(this, aspectRatio, image, message));
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return this.details.getLayoutInflater().inflate(R.layout.list_item_message, null);
	}
}
