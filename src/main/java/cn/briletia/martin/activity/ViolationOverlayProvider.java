/*
 * Map data provider for the violation details screen. getMarkers builds a new list on each call
 * from details.violation as it is at that moment, via toCheckPoint, with the shadowed pin drawable
 * and a fixed ColorValue. Location display is off, onMapReady does nothing, and the selection and
 * map modes are constant values.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.model.ColorValue;
import cn.briletia.common.util.MapDataProvider;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.MarkerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies exactly one marker, placed at the violation's location.
 */
class ViolationOverlayProvider implements MapDataProvider {
	final ViolationDetails details;
	
	ViolationOverlayProvider(ViolationDetails _details) {
		details = _details;
	}
	
	@Override
	public List getMarkers() {
		List list = new ArrayList();
		ColorValue textColor = new ColorValue(0.5F, 0.976F, 0.25F, 0.0F);
		
		list.add(MarkerFactory.createMarker(details.toCheckPoint(details.violation),
				R.drawable.pin_with_shadow, textColor, false, null));
		
		return list;
	}
	
	@Override
	public boolean isLocationShown() {
		return false;
	}
	
	@Override
	public void onMapReady() {
	}
	
	@Override
	public int getSelectionMode() {
		return 3;
	}
	
	@Override
	public int getMapMode() {
		return 1;
	}
}
