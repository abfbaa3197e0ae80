package cn.briletia.martin.activity.onroad;

import android.view.View;

/**
 * Sets the owner's startPointChanged flag and opens the editor for the start address.
 */
class DrivingDetailsEnableListener implements
		android.view.View.OnClickListener {

	final DrivingDetailsActivity owner;
	
	DrivingDetailsEnableListener(DrivingDetailsActivity owner){
		this.owner = owner; 
	}
	
	@Override
	public void onClick(View v) {
		owner.startPointChanged = true;
		owner.openAddressEditor(true);
	}
	
}
