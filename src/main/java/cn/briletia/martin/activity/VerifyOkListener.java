/*
 * Handles OK on a verification row. An empty or null field only shows a toast and leaves the
 * record untouched. Otherwise it hides the keyboard, copies the typed code into the record and
 * sets PENDING_RUN, without refreshing the list here.
 */
package cn.briletia.martin.activity;

import android.view.View;
import android.widget.EditText;

import cn.briletia.common.widget.ToastUtils;

class VerifyOkListener implements View.OnClickListener {
	final ViolationListAdapter adapter;
	final EditText editText;
	final CrawlRecord transaction;
	
	VerifyOkListener(ViolationListAdapter _adapter, EditText _editText, CrawlRecord _transaction) {
		adapter = _adapter;
		editText = _editText;
		transaction = _transaction;
	}

	public void onClick(View v) {
		if (editText.getText() == null || editText.getText().length() < 1) {
			ToastUtils.makeText(adapter.activity.getApplicationContext(), "请输入验证码").show();
			return;
		}
		adapter.activity.hideKeyboard();
		transaction.setVerifyCode(editText.getText() + "");
		transaction.setState(CrawlState.PENDING_RUN);
	}
}
