/*
 * Serializable share payload holding title, text, tail, an optional image or video path, and the
 * event type and record id that targets pass to ShareManager. It builds the send intent, trimming
 * the text to a length budget and choosing the MIME type from the file.
 */
package cn.briletia.martin.util;

import android.content.Intent;
import android.net.Uri;

import cn.briletia.martin.drivinglicense.OnRoadEventType;

import java.io.File;
import java.io.Serializable;

public class ShareContent implements Serializable {
	public String title;
	public String text;
	public String tail;
	public String imagePath;
	
	public OnRoadEventType eventType;
	public long recordId;
	
	public ShareContent() {
		
	}
	
	public ShareContent(OnRoadEventType eventType, long recordId) {
		this.eventType = eventType;
		this.recordId = recordId;
	}
	
	/**
	 * Null when the path is null, missing or not a regular file.
	 */
	public Uri getImageUri() {
		File imageFile = (imagePath == null) ? null : new File(imagePath);
		if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) {
			return null;
		}
		return Uri.fromFile(imageFile);
	}
	
	/**
	 * Title and tail are kept whole and only text is cut to the remaining length; the separating
	 * newlines are not counted. With wordLength 20, title 5 and tail 5, a 15-char text keeps 7
	 * chars plus "...". If title and tail use up the budget, the text is omitted.
	 */
	public String buildText(int wordLength) {
		int titleLen = title == null ? 0 : title.length();
		int textLen = text == null ? 0 : text.length();
		int tailLen = tail == null ? 0 : tail.length();
		
		int remainLen = wordLength - titleLen - tailLen;
		
		String cut = "";
		String buildText = "";
		if (title != null) {
			buildText += title + "\n";
		}
		if (text != null && remainLen > 0) {
			if (textLen > remainLen) {
				cut = "...";
				remainLen = Math.max(0, remainLen - 3);
			}
			remainLen = Math.min(remainLen, textLen);
			
			buildText += text.substring(0, remainLen) + cut + "\n";
		}
		if (tail != null) {
			buildText += tail;
		}
		
		return buildText;
	}
	
	public String buildDefaultText() {
		return buildText(137);
	}
	
	/**
	 * Uses image/png (video/mp4 for a recorder clip) with a stream only when the file exists,
	 * otherwise text/plain.
	 */
	public Intent createIntent() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		Uri uri = getImageUri();
		if (uri == null) {
			intent.setType("text/plain");
		} else {
			intent.setType(imagePath.endsWith(".mp4") ? "video/mp4" : "image/png");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		intent.putExtra(Intent.EXTRA_TEXT, buildDefaultText());
		return intent;
	}

	@Override
	public String toString() {
		return title + ", " 
			+ text + ", "
			+ tail + ", "
			+ imagePath + ", "
			+ eventType + ", "
			+ recordId;
	}
}
