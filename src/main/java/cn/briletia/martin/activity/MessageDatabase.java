/*
 * Local SQLite store for messages, one row per message id, with the receiving account in receiver.
 * Rows are never removed here: deletion sets the deleted flag and marking read clears unread. The
 * count and listing queries filter on the account and on deleted = 0. fromCursor turns a row back
 * into a MessageItem for both message adapters, so any query that feeds them must select every
 * column it reads, including _id, which CursorAdapter also requires.
 */
package cn.briletia.martin.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import cn.briletia.martin.database.BaseDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.ImageInfo;
import cn.briletia.martin.drivinglicense.MessageItem;

public class MessageDatabase extends BaseDao {

	/**
	 * _id is declared LONG PRIMARY KEY, so SQLite enforces its uniqueness, but it is not the rowid
	 * alias. insert therefore returns the separate rowid. The SHORT flag columns hold 0 or 1.
	 */
	public static TableDefinition MESSAGE_TABLE = new TableDefinition("message",
			"CREATE TABLE message (" + "_id LONG PRIMARY KEY, time LONG, subject TEXT, content TEXT, "
					+ "image_url TEXT, image_width INTEGER, image_height INTEGER, "
					+ "direct_open SHORT, unread SHORT, deleted SHORT, "
					+ "command TEXT, share_url TEXT, " + "receiver TEXT " + ");                      "
					+ "                       ");

	/**
	 * Every column read here must be present in the cursor, because getColumnIndex yields -1 for a
	 * missing one. An ImageInfo is always attached, even with an empty URL, so callers test the
	 * URL rather than the image for null.
	 */
	public static MessageItem fromCursor(Cursor cursor) {
		MessageItem message = new MessageItem();
		message.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		message.setContent(cursor.getString(cursor.getColumnIndex("content")));
		message.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
		message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		message.setCommand(cursor.getString(cursor.getColumnIndex("command")));

		ImageInfo image = new ImageInfo();
		image.setUrl(cursor.getString(cursor.getColumnIndex("image_url")));
		image.setWidth(cursor.getInt(cursor.getColumnIndex("image_width")));
		image.setHeight(cursor.getInt(cursor.getColumnIndex("image_height")));
		message.setImage(image);
		message.setDirectOpen(cursor.getShort(cursor.getColumnIndex("direct_open")) != 0);
		message.setShareUrl(cursor.getString(cursor.getColumnIndex("share_url")));
		return message;
	}

	public static int getUnreadFlag(Cursor cursor) {
		return cursor.getShort(cursor.getColumnIndex("unread"));
	}

	public MessageDatabase(Context context) {
		super(context);
	}

	public int countMessages(String account) {
		SQLiteStatement statement = helper.getWritableDatabase()
				.compileStatement("select count(*) from " + getTableName() + " where receiver = ? and deleted = 0");
		statement.bindString(1, account);
		long count = statement.simpleQueryForLong();
		statement.close();
		return (int) count;
	}

	public long insertMessage(MessageItem message, String receiver) {
		long id = message.getId();
		long time = message.getTime();
		String subject = message.getSubject();
		String content = message.getContent();
		String startCmd = message.getCommand();
		String shareUrl = message.getShareUrl();
		// Without an image, the row stores an empty URL and zero sizes, which the adapters treat
		// as no image.
		String imageUrl = "";
		int imageWidth = 0;
		int imageHeight = 0;
		ImageInfo image = message.getImage();
		if (image != null) {
			imageUrl = image.getUrl();
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();
		}
		boolean directOpen = message.isDirectOpen();
		long rowId = -1;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues v = new ContentValues();
			v.put("_id", id);
			v.put("time", time);
			v.put("subject", subject);
			v.put("content", content);
			// Every new row starts unread and not deleted.
			v.put("unread", 1);
			v.put("deleted", 0);
			v.put("command", startCmd);
			v.put("receiver", receiver);

			v.put("image_url", imageUrl);
			v.put("image_width", imageWidth);
			v.put("image_height", imageHeight);
			v.put("direct_open", directOpen ? 1 : 0);
			v.put("share_url", shareUrl);

			// SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, for
			// example when a message with this _id is already stored. Other exceptions are logged
			// and also leave -1.
			rowId = db.insert("message", "", v);
		} catch (Exception e) {
			Log.w("MessageHandler", e.getMessage());
		}
		return rowId;
	}

	public long getMaxMessageId(String account, boolean includesDeleted) {
		SQLiteStatement statement = helper.getWritableDatabase()
				.compileStatement("select max(_id) from " + getTableName() + " where " + "receiver" + " = ?"
						+ (includesDeleted ? "" : " and deleted = 0"));
		statement.bindString(1, account);
		// The result stays 0 when the query throws.
		long result = 0;
		try {
			result = statement.simpleQueryForLong();
			statement.close();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Only a non-deleted row of this account matches; the caller owns the returned cursor and must
	 * close it.
	 */
	public Cursor queryMessageById(String account, long messageId) {
		return helper
				.getWritableDatabase()
				.rawQuery(
						"select * from message where _id = ? and deleted = 0 and receiver = ? order by time",
						new String[] { messageId + "", account });
	}

	@Override
	protected String getTableName() {
		return "message";
	}

	/**
	 * Matching on both id and account makes this change nothing for a message of another account.
	 */
	public void setUnread(String account, long messageId, boolean unread) {
		helper.getWritableDatabase().execSQL("update message set unread = ? where _id = ? and receiver= ?",
				new Object[] { unread ? 1 : 0, messageId, account });
	}

	/**
	 * Newest first. Rows whose subject equals the fixed second argument are excluded, the same
	 * filter as getUnreadCount.
	 */
	public Cursor queryReceivedMessages(String account) {
		// Selects exactly the columns fromCursor and getUnreadFlag read, plus receiver.
		return helper
				.getWritableDatabase()
				.rawQuery(
						"select _id, time, subject, content, unread, receiver, command, "
								+ "image_url, image_width, image_height, direct_open ,share_url "
								+ "from message where receiver = ? and "
								+ "subject != ? and deleted = 0 order by time desc", new String[] { account, "用户反馈" }); //$NON-NLS-1$
	}

	public void markDeleted(String account, long messageId) {
		// The deleted = 0 condition makes repeat calls change nothing.
		helper.getWritableDatabase().execSQL("update message set deleted = ? where _id = ? and receiver= ? and deleted = 0",
				new Object[] { 1, messageId, account });
	}

	public int getUnreadCount(String account) {
		int total = 0;
		// A null account returns 0 without touching the database. count(*) always yields one row,
		// so moveToNext needs no check.
		if (account != null) {
			Cursor cursor = helper
					.getWritableDatabase()
					.rawQuery(
							"select count(*) count "
									+ "from message where receiver = ? and subject != ? and unread= 1 and deleted = 0",
							new String[] { account, "用户反馈" }); //$NON-NLS-1$
			cursor.moveToNext();
			total = cursor.getInt(0);
			cursor.close();
		}
		return total;
	}

}
