/*
 * Handles Cancel on a verification row: hides the keyboard, marks the record CANCELED, removes it
 * and refreshes the list. removeTransaction then sets FINISHED, so the record ends FINISHED.
 */
package cn.briletia.martin.activity;

import android.view.View;

class VerifyCancelListener implements View.OnClickListener {
	final ViolationListAdapter adapter;
	final CrawlRecord transaction;
	final View okButton;
	
	VerifyCancelListener(ViolationListAdapter _adapter, CrawlRecord _transaction, View _okButton) {
		adapter = _adapter;
		transaction = _transaction;
		okButton = _okButton;
	}

	public void onClick(View v) {
		adapter.activity.hideKeyboard();
		transaction.setState(CrawlState.CANCELED);
		adapter.removeTransaction(transaction);
		adapter.notifyDataSetChanged();
		okButton.setEnabled(false);
	}
}
