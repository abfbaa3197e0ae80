/*
 * Dialog for switching a segment between driving and riding. setupContent reads the segment from
 * the launching intent and checks the row for its current mode. OK with a changed selection runs
 * UpdateModeTask with UpdateModeCallback; cancel, or OK with no change, returns the segment at
 * once with is_data_changed false and result code 31.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.view.View;

import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.pad.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateModeDialog extends BaseOnroadDialog{
	DrivingSegment segment;
	private int segmentId;
	private int modeIndex;

	@Override
	protected void initViews() {
		super.initViews();
	}
	
	@Override
	protected void setupContent() {
		super.setupContent();
		Intent data = getIntent();
		if(data != null){
			// Requires a "segment" extra whenever an intent is present, since getId is called on
			// it immediately.
			segment = (DrivingSegment) data.getSerializableExtra("segment");
			this.segmentId = segment.getId();
			// Maps Car to row 0 and any other travel mode to row 1, matching the order in
			// getItems.
			this.modeIndex = segment.getTravelMode() == TravelMode.Car ? 0 : 1;
		}
		// Replaces the base class's first-row check with the segment's current mode.
		adapter.clearChecked();
		adapter.addChecked(items.get(modeIndex));
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected DialogMode getMode(){
		return DialogMode.UPADATE_MODE;
	}
	
	@Override
	protected List getItems(){
		// The row order defines the mapping used here and in the callback: row 0 is Car, row 1 is
		// Bus.
		List list = new ArrayList();
		list.add("驾车");
		list.add("乘车");
		return list;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent data = new Intent();
		switch(v.getId()){
		case R.id.cancel:
			data.putExtra("is_data_changed", false);
			data.putExtra("segment", this.segment);
			setResult(31, data);
			finish();
			break;
		case R.id.ok:
			// With no tap or the current mode re-selected, no request is sent and the dialog
			// returns the unchanged segment.
			if(selectedPosition == -1 || modeIndex == selectedPosition){
				data.putExtra("is_data_changed", false);
				data.putExtra("segment", this.segment);
				setResult(31, data);
				finish();
			}else{
				startUpdate();
			}
			break;
		}
	}
	
	private void startUpdate(){
		// The same row-to-mode mapping as UpdateModeCallback, so the sent mode and the mode stored
		// on success match.
		TravelMode mode = selectedPosition == 0 ? TravelMode.Car : TravelMode.Bus;
		UpdateModeTask updateTask = new UpdateModeTask(this, this, segmentId, mode);
		updateTask.setShowProgress(true);
		updateTask.setCallback(new UpdateModeCallback(this));
		updateTask.execute();
	}
}
