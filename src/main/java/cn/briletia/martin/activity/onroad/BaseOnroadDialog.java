/*
 * Base list dialog for on-road edits. initViews looks up the title, list, head and bottom views,
 * then calls setupContent, which fills the list from the subclass's getItems and sizes and titles
 * it by getMode. Item taps mark rows checked in the adapter and record the tap in
 * selectedPosition, plus selectedIndex or selectedAddress depending on the mode. Subclasses read
 * these fields when the user confirms.
 */
package cn.briletia.martin.activity.onroad;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briletia.martin.activity.BaseActivity;
import cn.briletia.martin.pad.R;

import java.util.ArrayList;
import java.util.List;

public class BaseOnroadDialog extends BaseActivity implements AdapterView.OnItemClickListener {

	protected TextView detailView;
	protected List items = new ArrayList();
	/**
	 * -1 means no row has been tapped since the dialog opened; subclasses test for it before
	 * acting.
	 */
	protected int selectedPosition = -1;
	/**
	 * Used only in UPDATE_ADDR_DETAIL mode to remember the checked row, -1 meaning none; as an int
	 * field it starts at 0.
	 */
	protected int selectedIndex;
	protected String selectedAddress;
	private ListView listView;
	protected OnRoadListAdapter adapter;
	private TextView titleView;
	private ViewGroup bottomContainer;
	private ViewGroup headContainer;
	
	/**
	 * Converts dp to pixels with integer arithmetic, so the result is truncated; for example, 110
	 * dp at 320 dpi gives 110*320/160 = 220 px.
	 */
	private int dpToPixels(int dp, int dpi){
		return dp*dpi/DisplayMetrics.DENSITY_DEFAULT;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
		headContainer = (ViewGroup) findViewById(R.id.head_container);
		listView = (ListView) findViewById(android.R.id.list);
		titleView = (TextView) findViewById(R.id.tv_title);
		detailView = (TextView) findViewById(R.id.tv_addr_detail);
		setupContent();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_onroad_dialog;
	}

	protected void setupContent() {
		// Empties the old list, then replaces the reference with the subclass's list; getItems
		// must return non-null, since its size is read and the adapter is built on it.
		items.clear();
		items = getItems();
		adapter = new OnRoadListAdapter(this, this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The first row starts checked, so a dialog that is confirmed without a tap still shows a
		// selection, although selectedPosition stays -1.
		if(items.size() > 0){
			adapter.addChecked(items.get(0));
		}
		
		DialogMode mode = getMode();
		RelativeLayout.LayoutParams params;
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
		if(mode == DialogMode.UPADATE_MODE){
			titleView.setText("修改备注");
			// UPADATE_MODE gets a short 110 dp list under the title; both other modes use 210 dp.
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixels(110, metrics.densityDpi));
			params.addRule(RelativeLayout.BELOW, R.id.title_container);
			listView.setLayoutParams(params);
		}else if(mode == DialogMode.UPDATE_ADDR){
			titleView.setText("修改地址");
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixels(210, metrics.densityDpi));
			params.addRule(RelativeLayout.BELOW, R.id.title_container);
			listView.setLayoutParams(params);
			// Only address mode reveals the head container.
			headContainer.setVisibility(View.VISIBLE);
		}else{
			titleView.setText("修改备注");
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixels(210, metrics.densityDpi));
			params.addRule(RelativeLayout.BELOW, R.id.title_container);
			listView.setLayoutParams(params);
			// Mode 1 makes the adapter inflate its alternate row layout for detail mode.
			adapter.setMode(1);
		}
	}
	
	/**
	 * Hook for subclasses; it picks the title, list height and tap behaviour used in setupContent
	 * and onItemClick.
	 */
	protected DialogMode getMode(){
		return DialogMode.UPADATE_MODE;
	}
	
	/**
	 * Subclasses must override this, because setupContent uses the returned list directly.
	 */
	protected List getItems(){
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every tap first unchecks all rows, so at most one row is checked afterwards.
		adapter.clearChecked();
		if(getMode() == DialogMode.UPDATE_ADDR_DETAIL){
			// tapping the selected item again clears the selection
			if(selectedIndex == -1){
				adapter.addChecked(items.get(position));
				this.selectedPosition = position;
				selectedIndex = position;
			}else{
				// Tapping the already-checked row leaves nothing checked and sets selectedIndex to
				// -1, while selectedPosition still records the tap.
				if(position == selectedIndex){
					selectedIndex = -1;
					this.selectedPosition = position;				
				}else{
					adapter.addChecked(items.get(position));
					this.selectedPosition = position;
					selectedIndex = position;
				}
			}
		}else{
			adapter.addChecked(items.get(position));
			this.selectedPosition = position;
		}
		adapter.notifyDataSetChanged();
		if(getMode() == DialogMode.UPDATE_ADDR){
			// In address mode the items are read as strings, and the tapped one becomes
			// selectedAddress.
			selectedAddress = (String) items.get(selectedPosition);
		}
	}
}
