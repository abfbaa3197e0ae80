/*
 * Dialog-style screen that shows the strings from the "extra_data" extra as a checkable list. It
 * returns the tapped row's index as "extra_result_position" with RESULT_OK. The
 * "extra_top_right_bottom_left" extra, true by default, chooses which pair of corners is rounded.
 * "extra_selected_item" names the string shown as checked.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.briletia.martin.checklist.CheckableAdapter;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.widget.RoundedViewGroup;

import java.util.List;

public class FilterDialog extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private RoundedViewGroup roundedGroup;
	private ListView listView;
	private List items;

	private void populateList() {
		// Needs items, which onCreate reads from the intent first. The checked entry is given by
		// its string value, not by its position.
		CheckableAdapter adapter = new CheckableAdapter(this, items);
		listView.setAdapter(adapter);
		String selectedItem = getIntent().getStringExtra("extra_selected_item");
		if(selectedItem != null)
			adapter.addChecked(selectedItem);
	}

	@Override
	protected void initViews() {
		super.initViews();
		roundedGroup = (RoundedViewGroup) findViewById(R.id.rounded);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_filter;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Clicks from the filter or container views close the dialog without a result, so the
		// caller gets RESULT_CANCELED.
		case R.id.filter:
		case R.id.container:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getBooleanExtra("extra_top_right_bottom_left", true))
			roundedGroup.roundTopRightBottomLeft();
		else
			roundedGroup.roundTopLeftBottomRight();
		items = getIntent().getStringArrayListExtra("extra_data");
		String title = getIntent().getStringExtra("extra_title");
		if(title != null) setTitle(title);
		this.populateList();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position is the row index in the order of "extra_data", so the caller maps it back
		// through its own list.
		intent.putExtra("extra_result_position", position);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
