/*
 * Shows brands in a grouped list. GroupedListAdapter is handed the list_item_brand row layout, and
 * this class only fills each row's text with the brand's name.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.martin.drivinglicense.Brand;
import cn.briletia.martin.pad.R;

import java.util.List;

/**
 * Brand rows under their first-letter groups.
 */
class BrandGroupAdapter extends GroupedListAdapter {
	final ChooseVehicleBrand activity;

	BrandGroupAdapter(ChooseVehicleBrand activity, Context context, List groups) {
		super(context, groups, R.layout.list_item_brand);
		this.activity = activity;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The row comes from GroupedListAdapter, so only the text is set here.
		View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		// The cast requires the groups to hold Brand objects.
		Brand brand = (Brand) getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.text)).setText(brand.getName());
		return view;
	}
}
