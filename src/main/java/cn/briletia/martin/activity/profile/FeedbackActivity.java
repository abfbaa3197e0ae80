/*
 * Collects a feedback text and a contact string, checks both, and submits them as a Feedback
 * object through FeedbackTask, whose result goes to FeedbackSubmitCallback. Every click first goes
 * to the base class handler; only the submit view then triggers validation and the task.
 */
package cn.briletia.martin.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.drivinglicense.Feedback;
import cn.briletia.martin.pad.R;

public class FeedbackActivity extends BaseFrameActivity{
	
	/**
	 * Returns false and shows one toast for the first rule broken: empty, under 4 characters, or
	 * over 200. A 4-character text passes; a 201-character text fails with the maximum-length
	 * toast.
	 */
	private boolean validateContent(String content){
		boolean bl_pass = true;
		if(content.length()==0){
			bl_pass = false;
			ToastUtils.makeText(this, "请输入您的反馈意见").show();
		}else if(content.length()<4){
			bl_pass = false;
			ToastUtils.makeText(this, "请至少输入4个字").show();
		}else if(content.length()>200){
			bl_pass = false;
			ToastUtils.makeText(this, "您最多只能输入200个字").show();
		}
		return bl_pass;
	}
	
	private boolean validateContact(String content){
		boolean bl_pass = true;
		if(content.length()==0){
			bl_pass = false;
			ToastUtils.makeText(this, "请输入您的联系方式").show();
		}
		return bl_pass;
	}

	private void submitFeedback() {
		EditText content = (EditText) findViewById(R.id.content);
		EditText contact = (EditText) findViewById(R.id.contact);
		String contacts = contact.getText().toString();
		String contents = content.getText().toString();
		// Because of short-circuit order, the contact is checked, and its toast shown, only after
		// the content passes.
		if(validateContent(contents) && validateContact(contacts)){
			Feedback feedback = new Feedback(contents, contacts);
			FeedbackTask task = new FeedbackTask(this, this, feedback);
			task.setCallback(new FeedbackSubmitCallback(this));
			task.execute();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleWithIcon("意见反馈", R.drawable.ic_plane_brown);
	}
}
