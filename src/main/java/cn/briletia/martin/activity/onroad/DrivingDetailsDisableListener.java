package cn.briletia.martin.activity.onroad;

import android.view.View;

/**
 * Counterpart of DrivingDetailsEnableListener: clears startPointChanged and opens the editor for
 * the end address.
 */
class DrivingDetailsDisableListener implements
		android.view.View.OnClickListener {
	
	final DrivingDetailsActivity owner;
	DrivingDetailsDisableListener(DrivingDetailsActivity owner){
		this.owner = owner; 
	}

	@Override
	public void onClick(View v) {
		owner.startPointChanged = false;
		owner.openAddressEditor(false);
	}
}
