/*
 * Adapter for an expandable list over a list of ListGroup objects. Each group is a titled list, so
 * the group count, the child count and each child are read from the ListGroup at a position. Group
 * rows show the title from list_item_group_section. Child rows only inflate childLayoutRes or
 * reuse convertView, so subclasses fill them.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.briletia.martin.pad.R;

import java.util.List;

public abstract class GroupedListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List groups;
	private int childLayoutRes;
	private Context context;

	public GroupedListAdapter(Context context, List groups, int childLayoutRes) {
		this.groups = groups;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.childLayoutRes = childLayoutRes;
		this.context = context;
	}

	/**
	 * Casts each entry, so any element of groups that is not a ListGroup fails here.
	 */
	public ListGroup getGroupItem(int groupPosition) {
		return (ListGroup) groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
        return (getGroupItem(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are always 0, which matches hasStableIds returning false.
		return 0;
	}

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(childLayoutRes, null);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
		return getGroupItem(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_group_section, null);
		}
		final ListGroup grp = getGroupItem(groupPosition);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(grp.getTitle());
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
