package cn.briletia.martin.activity.onroad;

import android.view.View;

/**
 * Sets the owner's editingAddr flag and opens its address editor in editing mode.
 */
class DrivingDetailsEnableListener implements
		android.view.View.OnClickListener {

	final DrivingDetailsActivity owner;
	
	DrivingDetailsEnableListener(DrivingDetailsActivity owner){
		this.owner = owner; 
	}
	
	@Override
	public void onClick(View v) {
		owner.editingAddr = true;
		owner.openAddressEditor(true);
	}
	
}
