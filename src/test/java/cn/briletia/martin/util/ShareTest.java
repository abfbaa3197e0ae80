/*
 * Tests the share flow under Robolectric: capturing views into a share image, and sharing a
 * message to Weibo through the share dialog. addShareTarget registers fake ACTION_SEND receivers
 * in the shadow package manager, targets pulls the list out of the dialog, and sized makes a
 * laid-out, solid-colour view for capture. The Weibo test installs the targets and fetches
 * messages before it opens MessageDetails. It then follows the started intent into
 * WeiboTransferActivity, feeds it a success reply, and polls the server's events for the share
 * event.
 */
package cn.briletia.martin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.activity.FetchMessagesTask;
import cn.briletia.martin.activity.MessageDetails;
import cn.briletia.martin.activity.WeiboTransferActivity;
import cn.briletia.martin.drivinglicense.EventClient;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.pad.R;

/** J18: the share dialog, its targets and the reported result. */
public class ShareTest extends AppTestBase {

	/** Installs an app whose activity takes ACTION_SEND of the given MIME type. */
	public static void addShareTarget(String pkg, String type) throws Exception {
		ComponentName name = new ComponentName(pkg, pkg + ".Send");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, type);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The activity is added first and then given the filter; CATEGORY_DEFAULT is needed for an
		// implicit ACTION_SEND of this type to resolve to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(name);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(name, filter);
	}

	/** The targets that the share dialog lists. */
	public static ListView targets(Dialog dialog) {
		// Relies on the dialog's content view holding the target list as its first child.
		return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static View sized(int width, int height, int color) {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setBackgroundColor(color);
		// Exact measure specs plus layout give the view its size without a window to draw in.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		return view;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenShotHoldsTitleAndViewsUpToTheHeightLimit() {
		// a trip's share image: the date above the whole view
		Bitmap shot = BitmapFactory.decodeFile(ScreenShotUtil.captureView(RuntimeEnvironment.getApplication(),
				"trip.png", sized(100, 50, Color.RED), true, "2015/03/01 周日"));
		// The title line adds height above the 50-pixel view, so the bottom row is still the red
		// view's.
		assertTrue(shot.getHeight() > 50);
		assertEquals(Color.RED, shot.getPixel(50, shot.getHeight() - 1));
		// views past 4000 pixels are cut there, and the widest counts
		shot = BitmapFactory.decodeFile(ScreenShotUtil.captureViews(RuntimeEnvironment.getApplication(),
				"list.png", new View[] {sized(100, 3000, Color.RED), sized(200, 2000, Color.BLUE)}, true, null));
		// Stacked heights are 3000 + 2000 = 5000, cut to 4000; the width is the wider view's 200.
		assertEquals(200, shot.getWidth());
		assertEquals(4000, shot.getHeight());
		// With no title, the blue view starts at row 3000. Column 150 lies past the red view's
		// 100-pixel width but inside the blue one, so the last row shows blue.
		assertEquals(Color.BLUE, shot.getPixel(150, 3999));
	}

	@Test
	public void messageSharedToWeiboIsReportedAsAnEvent() throws Exception {
		addShareTarget("com.example.mail", "text/plain");
		addShareTarget("com.sina.weibo", "text/plain");
		// Waits for the fetch so that message 1 exists before its details screen opens.
		waitFor(new FetchMessagesTask(RuntimeEnvironment.getApplication()).execute());
		MessageDetails details = Robolectric.buildActivity(MessageDetails.class,
				new Intent().putExtra("extra_id", 1L)).setup().get();

		// With Weibo on the device, only Weibo is offered.
		details.findViewById(R.id.share).performClick();
		ListView targets = targets(ShadowDialog.getLatestDialog());
		assertEquals(1, targets.getCount());
		assertEquals(ShareChannel.WEIBO, ((ShareItem) targets.getItemAtPosition(0)).platform);
		// Clicking the only item should start WeiboTransferActivity with the message as
		// ShareContent.
		targets.performItemClick(null, 0, 0);

		Intent send = shadowOf(details).getNextStartedActivity();
		assertEquals(WeiboTransferActivity.class.getName(), send.getComponent().getClassName());
		ShareContent content = (ShareContent) send.getSerializableExtra("extra.weibo.data");
		assertEquals("欢迎使用", content.title);
		assertTrue(content.tail.endsWith("/messages/1.html"));
		Robolectric.buildActivity(WeiboTransferActivity.class, send).setup();

		// Weibo answers that the message was sent.
		final int before = server.getEvents().size();
		// A second launch, with the SDK's request action and errCode 0, stands in for Weibo's
		// reply; events sent before it are counted in before.
		Robolectric.buildActivity(WeiboTransferActivity.class, new Intent(
				"com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").putExtra("errCode", 0)).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The event is sent in the background, so the test polls. Only events after before are
		// searched, so an earlier event for message 1 can't satisfy it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (EventClient.SendEventArgs e : server.getEvents().subList(before, server.getEvents().size())) {
					if (e.channel == ShareChannel.WEIBO
							&& e.event.type == OnRoadEventType.MESSAGE && e.event.eventId == 1) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
