/*
 * Fragment that shows a vehicle's violation figures, read from the hosting VehicleViolations
 * activity's Vehicle. onCreateView inflates the layout, switches the activity to list mode and
 * fills the text views by id.
 */
package cn.briletia.martin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.martin.data.Vehicle;
import cn.briletia.martin.pad.R;

public class StatisticsFragment extends Fragment{
    private ViewGroup container;
    private VehicleViolations violations;

    private void bindStatistics(){
        Vehicle data = violations.getVehicle();
        // With no Vehicle loaded, the layout keeps its default texts.
        if(data == null)
            return;

        setText(R.id.new_violation, "" + violations.countNewViolations());
        setText(R.id.new_fine, data.getPoints() + "（元/人民币）");
        setText(R.id.new_deduction, "" + data.getStatus());
        setText(R.id.unhandle_violation, "" + data.getCount());
        setText(R.id.unhandle_fine, data.getLevel() + "（元/人民币）");
        setText(R.id.unhandle_deduction, "" + data.getSeverity());
        setText(R.id.history_fine, data.getFine() + "（元/人民币）");
        setText(R.id.history_deduction, "" + data.getDeadline());
    }

    private void setText(int id, CharSequence text) {
        // Ids that are missing or are not TextViews are skipped silently.
        if (container == null)
            return;

        View v = container.findViewById(id);
        if (v instanceof TextView)
            ((TextView) v).setText(text);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is created.
        if (container == null) {
            return null;
        }

        // Inflated without attaching; the fragment manager adds the returned view.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_statistics, container, false);
        if (getActivity() instanceof VehicleViolations) {
            violations = (VehicleViolations) getActivity();
        }
        // Hosted by another activity type, the layout is returned unfilled.
        if (violations == null) {
            return this.container;
        }

        violations.showListMode();
        bindStatistics();
        return this.container;
    }
}
