/*
 * Serves two flows on one screen: changing a logged-in user's password, or resetting a forgotten
 * one with a temporary code. initViews reads the extra_reset flag and extra_username from the
 * launching intent and relabels the field and its hints to match. onClick validates the new
 * password and then calls changePassword or resetPassword. Each of those runs a task whose
 * callback receives this activity. showPasswordChanged builds the success dialog.
 */
package cn.briletia.martin.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.LoginTask;
import cn.briletia.martin.util.InputValidator;
import cn.briletia.martin.util.ProfileHolder;

public class ChangePassword extends BaseFrameActivity {
	private boolean isReset;
	private String username;
	
	private TextView oldPasswordLabel;
	private View confirmButton;
	private EditText newPasswordEdit;
	private EditText oldPasswordEdit;

	/**
	 *	isReset 区分是不是找回密码，false表示是修改密码
	 */
	public ChangePassword() {
		isReset = false;
	}
	
	/**
	 * Only reached when isReset is false. The session id comes from the cached login, which
	 * onCreate expects to exist outside reset mode.
	 */
	private void changePassword(String oldPassword, String password) {
		String sessionId = ProfileHolder.getInstance().getLoginCache(this).getSessionId();
		ModifyPasswordTask task = new ModifyPasswordTask(this, this,
				sessionId, oldPassword, password);
		task.setCallback(new ModifyPasswordCallback(this));
		task.execute();
	}

	/**
	 * In reset mode the text typed into the old-password field is the temporary code, so it is
	 * used as the login password. The callback is given both the code and the new password.
	 */
	private void resetPassword(String username, String tempcode, String password) {
		LoginTask task = new LoginTask(this, username, tempcode);
		task.setCallback(new ResetPasswordCallback(this, tempcode, password));
		task.execute();
	}	  

	final void showPasswordChanged() {
		final MessageDialog dialog = new MessageDialog(this).setTitleText("修改密码成功")
				.setMessageText("请牢记您的新密码，如果忘记密码可以通过登录页面的“忘记密码”找回。")
				.setIconRes(R.drawable.ic_tick);
		DialogConfirmListener listener = new DialogConfirmListener(this,dialog);
		dialog.setSingleButton("知道了", listener).show();
	}

	@Override
	protected void initViews() {
		super.initViews();
		isReset = getIntent().getBooleanExtra("extra_reset", false);
		username = getIntent().getStringExtra("extra_username");
		setTitleWithIcon(isReset?"找回密码":"修改密码", R.drawable.ic_account);
		confirmButton = findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(this);
		newPasswordEdit = (EditText) findViewById(R.id.et_password);
		oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
		oldPasswordLabel = (TextView) findViewById(R.id.tv_old_pwd);
		oldPasswordEdit.setHint(isReset?"请输入发送到手机的临时码":"输入旧密码或临时密码");
		newPasswordEdit.setHint(isReset?"您的密码将会被重置，请牢记":"输入6-18位新密码");
		oldPasswordLabel.setText(isReset?"临时码":"原密码");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_change_password;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the new password is validated. The old password or temporary code is sent as typed,
		// even when empty.
		if (v == confirmButton) {
			String oldPassword = oldPasswordEdit.getText().toString();
			String password = newPasswordEdit.getText().toString();
			if(InputValidator.validatePassword(this, password)){
				if (isReset)
					resetPassword(username, oldPassword, password);
				else
					changePassword(oldPassword, password);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside reset mode, a user who is not logged in has no session to change a password
		// with, so the screen closes at once.
		if (!ProfileHolder.getInstance().isLoggedIn(this) && !isReset)
			finish();
	}
}
