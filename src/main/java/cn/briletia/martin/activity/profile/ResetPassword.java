package cn.briletia.martin.activity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.InputValidator;

/**
 * 找回密码: takes the account's phone number, has the server send a temporary code to it and then
 * opens the password page in reset mode, where that code and a new password are entered. The
 * password page answers this page's caller.
 */
public class ResetPassword extends BaseFrameActivity implements TaskListener {
	private EditText phoneEdit;
	private String phone;

	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithIcon("找回密码", R.drawable.ic_account);
		phoneEdit = (EditText) findViewById(R.id.phone);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_reset_password;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.submit) {
			phone = phoneEdit.getText() + "";
			if (!InputValidator.isValidPhone(phone)) {
				ToastUtils.makeText(this, "您输入的手机号码无效，请重新输入").show();
				return;
			}
			SendTempCodeTask task = new SendTempCodeTask(this, phone);
			task.setCallback(this);
			task.execute();
		}
	}

	/** The code was sent to the phone. */
	@Override
	public void onSuccess(Task task, Object result) {
		Intent i = new Intent(this, ChangePassword.class);
		i.putExtra("extra_reset", true);
		i.putExtra("extra_username", phone);
		i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(i);
		finish();
	}

	@Override
	public void onFailure(Task task, Object result) {
	}
}
