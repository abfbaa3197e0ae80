/*
 * Tests the message box against the server's seeded messages 1-4, which are listed newest first,
 * so list position p holds message 4-p. The first test opens message 3 in its details, shares it,
 * marks it read, deletes it and refreshes. The second opens message 1's web command and message
 * 2's deep link. The activity controller is kept so the box can be taken through stop and restart
 * and reread its data.
 */
package cn.briletia.martin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.briletia.martin.activity.MessageBox;
import cn.briletia.martin.activity.MessageDetails;
import cn.briletia.martin.activity.WebViewActivity;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.pad.R;

/** J8: the message box against the stand-in server's seeded messages 1-4. */
public class MessagesTest extends AppTestBase {

	@Test
	public void fetchListOpenShareDelete() throws Exception {
		// The controller is kept, not just the activity, so the box can later be stopped and
		// restarted.
		ActivityController<MessageBox> controller = Robolectric.buildActivity(MessageBox.class).setup();
		MessageBox box = controller.get();
		final ListView list = (ListView) box.findViewById(android.R.id.list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: the adapter is null until the first fetch finishes.
				return list.getAdapter() != null && list.getCount() == 4;
			}
		});
		// Newest first.
		String[] subjects = { "违章提醒", "限行提醒", "新增检查点", "欢迎使用" };
		for (int i = 0; i < 4; i++) {
			assertEquals(subjects[i], ((MessageItem) list.getItemAtPosition(i)).getSubject());
		}
		// Child index equals list position only while the list is not scrolled, which holds here
		// since it starts at the top.
		View row = list.getChildAt(1);
		assertEquals("限行提醒", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());

		// A message that is not opened directly goes to the details, marked read.
		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		Intent intent = shadowOf(box).getNextStartedActivity();
		assertEquals(MessageDetails.class.getName(), intent.getComponent().getClassName());
		// The id is a long extra, and -1 is returned if it is missing. Position 1 maps to message
		// 3.
		assertEquals(3L, intent.getLongExtra("extra_id", -1));
		MessageDetails details = Robolectric.buildActivity(MessageDetails.class, intent).setup().get();
		ListView detailList = (ListView) details.findViewById(android.R.id.list);
		assertEquals(1, detailList.getCount());
		View detailRow = detailList.getChildAt(0);
		assertEquals("工作日高峰时段请注意尾号限行。", ((TextView) detailRow.findViewById(R.id.content)).getText().toString());
		// This message has no web command, so its web button stays hidden.
		assertEquals(View.GONE, detailRow.findViewById(R.id.web).getVisibility());

		// Shared through a send target with the message and its share url.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("*/*");
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Send");
		shadowOf(details.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(details.getPackageManager()).addIntentFilterForActivity(mail, filter);
		View share = details.findViewById(R.id.share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView targets = CheckPointsTest.find(dialog.getWindow().getDecorView(), ListView.class);
		// Tapping the first target starts a chooser. The send intent is carried inside it as
		// EXTRA_INTENT.
		targets.performItemClick(targets.getChildAt(0), 0, 0);
		Intent chooser = shadowOf(details).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must carry both the message content and its page path, /messages/3.html.
		assertTrue(text, text.contains("工作日高峰时段请注意尾号限行") && text.contains("/messages/3.html"));

		// Back in the box, the opened row is read.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// A read row hides its dot with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.unread).getVisibility());

		// A long press deletes it.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 3);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One row fewer, and the message that was below the deleted one moves up to position 1.
		assertEquals(3, list.getCount());
		assertEquals("新增检查点", ((MessageItem) list.getItemAtPosition(1)).getSubject());

		// A refresh asks only for newer messages: the deleted one stays away.
		final Object shown = list.getAdapter();
		box.findViewById(R.id.refresh).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != shown;
			}
		});
		// The count is still 3: the refresh asks only for newer messages and does not bring the
		// deleted one back.
		assertEquals(3, list.getCount());
	}

	/** A message with a web command opens it in the web view; one opened directly skips the details. */
	@Test
	public void openWebCommandAndDirectMessages() throws Exception {
		final MessageBox box = Robolectric.buildActivity(MessageBox.class).setup().get();
		final ListView list = (ListView) box.findViewById(android.R.id.list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getCount() == 4;
			}
		});
		// Position 3 holds message 1, the oldest, whose details row has a web command.
		list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		Intent intent = shadowOf(box).getNextStartedActivity();
		MessageDetails details = Robolectric.buildActivity(MessageDetails.class, intent).setup().get();
		View web = ((ListView) details.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.web);
		assertEquals(View.VISIBLE, web.getVisibility());
		web.performClick();
		Intent page = shadowOf(details).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The web view receives the message's page address in extra_url.
		assertTrue(page.getStringExtra("extra_url").endsWith("/messages/1.html"));

		// Message 2 opens its deep link directly.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Intent link = shadowOf(box).getNextStartedActivity();
		assertEquals("bd-martin://new_checkpoints", link.getDataString());
	}
}
