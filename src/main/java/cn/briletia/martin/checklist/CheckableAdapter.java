/*
 * List adapter that shows each item's toString in a CheckedTextView. A row is ticked when its item
 * is in checkedItems, a set that matches items by equals and hashCode. Callers change that set
 * through addChecked and clearChecked; nothing here refreshes the list, so changes appear when
 * rows are next bound.
 */
package cn.briletia.martin.checklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.briletia.martin.pad.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckableAdapter extends BaseAdapter {

    private List items;
    protected Context context;
    protected Set checkedItems = new HashSet();

    public CheckableAdapter(Context ctx, List items) {
        super();
        this.items = items;
        context = ctx;
    }

    public void clearChecked() {
        if (checkedItems.size() > 0) {
            checkedItems.clear();
        }
    }

    public void addChecked(Object item) {
        if (item != null) {
            checkedItems.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View reuse, ViewGroup parent) {
        View view = null;
        // A recycled view is reused as it is; the cast below relies on simple_checked_text having
        // a CheckedTextView at its root.
        if (reuse == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.simple_checked_text, null);
        } else {
            view = reuse;
        }
        CheckedTextView textView = (CheckedTextView) view;
        Object item = getItem(i);
        textView.setText(item.toString());
        textView.setChecked(checkedItems.contains(item));
        return view;
    }
}
