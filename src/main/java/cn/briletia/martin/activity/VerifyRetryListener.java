/*
 * A tap on the verification image clears the record's image path and sets PENDING_START. The
 * refresh then makes bindTransactionView show the loading drawable with input disabled.
 */
package cn.briletia.martin.activity;

import android.view.View;

class VerifyRetryListener implements View.OnClickListener {
	final ViolationListAdapter adapter;
	final CrawlRecord transaction;
	
	VerifyRetryListener(ViolationListAdapter _adapter, CrawlRecord _transaction) {
		adapter = _adapter;
		transaction = _transaction;
	}
	
	public void onClick(View v) {
		transaction.setImagePath(null);
		transaction.setState(CrawlState.PENDING_START);
		adapter.notifyDataSetChanged();
	}
}
