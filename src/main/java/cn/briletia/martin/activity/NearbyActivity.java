/*
 * Shows points of interest of one chosen type on a full-screen map, with a filter panel to switch
 * types. The chosen type and whether the panel is open are saved in preferences and restored in
 * onCreate. When the map is ready, loadNearbyPois uses cached points near the current location, or
 * else runs NearbyListTask. The map fragment pulls markers from getMarkers through
 * MapDataProvider. Tapping a marker opens NearbyDetails for that point.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.briletia.common.location.LocationService;
import cn.briletia.common.util.MapDataProvider;
import cn.briletia.common.util.MarkerClickListener;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.data.NearbyCache;
import cn.briletia.martin.data.PoiConfig;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.NearbyPoiFilter;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.NearbyListTask;
import cn.briletia.martin.util.GcmUtils;
import cn.briletia.martin.util.MarkerFactory;
import cn.briletia.martin.util.PrefUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NearbyActivity extends BaseMapActivity implements AdapterView.OnItemClickListener, MapDataProvider,
        MarkerClickListener {

    private View nearbyButton;
    private Fragment mapFragment;
    private ViewGroup filterView;
    /**
     * CAMERA is the starting type, used until onCreate restores the saved one.
     */
    private NearbyPoiFilter poiType = NearbyPoiFilter.CAMERA;
    private boolean filterOpened = true;
    /**
     * A shared cache obtained in onCreate; both loading and marker building read from it.
     */
    NearbyCache poiManager;

    /**
     * The type id is saved right away, so the next launch reopens on the same filter.
     */
    private void setPoiType(NearbyPoiFilter type) {
        poiType = type;
        PrefUtil.putInt(this, "nearby_poi_type", type.getId());
        updateFilterButtons();
    }

    /**
     * The panel and the reopen button are shown in turn. INVISIBLE keeps the button's space while
     * the panel is open. The preference is written only on a real change, so the startup call with
     * the stored value writes nothing.
     */
    private void setFilterOpened(boolean opened) {
        filterView.setVisibility(opened ? View.VISIBLE : View.GONE);
        nearbyButton.setVisibility(opened ? View.INVISIBLE : View.VISIBLE);
        if (opened != filterOpened) {
            PrefUtil.putBoolean(this, "nearby_filter_opened", opened);
        }
        filterOpened = opened;
        updateFilterButtons();
    }

    /**
     * A cache hit near the location only redraws markers. force reaches only the task, so it does
     * not skip the cache. Without a location fix the user is told and nothing loads.
     */
    private void loadNearbyPois(boolean force) {
        Location loc = LocationService.getInstance(this).getLocation();
        if (loc != null) {
            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            List items = poiManager.getItemsNear(poiType, latitude, longitude);
            if (items != null && items.size() > 0) {
                refreshMapMarkers();
            } else {
                NearbyListTask task = new NearbyListTask(this, latitude, longitude, poiType);
                task.setForceRefresh(force);
                task.setListener(new NearbyResultListener(this, task));
                task.execute();
            }
        } else {
            ToastUtils.makeText(this, "暂时无法获取您的位置，请稍后再试").show();
        }
    }

    /**
     * Highlights the button whose id belongs to the current type with white text and its pressed
     * icon, and resets every other button to gray and its normal icon. Buttons missing from this
     * layout are skipped. A type with no filter entry leaves all buttons as they are.
     */
    private void updateFilterButtons() {
        if (filterOpened) {
            int index = PoiConfig.indexOfFilter("type", poiType);
            if (index >= 0) {
                int id = PoiConfig.filterIdAt(index);
                int filterCount = PoiConfig.filterIds.length;
                for (int i = 0; i < filterCount; i++) {
                    if (findViewById(PoiConfig.filterIds[i]) != null) {
                        int textColor = getResources().getColor(R.color.gray_dark);
                        int drawable = PoiConfig.normalIcons[i];
                        if (PoiConfig.filterIds[i] == id) {
                            textColor = getResources().getColor(R.color.white);
                            drawable = PoiConfig.pressedIcons[i];
                        }
                        TextView tv = (TextView) findViewById(PoiConfig.filterIds[i]);
                        tv.setTextColor(textColor);
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
                    }
                }
            }
        } else {
            PoiConfig.indexOfFilter("type", poiType);
        }
    }

    /**
     * The map is refreshed only when the fragment is a MapFragment, which also covers a null
     * fragment. PARK is the only type that also sets zoom 4.
     */
    final void refreshMapMarkers() {
        if (mapFragment instanceof MapFragment) {
            MapFragment mapF = ((MapFragment) mapFragment);
            mapF.refreshMap();
            if (poiType.equals(NearbyPoiFilter.PARK)) {
                mapF.setMapZoom(4);
            }
        }
    }

    @Override
    public int getMapMode() {
        return 0;
    }

    /**
     * getCachedPois never returns null, so an empty cache yields an empty marker list.
     */
    @Override
    public List getMarkers() {
        List result = new ArrayList();
        List points = getCachedPois();
        if (points != null && !points.isEmpty()) {
            Iterator iterator = points.iterator();
            while (iterator.hasNext()) {
                CheckPoint point = (CheckPoint) iterator.next();
                result.add(MarkerFactory.createMarker(point, this));
            }
        }
        return result;
    }

    @Override
    public void onMarkerClick(Object object) {
        // Taps on anything other than a CheckPoint are ignored.
        if (object instanceof CheckPoint) {
            CheckPoint point = (CheckPoint) object;
            Intent intent = new Intent(this, NearbyDetails.class);
            intent.putExtra("extra_check_point", point);
            intent.putExtra("extra_top_left_bottom_right", isLargeCornersEnabled());
            startActivity(intent);
        }
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    @Override
    public void onMapReady() {
        if (mapFragment != null) {
            ((MapFragment) mapFragment).getMapView().setLocateIcon(R.drawable.blue_ball);
        }
        // Loading waits for the map, so markers have somewhere to go. It always forces a refresh.
        loadNearbyPois(true);

    }

    @Override
    public boolean isLocationShown() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_empty;
    }

    /**
     * Returns every cached item of the current type, without the location filter that
     * loadNearbyPois uses.
     */
    protected List getCachedPois() {
        List items = poiManager.getItems(poiType);
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Filter button ids are looked up in PoiConfig first. Any other id falls through the
        // checks below, and then to the base class.
        int index = PoiConfig.indexOfFilter("filter_id", viewId);
        if (index >= 0) {
            NearbyPoiFilter type = PoiConfig.typeAt(index);
            // Tapping the filter already chosen does nothing. Switching saves the type and
            // reloads.
            if (type != poiType) {
                setPoiType(type);
                loadNearbyPois(true);
            }
        } else if (viewId == R.id.hide) {
            setFilterOpened(false);
        } else if (viewId == R.id.nearby_btn) {
            setFilterOpened(true);
        } else if (viewId == R.id.locate) {
            // 点击locate图标
            if (mapFragment instanceof MapFragment) {
                ((MapFragment) mapFragment).moveToMyLocation();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Created once and then reused, so onCreate and the other methods act on the same fragment.
     */
    protected Fragment getMapFragment() {
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(this, this);
        }
        return mapFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithIcon("附近", R.drawable.ic_nearby);
        addNearbyFilterButton();
        addTitleBarButton(R.id.locate, R.drawable.btn_location);

        poiManager = NearbyCache.getInstance();

        int typeId = PrefUtil.getInt(this, "nearby_poi_type");
        // A negative or unknown saved id falls back to CAMERA.
        if (typeId < 0 || NearbyPoiFilter.fromId(typeId) == null) {
            typeId = NearbyPoiFilter.CAMERA.getId();
        }
        poiType = NearbyPoiFilter.fromId(typeId);

        filterOpened = PrefUtil.getBooleanOrDefault(this, "nearby_filter_opened", true);

        filterView = (ViewGroup) findViewById(R.id.nearby_filter);
        nearbyButton = findViewById(R.id.nearby_btn);

        // The map is put in place before setFilterOpened, which updates the views and the buttons.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_full_container, getMapFragment()).commit();

        setFilterOpened(filterOpened);

        if (mapFragment instanceof CheckPointMapFragment) {
            GcmUtils.showErrorIfNeeded(this, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }
}
