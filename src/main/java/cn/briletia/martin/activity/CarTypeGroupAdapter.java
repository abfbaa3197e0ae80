/*
 * Shows a brand's car types in a grouped list. GroupedListAdapter is handed the list_item_car_type
 * row layout, and this class sets each type's name and picture.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.martin.drivinglicense.CarType;
import cn.briletia.martin.pad.R;

import java.util.List;

/**
 * Type rows, each with its picture, under their group names.
 */
class CarTypeGroupAdapter extends GroupedListAdapter {
	final ChooseVehicleType activity;

	CarTypeGroupAdapter(ChooseVehicleType activity, Context context, List groups) {
		super(context, groups, R.layout.list_item_car_type);
		this.activity = activity;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		CarType type = (CarType) getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.text)).setText(type.getName());
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
		// Rows can be reused, so a type with no picture URL gets the placeholder instead of
		// keeping another type's image.
		if (type.getImageUrl() != null) {
			// 2.0 marks the picture as made at twice mdpi, so it shows at the same physical size
			// on any screen.
			image.loadImage(type.getImageUrl(), 2.0f);
		} else {
			image.setImageResource(R.drawable.image_loading_medium);
		}
		return view;
	}
}
