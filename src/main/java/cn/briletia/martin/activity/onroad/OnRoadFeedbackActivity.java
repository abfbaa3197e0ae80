/*
 * Collects trip feedback as a set of predefined reasons plus free text and submits it in the
 * background. Each tap on a CheckedTextView maps its label to a FeedbackReason, toggles that
 * reason in a set and toggles the view's check mark. The send button requires at least one reason
 * or some text, then wraps both in FeedbackData for a FeedbackTask that shows a loading indicator
 * and reports to FeedbackCallback. initViews must run before any click, because it creates the
 * set.
 */
package cn.briletia.martin.activity.onroad;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Toast;

import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.FeedbackData;
import cn.briletia.martin.drivinglicense.FeedbackReason;
import cn.briletia.martin.pad.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 提供反馈内容的Activity,包含一个EditText和一些规定好的Feedback reason.
 * 
 * @see FeedbackReason
 * @see FeedbackData
 * 
 * 
 */
public class OnRoadFeedbackActivity extends BaseFrameActivity {

	/**
	 * Raw-typed set of FeedbackReason values. Toggling adds a reason or removes it, so each reason
	 * appears at most once.
	 */
	private Set selectedFeedbacks;
	private String feedbackText;

	private EditText feedbackEdit;

	private void toggleFeedback(FeedbackReason reason) {
		if (selectedFeedbacks.contains(reason)) {
			selectedFeedbacks.remove(reason);
		} else {
			selectedFeedbacks.add(reason);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof CheckedTextView) {
			CharSequence text = ((CheckedTextView) v).getText();
			// The label is cast to String. The set and the check mark are updated separately, so
			// they stay in step only while every tap changes both.
			selectReason((String) text);
			((CheckedTextView) v).toggle();
		} else {
			switch (v.getId()) {
			case R.id.btn_send:
				feedbackText = feedbackEdit.getText().toString();

				if (selectedFeedbacks.size() != 0
						|| (feedbackText != null && feedbackText.length() != 0)) {
					// The event key stays 0 unless driving mode is active, in which case it is the
					// send time in milliseconds.
					long eventKey = 0;
					if (OnRoadDataManager.getInstance(this).isOnRoad()) {
						eventKey = System.currentTimeMillis();
					}

					FeedbackData feedbackData = new FeedbackData(
							selectedFeedbacks, feedbackText, eventKey);
					submitFeedback(feedbackData);
				} else {
					Toast.makeText(this, "您还没有任何反馈！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onClick(v);
				break;
			}
		}

	}

	private void submitFeedback(FeedbackData feedbackData) {

		FeedbackTask feedbackTask = new FeedbackTask(this, this, feedbackData);

		feedbackTask.setCallback(new FeedbackCallback(this));
		feedbackTask.setShowLoading(true);
		feedbackTask.execute();
	}

	/**
	 * Any label not matched above, including an unknown one, maps to ERROR_STATUS_STAY. A null
	 * label changes nothing.
	 */
	private void selectReason(String reason) {
		if (reason != null) {
			FeedbackReason fReason = null;
			if ("偶尔没有".equals(reason)) {
				fReason = FeedbackReason.NO_DATA_OCCASIONALLY;
			} else if ("一直没有".equals(reason)) {
				fReason = FeedbackReason.NO_DATA_ALWAYS;
			} else if ("行驶里程有误".equals(reason)) {
				fReason = FeedbackReason.ERROR_DATA_DISTANCE;
			} else if ("平均速度有误".equals(reason)) {
				fReason = FeedbackReason.ERROR_DATA_AVERAGE_SPEED;
			} else if ("最高时速有误".equals(reason)) {
				fReason = FeedbackReason.ERROR_DATA_MAX_SPEED;
			} else if ("起、终时间有误".equals(reason)) {
				fReason = FeedbackReason.ERROR_DATA_START_END_TIME;
			} else if ("起、终地址有误".equals(reason)) {
				fReason = FeedbackReason.ERROR_DATA_START_END_LOCATION;
			} else if ("非驾驶状态被识别成驾车".equals(reason)) {
				fReason = FeedbackReason.ERROR_STATUS_MOTION;
			} else {
				fReason = FeedbackReason.ERROR_STATUS_STAY;
			}

			toggleFeedback(fReason);
		}
	}

	private void initSelectedFeedbacks() {
		selectedFeedbacks = new HashSet();
		selectedFeedbacks.clear();
	}

	
	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithIcon("反馈", R.drawable.ic_onroad_help);
		setLargeCorners(false, false, true, false);
		feedbackEdit = (EditText) findViewById(R.id.edt_content);

		initSelectedFeedbacks();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_onroad_feedback;
	}

}
