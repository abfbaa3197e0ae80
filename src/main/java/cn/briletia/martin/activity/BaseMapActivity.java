/*
 * A frame activity whose frame layout includes a map area; once the base onCreate has built the
 * frame, it keeps the map_full_container view for subclasses.
 */
package cn.briletia.martin.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.briletia.martin.pad.R;

public abstract class BaseMapActivity extends BaseFrameActivity{

	protected RelativeLayout mapContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mapContainer = (RelativeLayout) findViewById(R.id.map_full_container);
		
		
	}
	
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_base_frame_with_mapcontainer;
	}
}
