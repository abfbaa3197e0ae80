package cn.briletia.martin.activity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.InputValidator;

/**
 * 找回密码: takes the account's phone number and opens the password page in reset mode, where the
 * temporary code sent to that phone and a new password are entered. The password page answers
 * this page's caller.
 */
public class ResetPassword extends BaseFrameActivity {
	private EditText phoneEdit;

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
			String phone = phoneEdit.getText() + "";
			if (!InputValidator.isValidPhone(phone)) {
				ToastUtils.makeText(this, "您输入的手机号码无效，请重新输入").show();
				return;
			}
			Intent i = new Intent(this, ChangePassword.class);
			i.putExtra("extra_reset", true);
			i.putExtra("extra_username", phone);
			i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(i);
			finish();
		}
	}
}
