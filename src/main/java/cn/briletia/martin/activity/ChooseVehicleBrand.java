/*
 * Lists vehicle brands grouped by the first letter of their spelling. Tapping a brand opens
 * ChooseVehicleType for that brand under request code 106. When that screen returns RESULT_OK, its
 * result intent is passed back with the brand added as "extra_result_brand". Loading, the stored
 * items and the expandable list come from BaseListActivity through the hooks overridden here.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.briletia.martin.drivinglicense.Brand;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.TBaseTask;
import cn.briletia.martin.util.DataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChooseVehicleBrand extends BaseListActivity {
	private Brand chosenBrand;
	
	@Override
	protected List convertToGroups(List items) {
		Collections.sort(items, new BrandComparator(this));
		List groups = new ArrayList();
		ListGroup group = null;
		String last = null;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Brand brand = (Brand)iterator.next();
			String key = brand.getSpelling();
			// A blank or null spelling becomes a space, so substring(0,1) always has a character.
			// Such brands go into a group named " ".
			if(key==null || key.length()==0)key = " ";
			key = key.toUpperCase();
			if(last == null || !key.startsWith(last)){
				last = key.substring(0,1);
				group = null;
			}
			if(group == null){
				group = new ListGroup(last);
				groups.add(group);
			}
			group.add(brand);
		}

		return groups;
	}
	
	@Override
	protected GroupedListAdapter createAdapter(List groups) {
		return new BrandGroupAdapter(this, this, groups);
	}

	@Override
	protected List getStoredItems() {
		return DataStore.getInstance().getPending();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 106 is the type picker started in onChildClick. Its result intent is reused,
		// with the brand remembered at tap time added before it is returned.
		if(resultCode == RESULT_OK && requestCode==106){
			data.putExtra("extra_result_brand", chosenBrand);
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Brand brand = (Brand) (adapter.getChild(groupPosition, childPosition));
		// Kept in a field because the brand is needed again when the type result arrives in
		// onActivityResult.
		chosenBrand = brand;
		Intent intent = new Intent(this, ChooseVehicleType.class);
		intent.putExtra("extra_brand_id", brand.getId());
		startActivityForResult(intent, 106);
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleWithIcon("选择车辆品牌", R.drawable.ic_car_brown);
	}

	@Override
	protected TBaseTask createLoadTask() {
		return new BrandLoadTask(this, this);
	}

}
