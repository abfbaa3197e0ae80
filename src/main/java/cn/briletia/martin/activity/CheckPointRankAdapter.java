/*
 * Shows a ranked list of check points held in memory. Each row gets its 1-based rank, name and
 * address, and getItem returns the CheckPoint at that position.
 */
package cn.briletia.martin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.pad.R;

import java.util.List;

class CheckPointRankAdapter extends BaseAdapter {
    final CheckPointActivity activity;
    /**
     * The list passed in is kept by reference, not copied, so later changes to it appear on the
     * next redraw.
     */
    private List checkPoints;

    public CheckPointRankAdapter(CheckPointActivity activity, List list) {
        super();
        this.activity = activity;
        checkPoints = list;
    }

    public CheckPoint getCheckPoint(int position) {
        return (CheckPoint) checkPoints.get(position);
    }

    public int getCount() {
        return checkPoints.size();
    }

    public Object getItem(int position) {
        return getCheckPoint(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and all three text fields are rewritten, so no old text
        // remains.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_cp_rank, null);
        }
        CheckPoint cp = getCheckPoint(position);
        TextView number = (TextView) convertView.findViewById(R.id.number);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        // Ranks count from 1: position 0 shows "1".
        number.setText("" + (position + 1));
        subtitle.setText(cp.getAddress());
        name.setText(cp.getName());
        return convertView;
    }
}
