/*
 * Registers a new account from a phone number and password, using the same validation and input
 * clearing as LoginActivity. RegisterTask reports back through RegisterCallback. On success,
 * showRegisterSuccess sets RESULT_OK, which LoginActivity treats as a finished registration. On
 * failure, showRegisterError turns an integer error code into a dialog that offers password
 * recovery.
 */
package cn.briletia.martin.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.briletia.common.task.Task;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.RegisterTask;
import cn.briletia.martin.util.InputValidator;

/**
 * 注册页面
 * 
 */
public class RegistActivity extends BaseFrameActivity {

	EditText phoneEdit;

	private EditText passwordEdit;

	View clearButton;
	Context context;

	/**
	 * Only Integer results produce a dialog; any other result type shows nothing. The message
	 * comes from the task's own mapping of the code. Code 10 changes the title from 注册失败 to 您已注册,
	 * keeping the task's message.
	 */
	final void showRegisterError(final Task task, Object result) {
		if (result instanceof Integer) {
			int feedback = (Integer) result;
			String message = task.getErrorMessage(feedback);
			String title = "注册失败";
			if (feedback == 10) {
				title = "您已注册";
			}
			final MessageDialog dialog = new MessageDialog(this).setTitleText(title)
					.setIconRes(R.drawable.ic_attention)
					.setMessageAndGravity(message, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			RegisterErrorDialogListener listener = new RegisterErrorDialogListener(
					this, dialog);
			// The dialog is only shown while the activity is not finishing. Both buttons share a
			// single listener.
			if (!isFinishing())
				dialog.setPositive("找回密码", listener).setNegative("取消", listener).show();
		}
	}

	private void register() {
		if (!validateInput()) {
			clearInput();
			return;
		} else {
			String phone = phoneEdit.getText() + "";
			String password = passwordEdit.getText() + "";
			RegisterTask task = new RegisterTask(this, phone, password);
			task.setCallback(new RegisterCallback(this));
			task.execute();
		}
	}

	final void showRegisterSuccess() {
		MessageDialog dialog = new MessageDialog(this).setTitleText("注册成功")
				.setMessageText("系统将把现有车辆合并到您的账户中，以便您在更换手机等情况下，依然可以通过登录账户轻松找回车辆。")
				.setIconRes(R.drawable.ic_tick);
		RegisterSuccessDialogListener listener = new RegisterSuccessDialogListener(
				this, dialog);
		// RESULT_OK is set before and independently of the dialog, so LoginActivity's
		// request-code-0 branch runs goBack once this screen closes.
		setResult(RESULT_OK);
		if (!isFinishing())
			dialog.setSingleButton("知道了", listener).show();
	}

	/**
	 * Same rules as LoginActivity.validateInput: the phone is checked first and toasts on failure,
	 * and a failing password adds no toast here.
	 */
	private boolean validateInput() {
		boolean bl_valid = true;
		if (phoneEdit.getText() == null
				|| !InputValidator.isValidPhone(phoneEdit.getText() + "")) {
			bl_valid = false;
			ToastUtils.makeText(this, "您输入的手机号码无效，请重新输入").show();
		} else if (passwordEdit.getText() == null
				|| !InputValidator.validatePassword(this, passwordEdit
						.getText() + "")) {
			bl_valid = false;
		}
		return bl_valid;
	}

	final void clearInput() {
		// Only the password is cleared; the phone number stays. The keyboard is hidden using the
		// phone field's window token.
		passwordEdit.setText("");
		InputMethodManager i_manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		i_manager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithIcon("欢迎注册易行账户", R.drawable.ic_account);
		context = this;
		phoneEdit = (EditText) findViewById(R.id.phone);
		passwordEdit = (EditText) findViewById(R.id.password);
		clearButton = findViewById(R.id.clear);
		phoneEdit.addTextChangedListener(new PhoneInputWatcher(clearButton));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_regist;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		// A RESULT_OK for request code 0 closes the registration screen. Other request codes go to
		// the base class.
		case 0:
			if (resultCode == RESULT_OK)
				finish();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			phoneEdit.setText("");
			break;
		case R.id.register:
			register();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
