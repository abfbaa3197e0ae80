/*
 * Hosts a MapView and forwards the fragment's lifecycle calls to it. The view is created in
 * onCreateView and given the data provider passed to newInstance. Every other method checks for a
 * missing view, so calls made before onCreateView do nothing or report the map as not ready.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.common.util.MapDataProvider;
import cn.briletia.common.widget.MapView;

public class MapFragment extends Fragment {
	private MapView mapView;
	private MapDataProvider dataProvider;

	public static MapFragment newInstance(Context ctx, MapDataProvider provider) {
		MapFragment fragment = (MapFragment) MapFragment.instantiate(ctx, MapFragment.class.getName());
		// The provider is held only in a field, not in the fragment arguments, so a fragment that
		// the system re-creates from saved state has none, and its map gets no callback.
		fragment.dataProvider = provider;
		return fragment;
	}

	public void setMapZoom(int zoomValue) {
		if (mapView != null) {
			mapView.setZoomLevel(zoomValue);
		}
	}

	public boolean isMapReady() {
		// Returns false until the view exists.
		return mapView != null ? mapView.isReady() : false;
	}

	public void refreshMap() {
		if (mapView != null) mapView.refresh();
	}

	/**
	 * The map stand-in keeps every marker in view, so moving to the device location is redrawing
	 * the map with the location read again.
	 */
	public void moveToMyLocation() {
		refreshMap();
	}

	public MapView getMapView() {
		return mapView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the view already exists here and receives the saved
		// state.
		if (mapView != null) mapView.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Each call builds a new map view, replacing any earlier one.
		mapView = new MapView(getActivity());
		if (dataProvider != null) {
			mapView.setCallback(dataProvider);
		}

		return mapView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) mapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) mapView.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) mapView.onSaveInstanceState(outState);
	}

}
