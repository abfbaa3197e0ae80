package cn.briletia.martin.activity.onroad;

import android.view.View;

/**
 * Counterpart of DrivingDetailsEnableListener: clears editingAddr and opens the address editor in
 * non-editing mode.
 */
class DrivingDetailsDisableListener implements
		android.view.View.OnClickListener {
	
	final DrivingDetailsActivity owner;
	DrivingDetailsDisableListener(DrivingDetailsActivity owner){
		this.owner = owner; 
	}

	@Override
	public void onClick(View v) {
		owner.editingAddr = false;
		owner.openAddressEditor(false);
	}
}
