/*
 * Shows one CheckPoint passed in the intent: a half-height map with its single marker, and a table
 * of labelled values. onCreate reads the point, adds a navigation button, then calls collectRows
 * to build parallel name and value lists. After that it calls showDetails, which shows the map,
 * sets the title from PoiConfig by the point's type, and adds one row per usable pair. The
 * navigation button asks MarkerFactory for an intent to the point's coordinates.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.briletia.common.util.MapDataProvider;
import cn.briletia.martin.data.PoiConfig;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.MarkerFactory;

import java.util.ArrayList;
import java.util.List;

public class NearbyDetails extends BaseMapActivity implements MapDataProvider {
    /**
     * names and values are parallel lists: entry i of each makes one row.
     */
    private List names = new ArrayList();
    private List values = new ArrayList();
    private TableLayout table;
    private CheckPoint checkPoint;

    /**
     * The label is single-line and at least four ems wide, so the values line up in a column. The
     * value may wrap and is padded by the column gap. Sizes are in pixels because getDimension
     * already resolves units.
     */
    private TableRow createRow(String name, String value) {
        float textSize = getResources().getDimension(R.dimen.nearby_details_table_textsize);
        float row_interval = getResources().getDimension(R.dimen.nearby_details_table_row_interval);
        float col_interval = getResources().getDimension(R.dimen.nearby_details_table_col_interval);
        TableRow row = new TableRow(this);
        row.setPadding(0, (int) row_interval, 0, 0);
        TextView item = new TextView(this);
        item.setText(name);
        item.setTextColor(getResources().getColor(R.color.gray_light));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        item.setSingleLine(true);
        item.setMinEms(4);
        row.addView(item);
        TextView itemValue = new TextView(this);
        itemValue.setText(value);
        itemValue.setPadding((int) col_interval, 0, 0, 0);
        itemValue.setTextColor(getResources().getColor(R.color.blue));
        itemValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemValue.setSingleLine(false);
        row.addView(itemValue);

        return row;
    }

    /**
     * Name and address come first; the point's extra names and values are then added, if present.
     */
    private void collectRows() {
        names.add("名称");
        names.add("地址");
        if (checkPoint.getExtraNames() != null) {
            names.addAll(checkPoint.getExtraNames());
        }

        values.add(checkPoint.getName());
        values.add(checkPoint.getAddress());
        if (checkPoint.getExtraValues() != null) {
            values.addAll(checkPoint.getExtraValues());
        }
    }

    /**
     * The map is shown even for a type missing from PoiConfig. In that case the title and rows are
     * left out.
     */
    private void showDetails() {
        showMapFragment();
        int index = PoiConfig.indexOfFilter("type", checkPoint.getType());
        if (index >= 0) {
            String name = PoiConfig.names[index];
            int icon = PoiConfig.bigIcons[index];
            setTitleWithIcon(name + "详情", icon);

            // Uses the shorter list, so unmatched entries are dropped. Two base entries plus 3
            // extra names and 2 extra values give 4 rows.
            int count = Math.min(names.size(), values.size());
            for (int i = 0; i < count; i++) {
                String rowName = (String) names.get(i);
                String value = (String) values.get(i);
                // Null pairs and blank names are skipped, but a blank value still gets a row.
                if (rowName == null || value == null || rowName.trim().length() == 0) {
                    continue;
                }
                TableRow row = createRow(rowName, value);
                table.addView(row);
            }
        }
    }

    private void showMapFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.map_half_container,
                        MapFragment.newInstance(this, this)).commit();
    }

    @Override
    public int getMapMode() {
        return 1;
    }

    @Override
    public List getMarkers() {
        ArrayList list = new ArrayList();
        if (checkPoint != null) {
            // Passes null where NearbyActivity passes itself as the second argument.
            list.add(MarkerFactory.createMarker(checkPoint, null));
        }
        return list;
    }

    @Override
    public int getSelectionMode() {
        return 1;
    }

    @Override
    public void onMapReady() {
    }

    @Override
    public boolean isLocationShown() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nearby_details;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigation) {
            Intent intent = MarkerFactory.createNavigationIntent(this, checkPoint.getLatitude(),
                    checkPoint.getLongitude(), checkPoint.getName());
            // If no navigation intent can be built, the tap does nothing.
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPoint = (CheckPoint) getIntent().getSerializableExtra("extra_check_point");

        // Without a point there is nothing to show, so the screen closes before any view is set
        // up.
        if (checkPoint == null) {
            finish();
        } else {
            addTitleBarButton(R.id.navigation, R.drawable.btn_navigation);
            table = (TableLayout) findViewById(R.id.table);
            collectRows();
            showDetails();
        }
    }
}
