/*
 * Lists the car types of one brand, grouped by group name, and returns the tapped type as
 * "extra_result_type" with RESULT_OK. The brand comes from the "extra_brand_id" extra. Both the
 * load task and getStoredItems use that id to fetch types.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.briletia.martin.drivinglicense.CarType;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.TBaseTask;
import cn.briletia.martin.util.DataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChooseVehicleType extends BaseListActivity {
	private int brandId;
	
	@Override
	protected List convertToGroups(List items) {
		Collections.sort(items, new CarTypeComparator(this));
		List groups = new ArrayList();
		ListGroup group = null;
		String last = null;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			CarType type = (CarType)iterator.next();
			if(last == null || !last.equals(type.getGroupName())){
				last = type.getGroupName();
				group = null;
			}
			if(group == null){
				group = new ListGroup(last);
				groups.add(group);
			}
			group.add(type);
		}

		return groups;
	}
	
	@Override
	protected GroupedListAdapter createAdapter(List groups) {
		return new CarTypeGroupAdapter(this, this, groups);
	}

	@Override
	protected List getStoredItems() {
		return DataStore.getInstance().getItemsByKey(brandId);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The child comes from the adapter built over the groups that convertToGroups returned.
		CarType type = (CarType) (adapter.getChild(groupPosition, childPosition));
		Intent intent = new Intent();
		intent.putExtra("extra_result_type", type);
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because the load task and getStoredItems use brandId. The value
		// -1 means the extra was absent, and the screen then finishes after setup.
		this.brandId = getIntent().getIntExtra("extra_brand_id", -1);
		super.onCreate(savedInstanceState);
		this.setTitleWithIcon("选择车辆型号", R.drawable.ic_car_brown);
		if(brandId == -1)
			finish();
	}

	@Override
	protected TBaseTask createLoadTask() {
		return new CarTypeLoadTask(this, this, brandId);
	}
	
}
