/*
 * Shows a four-page full-screen tutorial in a ViewPager. The constructor creates the page array
 * and the TeachPagerAdapter that serves it. onCreate sets the layout, builds the pages and wires
 * the buttons, and only then attaches the adapter, since the adapter reads the filled array.
 * TeachPageChangeListener toggles the scroll arrows on page changes, and the dialog's own onClick
 * handles close, finish, arrow and link clicks. Back key presses and unhandled touches are
 * consumed rather than passed to the default dialog handling.
 */
package cn.briletia.martin.activity.recorder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.martin.pad.R;

public class RecorderTeachDialog extends Dialog implements
		DialogInterface, View.OnClickListener {
	ViewPager pager;
	View pageViews[];
	private Context context;
	private LayoutInflater inflater;
	PagerAdapter pagerAdapter;

	public RecorderTeachDialog(Context context) {
		super(context, R.style.FullDialog_TransparentDialog);
		pageViews = new View[4];
		pagerAdapter = new TeachPagerAdapter(this);
		this.context = context;
	}

	private View createTeachPage(int resImage, String stepTitle, String progress,
			String title, String link) {
		// Needs inflater, which onCreate sets before initViews; each call inflates a fresh page
		// view.
		View root = inflater.inflate(R.layout.view_rec_teach_page, null);
		((ImageView) root.findViewById(R.id.image_teach_step))
				.setImageResource(resImage);
		((TextView) root.findViewById(R.id.text_teach_step_title))
				.setText(stepTitle);
		((TextView) root.findViewById(R.id.text_teach_step_progress))
				.setText(progress);
		// A null or blank title or link leaves that view as the layout defines it; a link is
		// underlined, and its clicks go to onClick.
		if (title != null && title.trim().length() > 0) {
			TextView ttitle = (TextView) root
					.findViewById(R.id.text_teach_content1);
			ttitle.setVisibility(View.VISIBLE);
			ttitle.setText(title);
		}
		if (link != null && link.trim().length() > 0) {
			TextView tlink = (TextView) root.findViewById(R.id.link);
			tlink.setVisibility(View.VISIBLE);
			tlink.setText(Html.fromHtml("<u>" + link + "</u>"));
			tlink.setOnClickListener(this);
		}
		return root;
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.pager_rec_teach);
		// All four pages must exist before the adapter is set. Only page 1 passes a link, and the
		// progress text is shown as given.
		pageViews[0] = createTeachPage(
				R.drawable.rec_teach_step1,
				"WHAT",
				"30",
				"\u4e3a\u201c\u78b0\u74f7\u201d\u7b49\u4ea4\u901a\u4e8b\u6545\u63d0\u4f9b\u6709\u6548\u8bc1\u636e\uff0c\u8bb0\u5f55\u65c5\u9014\u98ce\u5149\u3001\u6cbf\u9014\u56e7\u4e8b\u8da3\u4e8b\uff0c\u5e76\u4e14\u65b9\u4fbf\u968f\u65f6\u67e5\u770b\u3001\u7f16\u8f91\u3001\u5206\u4eab\u3002",
				null);
		pageViews[1] = createTeachPage(R.drawable.rec_teach_step2, "HOW",
				"60",
				"\u5c06\u5e95\u5ea7\u56fa\u5b9a\u5728\u9a7e\u9a76\u53f0\u5408\u9002\u7684\u4f4d\u7f6e\u4e0a\uff0c\u4f60\u9700\u8981\u4e00\u4e2a\u7ed9\u529b\u7684\u597d\u5e95\u5ea7\uff1f",
				"\u8f66\u8f7d\u624b\u673a\u652f\u67b6");
		pageViews[2] = createTeachPage(R.drawable.rec_teach_step3, "HOW",
				"100",
				"\u628a\u624b\u673a\u56fa\u5b9a\u5728\u5e95\u5ea7\u4e0a\uff0c\u8c03\u6574\u597d\u5408\u9002\u7684\u62cd\u6444\u89d2\u5ea6\uff0c\u542f\u52a8\u5e94\u7528\uff0c\u8fdb\u5165\u884c\u8f66\u8bb0\u5f55\u4eea\u3002", null);
		pageViews[3] = createTeachPage(
				R.drawable.rec_teach_step4,
				"TIP",
				"",
				"\u8fd8\u53ef\u4ee5\u5229\u7528\u5149\u611f\u6293\u62cd\u7cbe\u5f69\u77ac\u95f4\u54e6~", null);
		// Only the last page shows the finish button, and it hides its percent view.
		View btnFinish = pageViews[pageViews.length - 1]
				.findViewById(R.id.btn_teach_finish);
		btnFinish.setVisibility(View.VISIBLE);
		btnFinish.setOnClickListener(this);
		pageViews[pageViews.length - 1].findViewById(R.id.percent)
				.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_teach_close).setOnClickListener(this);
		View btnLeft = findViewById(R.id.btn_left_scroll);
		View btnRight = findViewById(R.id.btn_right_scroll);
		btnLeft.setOnClickListener(this);
		// The right arrow is made visible here; the left one keeps its layout visibility until a
		// page change updates it.
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(this);
		pager.setOnPageChangeListener(new TeachPageChangeListener(this,
				btnLeft, btnRight));
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_teach_finish || id == R.id.btn_teach_close)
			dismiss();
		else if (id == R.id.btn_left_scroll) {
			// Arrows stop at the ends: on page 0, left does nothing, and on page 3 (length 4 minus
			// 1), right does nothing.
			int p = pager.getCurrentItem();
			if (p > 0)
				pager.setCurrentItem(p - 1, true);
		} else if (id == R.id.btn_right_scroll) {
			int p = pager.getCurrentItem();
			if (p < pageViews.length - 1)
				pager.setCurrentItem(p + 1, true);
		} else if (id == R.id.link) {
			// The link always opens the second entry of urls, whichever page it was tapped on.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(urls[1]));
			context.startActivity(i);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recoder_teach);
		// Order matters: inflater is set before initViews, which uses it in createTeachPage, and
		// initViews runs before setAdapter, which reads pageViews.
		inflater = LayoutInflater.from(context);
		initViews();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the dialog open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returning true consumes any touch that no child view handled, so Dialog's default touch
	 * handling, such as cancelling on an outside touch, does not run.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	private static final String urls[] = {
			"http://a.m.tmall.com/i16778814679.htm?sid=YOUR_SID&abtest=4#",
			"http://a.m.tmall.com/i14492520003.htm?sid=YOUR_SID&abtest=4#" };

}
