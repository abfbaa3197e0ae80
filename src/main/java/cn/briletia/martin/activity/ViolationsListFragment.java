/*
 * Fragment that inflates the violation list layout and, when hosted by VehicleViolations, hands
 * its pull-to-refresh list view to the activity through attachListView.
 */
package cn.briletia.martin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.martin.pad.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ViolationsListFragment extends Fragment{
    private PullToRefreshListView listView;
    private VehicleViolations violations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is created.
        if (container == null) {
            return null;
        }

        View root = inflater.inflate(R.layout.activity_vehicle_violations, container, false);
        listView = (PullToRefreshListView) root.findViewById(R.id.listview);
        if (getActivity() instanceof VehicleViolations) {
            violations = (VehicleViolations) getActivity();
        }
        // In any other activity the list is shown but never attached, so nothing fills it.
        if (violations != null) {
            violations.attachListView(listView);
        }
        return root;
    }
}
