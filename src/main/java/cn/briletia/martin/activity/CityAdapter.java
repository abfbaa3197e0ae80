/*
 * Backs a list view with the given cities, one row per entry showing the city's name. An item's id
 * is its position.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.common.location.ICity;

import java.util.List;

/**
 * One row per city name, in the order of the list it is given.
 */
class CityAdapter extends BaseAdapter {
	final ChooseCity activity;
	private Context context;
	/**
	 * The constructor keeps the caller's own list, so later changes to it show once the adapter is
	 * notified.
	 */
	private List cities;

	CityAdapter(ChooseCity activity, Context context, List cities) {
		this.activity = activity;
		this.context = context;
		this.cities = cities;
	}

	public int getCount() {
		return cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only a missing one is inflated. Its root is a TextView,
		// which the cast below relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(((ICity) getItem(position)).getName());
		return convertView;
	}
}
