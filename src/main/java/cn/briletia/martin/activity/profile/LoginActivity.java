/*
 * Handles phone-and-password login and is also the entry point to registration and password reset.
 * login validates the input. On failure it clears the password and hides the keyboard; otherwise
 * it runs LoginTask with a LoginCallback, and showLoginSuccess sets RESULT_OK and shows a
 * confirmation dialog. Both the back key and the back view go through goBack. goBack either just
 * closes the screen or rebuilds the stack toward the settings page, depending on the
 * extra_nature_exit flag read in initViews.
 */
package cn.briletia.martin.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.LoginTask;
import cn.briletia.martin.util.InputValidator;
import cn.briletia.martin.util.PrefUtil;

public class LoginActivity extends BaseFrameActivity implements
		View.OnClickListener {
	EditText phoneEdit;

	private EditText passwordEdit;

	View clearButton;
	Context context;
	// flag:表示是否要退出登录页
	private boolean exitMode = false;

	private void login() {
		if (!validateInput()) {
			clearInput();
			return;
		} else {
			LoginTask loginTask = new LoginTask(this, phoneEdit.getText() + "",
					passwordEdit.getText() + "");
			loginTask.setCallback(new LoginCallback(this, loginTask));
			loginTask.execute();
		}
	}

	/**
	 * When exitMode is false, ButterflyActivity is started with CLEAR_TOP first and MoreActivity
	 * second, so MoreActivity is the one on top, with ButterflyActivity beneath it. This activity
	 * then finishes.
	 */
	final void goBack() {
		if (exitMode) {
			finish();
		} else {
			Intent i = new Intent(LoginActivity.this, MoreActivity.class);
			i.putExtra("extra_top_left_bottom_right", true);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Intent butterfly = new Intent(this, ButterflyActivity.class);
			butterfly.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(butterfly);
			startActivity(i);
			finish();
		}
	}

	final void showLoginSuccess() {
		final MessageDialog dialog = new MessageDialog(this).setTitleText("登录成功")
				.setMessageText("系统将把现有车辆合并到您的账户中，以便您在更换手机等情况下，依然可以通过登录账户轻松找回车辆。")
				.setIconRes(R.drawable.ic_tick);
		LoginSuccessDialogListener listener = new LoginSuccessDialogListener(this,dialog);
		// RESULT_OK is set whether or not the dialog appears. The dialog is only shown while the
		// activity is not finishing.
		setResult(RESULT_OK);
		if (!isFinishing())
			dialog.setSingleButton("知道了", listener).show();
	}

	/**
	 * The phone is checked first, and only an invalid phone gets a toast here. A failing password
	 * returns false without any toast from this method.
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
		passwordEdit.setText("");
		InputMethodManager i_manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		i_manager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	@Override
	protected void initViews() {
		super.initViews();
		context = this;
		setTitleWithIcon("账户登录", R.drawable.ic_account);
		exitMode = getIntent().getBooleanExtra("extra_nature_exit", false);
		phoneEdit = (EditText) findViewById(R.id.phone);
		passwordEdit = (EditText) findViewById(R.id.password);
		clearButton = findViewById(R.id.clear);
		phoneEdit.addTextChangedListener(new PhoneInputWatcher(clearButton));
		// Records that the login page has been opened. MoreActivity reads this same key to decide
		// whether to mark its login row with the red new tag.
		PrefUtil.putBoolean(this, "click_login_button", true);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 0 is the registration screen started from onClick. A successful
		// registration leaves this screen the same way the back button does.
		switch (requestCode) {
		// 注册
		case 0:
			if (resultCode == RESULT_OK) {
				goBack();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			phoneEdit.setText("");
			break;
		case R.id.login:
			login();
			break;
		case R.id.register:
			Intent i = new Intent(this, RegistActivity.class);
			i.putExtra("extra_top_left_bottom_right", true);
			startActivityForResult(i, 0);
			break;
		case R.id.reset_password:
			i = new Intent(this, ResetPassword.class);
			startActivity(i);
			break;
		case R.id.back:
			goBack();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key-up and consumed by returning true, so the default back behaviour
		// does not run and goBack decides where to go.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
