/*
 * List adapter for the on-road dialogs. Each row is a CheckedTextView showing the item's toString,
 * checked when the item is in the inherited checkedItems collection. The mode picks which row
 * layout is inflated.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import cn.briletia.martin.checklist.CheckableAdapter;
import cn.briletia.martin.pad.R;

import java.util.List;

public class OnRoadListAdapter extends CheckableAdapter{

	/**
	 * 0 uses the standard row layout; any other value, set to 1 by the dialog in detail mode, uses
	 * the alternate one.
	 */
	private int mode = 0;
	final BaseOnroadDialog owner;
	public OnRoadListAdapter(BaseOnroadDialog dialog, Context context,
			List objects) {
		super(context, objects);
		this.owner = dialog;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only new rows are inflated, so a recycled row keeps the layout it was first inflated
        // with; setMode must be called before rows are built.
        if (rowView == null) {
        	if(mode == 0){
        		LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.onroad_checked_text, null);            		
        	} else {
        		LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.onroad_checked_text2, null);            		
        	}
        }
        // The cast requires the root of both row layouts to be a CheckedTextView.
        CheckedTextView textView = (CheckedTextView) rowView;
        Object item = getItem(position);
        textView.setText(item.toString());
        // Membership is tested on the item object itself, so equal strings in two rows would both
        // show as checked.
        textView.setChecked(checkedItems.contains(item));
        return rowView;
    }

}
