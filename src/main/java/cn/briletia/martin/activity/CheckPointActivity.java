/*
 * Shows the check points of the located city in two independent modes: rank mode (weekly rank
 * categories and the check points of the chosen rank, fetched by CityListTask and RangeFetchTask)
 * and area mode (check points stored through CpsDao after a WeatherFetchTask fetch, filtered by
 * area or by nearness). A second flag switches between a pull-to-refresh list fragment and a map
 * fragment. The map gets its markers from getMarkers. Both the list and the map read the same
 * adapters, so the map follows whatever the list last loaded. selectedIndex indexes areaList or
 * rankList, depending on rankMode. Both flags are persisted in preferences, and the callback and
 * listener objects created here all receive this activity.
 */
package cn.briletia.martin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.briletia.common.model.ColorValue;
import cn.briletia.common.util.MapDataProvider;
import cn.briletia.common.util.MarkerClickListener;
import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.ICity;
import cn.briletia.common.location.LocationService;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.data.CpsDao;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.CheckPointRank;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.CityListTask;
import cn.briletia.martin.task.RangeFetchTask;
import cn.briletia.martin.task.WeatherFetchTask;
import cn.briletia.martin.util.GcmUtils;
import cn.briletia.martin.util.MarkerFactory;
import cn.briletia.martin.util.MessageViewHelper;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.util.VisibilityController;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheckPointActivity extends BaseMapActivity implements AdapterView.OnItemClickListener, MapDataProvider, MarkerClickListener {
    /**
     * Request code for FilterDialog; onActivityResult turns its result into a new selectedIndex.
     */
    private static final int REQUEST_CODE_SHOW_FILTER = 101;
    /**
     * An OK result under this code makes this screen go back as well.
     */
    private static final int REQUEST_CODE_SHOW_DETAILS = 103;
    /**
     * Size of the window of area-mode rows that becomes map markers: half is taken on each side of
     * the first visible row.
     */
    private static final int DEFAULT_VISIBLE_CHECK_POINT = 30;
    /**
     * Range passed to CpsDao.queryNearby when the 附近 entry is chosen.
     */
    private static final double FILTER_NEARBY_RANGE = 5.0;

    private Button rankButton;
    private Button newButton;
    /**
     * Badge views whose visibility VisibilityController sets from the new_cp_clicked and
     * rank_data_clicked keys.
     */
    View rankSignView;
    View newSignView;

    private View contentView;
    // Items offered in the filter dialog when not in rank mode
    private List areaList = new ArrayList();
    // Rank categories offered in the filter dialog in rank mode
    List rankList;
    /**
     * Check points of the current rank. They back rankAdapter and are also used as-is for the
     * rank-mode markers, so they may be null until a rank loads.
     */
    List rankCheckPoints;
    // The selected item
    protected int selectedIndex;

    /**
     * True shows the map fragments instead of the list. It is set from the intent or preference in
     * onCreate and flipped by toggleMode.
     */
    protected boolean mapMode = false;
    /**
     * Restored from the extra_cp_status preference in onCreate and flipped by toggleRankMode.
     */
    boolean rankMode = false;

    /**
     * Set to this at the start of onCreate, before any other field needs it.
     */
    Context context;
    /**
     * Created lazily by getMapFragment and hosted in map_full_container, separate from the stub
     * that holds the list or check-point map fragment.
     */
    private Fragment mapFragment;
    private Fragment checkPointMapFragment;
    /**
     * Rank mode and area mode each keep their own list fragment instance, chosen by
     * getListFragment from the current rankMode.
     */
    private CheckPointListFragment listFragment;
    /**
     * Set through setListView; while it is null, the list-related steps in other methods are
     * skipped.
     */
    protected PullToRefreshListView listView;
    private CheckPointListFragment rankListFragment;
    /**
     * Cast to CursorAdapter in refreshAdapter and onDestroy to release its cursor, so whatever is
     * assigned here must be a CursorAdapter.
     */
    protected BaseAdapter cursorAdapter;
    protected BaseAdapter rankAdapter;

    /**
     * Created only for area mode, either in onCreate or in loadCurrentData, so it can be null in
     * rank mode. onDestroy closes it.
     */
    CpsDao cpsDao;

    /**
     * Both buttons get touch listeners that receive this activity, and the initial highlight
     * follows rankMode.
     */
    private void initModeButtons() {
        newButton = (Button) findViewById(R.id.btn_new_cp);
        rankButton = (Button) findViewById(R.id.btn_cp_rank);

        newButton.setOnTouchListener(new CheckPointNewClickListener(this));
        rankButton.setOnTouchListener(new CheckPointRankClickListener(this));

        setModeButtonsSelected(rankMode);
    }

    private void updateTitle() {
        if (rankMode) setTitleWithIcon("高发违章周排行", R.drawable.ic_rank);
        else setTitleWithIcon("新增摄像头", R.drawable.ic_new_events_brown);
    }

    /**
     * An intent value of map or list overrides the saved choice. Any other value, or no value,
     * falls back to the preference that toggleMode writes under the same key.
     */
    private void loadModeFromIntent() {
        String modeArgu = getIntent().getStringExtra("extra_cp_mode");
        if (modeArgu != null) {
            if ("map".equals(modeArgu)) {
                mapMode = true;
            } else if ("list".equals(modeArgu)) {
                mapMode = false;
            } else {
                mapMode = PrefUtil.getBooleanPref(this, "extra_cp_mode");
            }
        } else {
            mapMode = PrefUtil.getBooleanPref(this, "extra_cp_mode");
        }
    }

    /**
     * Loads the filter choices for the active mode: rank categories over the network, or area
     * names from the database.
     */
    final void loadData() {
        if (rankMode) loadRankList();
        else loadAreaList();
    }

    /**
     * The callback is given the task as well as this activity.
     */
    private void loadRankList() {
        int cityId = CityManager.getInstance(this).getLocatedCity().getId();
        CityListTask task = new CityListTask(this, cityId);
        task.setListener(new CheckPointListCallback(this, task));
        task.execute();
    }

    /**
     * Rebuilds the area choices in place: 全部 first, then 附近 only when the selected city is the
     * located city, then the stored areas. selectedIndex keeps pointing into this list, so index 1
     * means 附近 in one case and the first area in the other. cpsDao must already exist.
     */
    private void loadAreaList() {
        int cityId = CityManager.getInstance(this).getLocatedCity().getId();
        ICity selectedCity = CityManager.getInstance(this).getSelectedCity();
        areaList.clear();
        areaList.add("全部");
        if (selectedCity != null && selectedCity.getId() == cityId) {
            areaList.add("附近");
        }
        areaList.addAll(cpsDao.getAreas(cityId));
    }

    /**
     * A missing adapter counts as empty, so the empty view shows before the first load finishes.
     */
    private void updateEmptyState() {
        String text = rankMode ? "暂无排行" : "暂无新增检查点";
        setEmptyText(text);

        BaseAdapter adapter = rankMode ? rankAdapter : cursorAdapter;
        if (adapter == null || adapter.getCount() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
    }

    /**
     * Acts only while the list is on screen. Area mode goes through showEmptyState, which leaves a
     * non-empty list's message hidden. Rank mode always hides the list and offers a reload on tap.
     */
    final void showError() {
        if (!mapMode && listView != null) {
            if (!rankMode) {
                showEmptyState("数据加载错误，下拉刷新");
            } else {
                setEmptyText("数据加载错误，下拉刷新");
                listView.setVisibility(View.INVISIBLE);
                setEmptyVisible(true);
                setEmptyClickListener(new ReloadClickListener(this));
            }
        }
    }

    /**
     * Refresh the data in list and notify map to update, base on the current mode.
     * This will only load data from db.
     */
    final void refreshAdapter() {
        // Stays null in rank mode. In area mode it holds the chosen label, with 全部 turned into
        // null.
        String area = null;
        String locationError = null;
        if (rankMode) {
            rankAdapter = new CheckPointRankAdapter(this, rankCheckPoints);
        } else {
            int cityId = CityManager.getInstance(this).getLocatedCity().getId();
            // Out-of-range indexes give null, the same as 全部. For example, with areaList [全部, 附近,
            // X], index 1 gives 附近 and index 5 gives null.
            area = selectedIndex < 0 || selectedIndex >= areaList.size() ? null : (String) areaList.get(selectedIndex);
            if ("全部".equals(area)) {
                area = null;
            }
            Cursor cursor;
            if ("附近".equals(area)) {
                // Without a last known location, no nearby query is run. The cursor stays null,
                // the new adapter is empty, and the location message replaces the usual empty text
                // below.
                double latitude = 0;
                double longitude = 0;
                Location lastLocation = LocationService.getInstance(this).getLocation();
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                } else {
                    ToastUtils.makeText(this, "暂时无法获取您的位置，请稍后重试").show();
                    locationError = "暂时无法获取您的位置，请点击刷新";
                }
                cursor = locationError == null ? cpsDao.queryNearby(cityId, latitude, longitude, FILTER_NEARBY_RANGE) : null;
            } else {
                cursor = cpsDao.queryByArea(area, cityId);
            }

            // CursorAdapter.changeCursor closes the old cursor. Doing this before the adapter is
            // replaced keeps the previous query's cursor from staying open.
            if (cursorAdapter != null) ((CursorAdapter) cursorAdapter).changeCursor(null);
            cursorAdapter = new CheckPointCursorAdapter(this, this, cursor);
            // Only area mode refreshes the map here. In rank mode the map is refreshed by the
            // callers.
            refreshMapIfMapMode();
        }

        if (!mapMode && listView != null) {
            listView.setVisibility(View.VISIBLE);
            BaseAdapter adapter = rankMode ? rankAdapter : cursorAdapter;
            listView.setAdapter(adapter);
            updateEmptyState();
            // Runs after updateEmptyState so that the location message overrides the generic empty
            // text.
            if (locationError != null) showEmptyState(locationError);
        }
    }

    final void reloadList() {
        // The label is updated from a new, unexecuted WeatherFetchTask before the list is rebuilt
        // from the database.
        showLastUpdated();
        refreshAdapter();
    }

    /**
     * forceRefresh is passed to the task. The pull-to-refresh header is bound to the task only
     * when a list is shown.
     */
    final void fetchCheckPoints(boolean forceRefresh) {
        int cityId = CityManager.getInstance(this).getLocatedCity().getId();
        WeatherFetchTask task = new WeatherFetchTask(this, cityId, cpsDao);
        task.setForceRefresh(forceRefresh);
        task.setListener(new CheckPointFinishCallback(this));
        if (!mapMode && listView != null) MessageViewHelper.bindRefresh(task, listView);
        task.execute();
    }

    /**
     * The task is never executed. It is built only so MessageViewHelper can read the last-updated
     * label for this city.
     */
    private void showLastUpdated() {
        int cityId = CityManager.getInstance(this).getLocatedCity().getId();
        WeatherFetchTask task = new WeatherFetchTask(this, cityId, cpsDao);
        if (!mapMode && listView != null) MessageViewHelper.updateLastUpdatedLabel(task, listView);
    }

    /**
     * The order matters. The title and data follow the new rankMode first, and switchFragments
     * then picks the list fragment for that mode through getListFragment. selectedIndex is kept
     * across the switch.
     */
    final void toggleRankMode() {
        rankMode = !rankMode;
        updateTitle();
        refreshMapIfMapMode();
        loadCurrentData();
        switchFragments(mapMode);

        // Save in pref
        PrefUtil.putBoolean(this, "extra_cp_status", rankMode);
    }

    /**
     * contentView must already be set, which initViews does before calling this.
     */
    private void initSignViews() {
        newSignView = contentView.findViewById(R.id.cp_new_sign);
        rankSignView = contentView.findViewById(R.id.rank_new_sign);

        VisibilityController.getInstance(context).updateVisibility(newSignView, "new_cp_clicked");
        VisibilityController.getInstance(context).updateVisibility(rankSignView, "rank_data_clicked");
    }

    /**
     * Without a dao the unread count is taken as 1, so the dialog still shows. A count of exactly
     * 0 only shows a toast.
     */
    private void showMarkAllReadDialog() {
        int cityId = CityManager.getInstance(this).getLocatedCity().getId();
        int unreadCount = cpsDao == null ? 1 : cpsDao.countUnread(cityId);
        if (unreadCount == 0) {
            ToastUtils.makeText(this, "目前没有未读消息", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("是否将信息全部标记为已读")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("标记", new NewCpDialogClickListener(this))
                    .show();
        }
    }

    /**
     * Updates the database first, then redraws the rows so their read state can change. Nothing
     * happens without a dao.
     */
    final void markAllRead() {
        if (cpsDao != null) {
            int cityId = CityManager.getInstance(this).getLocatedCity().getId();
            cpsDao.markAllRead(cityId);

            if (cursorAdapter != null && cursorAdapter.getCount() > 0) {
                cursorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rank mode loads the categories if none are present, and otherwise refetches the current rank
     * while keeping the session. Area mode makes sure the dao exists and runs a non-forced fetch.
     */
    final void loadCurrentData() {
        if (rankMode) {
            if (rankList == null) loadRankList();
            else loadRange(true, false);
        } else {
            if (cpsDao == null) cpsDao = new CpsDao(context);
            fetchCheckPoints(false);
        }
    }

    /**
     * rankList must be non-null, because its size is read. An index outside it sends rankId 0; for
     * example, index 2 with two ranks sends 0.
     */
    private void loadRange(boolean retainSession, boolean forceRefresh) {
        int cityId = CityManager.getInstance(this).getLocatedCity().getId();
        CheckPointRank rank = null;
        if (selectedIndex >= 0 && selectedIndex < rankList.size())
            rank = (CheckPointRank) rankList.get(selectedIndex);
        int rankId = rank != null ? rank.getId() : 0;
        RangeFetchTask task = new RangeFetchTask(this, cityId, rankId);
        task.setForceRefresh(forceRefresh);
        task.setRetainSession(retainSession);
        task.setListener(new CheckPointRankCallback(this, task));
        if (!mapMode && listView != null) MessageViewHelper.bindRefresh(task, listView);
        task.execute();
    }

    /**
     * Hides the list whenever it is shown, but shows the message and its tap listener only if the
     * area adapter is missing or empty.
     */
    private void showEmptyState(String message) {
        if (!mapMode && listView != null) {
            listView.setVisibility(View.INVISIBLE);
            if (cursorAdapter == null || cursorAdapter.getCount() == 0) {
                setEmptyText(message);
                setEmptyVisible(true);
                setEmptyClickListener(new ModeClickListener(this));
            }
        }
    }

    // Draws the rank number onto a scaled-down red flag
    private Bitmap createFlagBitmap(int index) {
        Drawable flag = getResources().getDrawable(R.drawable.red_flag);
        // Scales the flag to 70%: a 40×60 drawable gives a 28×42 bitmap.
        float ratio = 0.7f;
        int width = (int) (flag.getIntrinsicWidth() * ratio);
        int height = (int) (flag.getIntrinsicHeight() * ratio);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A Canvas needs a mutable bitmap, so an immutable result is copied into a mutable one
        // first.
        if (!bitmap.isMutable()) bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        flag.setBounds(0, 0, width, height);
        flag.draw(canvas);

        // Only 0 to 99 are drawn. getMarkers passes i + 1, so the 100th flag and every later one
        // have no number.
        String text = index >= 0 && index <= 99 ? "" + index : "";
        Paint paint = new Paint();
        // Two-digit numbers use a smaller font. At height 42, 1 to 9 get size 12.6 and 10 to 99
        // get 10.5.
        float fontRatio = index > 9 ? 0.25f : 0.3f;
        paint.setTextSize(height * fontRatio);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centers the text at 65% of the width, with the baseline at 45% of the height.
        canvas.drawText(text, width * 0.65f - bounds.width() / 2.0f, height * 0.45f, paint);

        return bitmap;
    }

    final void setModeButtonsSelected(boolean isRankMode) {
        rankButton.setSelected(isRankMode);
        newButton.setSelected(!isRankMode);
    }

    private void switchFragments(boolean isMapMode) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top, R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);

        // This local shadows the field. getMapFragment creates the field on first use.
        Fragment mapFragment = getMapFragment();
        Fragment targetFragment = isMapMode ? getCheckPointMapFragment() : getListFragment();
        Fragment otherFragment = isMapMode ? getListFragment() : getCheckPointMapFragment();

        // The fragment for the other state is hidden, not removed, when it is already added, so
        // its state survives the switch.
        if (otherFragment.isAdded()) {
            ft.hide(otherFragment);
        }

        if (targetFragment.isAdded()) {
            ft.show(targetFragment);
        } else {
            // replace removes whatever is already added in the stub, including a hidden fragment
            // of the other state.
            ft.replace(R.id.stub, targetFragment);
        }

        // The full-size map is shown only in map mode. In list mode the container is made
        // invisible only if the map fragment was never added; otherwise the fragment is hidden.
        if (isMapMode) {
            findViewById(R.id.map_full_container).setVisibility(View.VISIBLE);
            if (mapFragment.isAdded()) {
                ft.show(mapFragment);
            } else {
                ft.replace(R.id.map_full_container, mapFragment);
            }
        } else {
            if (mapFragment.isAdded()) {
                ft.hide(mapFragment);
            } else {
                findViewById(R.id.map_full_container).setVisibility(View.INVISIBLE);
            }
        }

        // Does not throw once state is saved, but then the switch can be lost.
        ft.commitAllowingStateLoss();

        updateBottomButtons(isMapMode);
    }

    /**
     * Shows a toast for the locate button only in map mode, when the shared map fragment reports
     * that its map is not ready.
     */
    protected void showLocateErrorIfNeeded() {
        if (mapMode && mapFragment instanceof MapFragment && !((MapFragment) mapFragment).isMapReady()) {
            ToastUtils.makeText(this, "抱歉，暂无法定位到您的位置", Toast.LENGTH_SHORT).show();
        }
    }

    protected void refreshMapIfMapMode() {
        if (mapMode && mapFragment instanceof MapFragment) {
            ((MapFragment) mapFragment).refreshMap();
        }
    }

    @Override
    public List getMarkers() {
        ArrayList markers = new ArrayList();
        List checkPoints = getVisibleCheckPoints();
        if (checkPoints != null) {
            ColorValue blueColor = new ColorValue(0.5f, 0.976f, 0.25f, 0.0f);
            ColorValue redColor = new ColorValue(0.5f, 0.965f, 0.084f, 0.0f);
            for (int i = 0; i < checkPoints.size(); i++) {
                if (rankMode) {
                    markers.add(MarkerFactory.createMarker((CheckPoint) checkPoints.get(i), 0, createFlagBitmap(i + 1), redColor, false, this));
                } else {
                    markers.add(MarkerFactory.createMarker((CheckPoint) checkPoints.get(i), R.drawable.pin_with_shadow, blueColor, false, this));
                }
            }
        }
        return markers;
    }

    @Override
    public int getMapMode() {
        return 1;
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    @Override
    public boolean isLocationShown() {
        return true;
    }

    @Override
    public void onMapReady() {
        if (rankMode) {
            if (rankCheckPoints != null && rankCheckPoints.size() > 0) {
                refreshMapIfMapMode();
            } else if (rankList == null) {
                loadRankList();
            } else {
                loadRange(false, false);
            }
        } else {
            if (cursorAdapter != null && cursorAdapter.getCount() > 0) {
                refreshMapIfMapMode();
            } else if (cpsDao != null) {
                // In area mode the list is rebuilt only if a dao exists. With no dao, nothing
                // loads here.
                reloadList();
            }
        }

        if (mapFragment != null) ((MapFragment) mapFragment).getMapView().setLocateIcon(R.drawable.blue_ball);
    }

    @Override
    public void onMarkerClick(Object obj) {
        if (!(obj instanceof CheckPoint)) return;
        CheckPoint cp = (CheckPoint) obj;
        Intent intent = new Intent(context, CheckPointDetails.class);
        intent.putExtra("extra_check_point", cp);
        intent.putExtra("extra_top_left_bottom_right", isLargeCornersEnabled());
        startActivity(intent);
    }

    protected String getFilterLabel(int selectedPosition) {
        // Returns null in rank mode until ranks load, and for a position outside the active list,
        // since both modes share selectedIndex.
        if (rankList == null && rankMode) return null;
        if (selectedPosition < 0 || selectedPosition >= (rankMode ? rankList : areaList).size()) return null;

        return rankMode ? ((CheckPointRank) rankList.get(selectedPosition)).getName() : (String) areaList.get(selectedPosition);
    }

    protected List getVisibleCheckPoints() {
        // Rank mode returns the rank list itself, which may be null; getMarkers skips a null
        // result. Area mode builds a window around the first visible row.
        List checkPoints;
        if (rankMode) {
            checkPoints = rankCheckPoints;
        } else {
            int firstIndex = 0;
            // When listView is null, the lookup throws and is only logged. firstIndex stays 0 and
            // the window starts at the top.
            try {
                ListView listView = this.listView.getRefreshableView();
                firstIndex = listView.getFirstVisiblePosition();
            } catch (Exception e) {
                Log.e(CheckPointActivity.class.getSimpleName(), "message:", e);
            }
            checkPoints = new ArrayList();
            if (cursorAdapter != null) {
                int count = cursorAdapter.getCount();
                int radius = DEFAULT_VISIBLE_CHECK_POINT / 2;
                // We choose check points around the first visible check point.
                int startIndex = Math.max(0, firstIndex - radius);
                int endIndex = Math.min(count, firstIndex + radius);
                // however, when the start or end touched the edge, the total count will be less than the default.
                // So we change the start/end index to reach the default value
                if (endIndex - startIndex < DEFAULT_VISIBLE_CHECK_POINT) {
                    if (startIndex > 0) {
                        startIndex = endIndex - DEFAULT_VISIBLE_CHECK_POINT > 0 ?
                                endIndex - DEFAULT_VISIBLE_CHECK_POINT : 0;
                    } else if (endIndex < count) {
                        endIndex = startIndex + DEFAULT_VISIBLE_CHECK_POINT < count ?
                                startIndex + DEFAULT_VISIBLE_CHECK_POINT : count;
                    }
                }
                for (int i = startIndex; i < endIndex; i++) {
                    checkPoints.add((CheckPoint) cursorAdapter.getItem(i));
                }
            }

        }

        return checkPoints;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing position extra counts as 0, the first entry.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHOW_FILTER && resultCode == Activity.RESULT_OK) {
            int selectedPosition = data.getIntExtra("extra_result_position", 0);
            onAreaSelected(selectedPosition);
        } else if (requestCode == REQUEST_CODE_SHOW_DETAILS && resultCode == Activity.RESULT_OK) {
            onBackPressed();
        }
    }

    protected void onAreaSelected(int position) {
        // Rank mode starts a new forced fetch for the chosen rank without keeping the session.
        // Area mode only requeries the database.
        selectedIndex = position;

        if (rankMode) loadRange(false, true);
        else refreshAdapter();
    }

    /**
     * Reuses an adapter that already has rows, invalidating it before attaching it to the new
     * list. Otherwise it starts the load for the current mode.
     */
    protected void setListView(PullToRefreshListView listView) {
        this.listView = listView;
        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setOnRefreshListener(new PullToRefreshListener(this));
            BaseAdapter adapter = rankMode ? rankAdapter : cursorAdapter;
            if (adapter != null && adapter.getCount() != 0) {
                adapter.notifyDataSetInvalidated();
                listView.setAdapter(adapter);
            } else {
                if (rankMode) {
                    if (rankList == null) loadRankList();
                    else loadRange(false, false);
                } else {
                    reloadList();
                }
            }

        }
    }

    protected void showFilterDialog(List data) {
        Intent intent = new Intent(this, FilterDialog.class);
        // The cast requires data to be an ArrayList. Both callers in onClick pass one.
        intent.putStringArrayListExtra("extra_data", (ArrayList) data);
        intent.putExtra("extra_title", "查看范围 ");
        intent.putExtra("extra_top_right_bottom_left", isLargeCornersEnabled());

        // The current choice is sent as a label, and it is null when selectedIndex is out of range
        // for the active list.
        String selectedItem = getFilterLabel(selectedIndex);
        intent.putExtra("extra_selected_item", selectedItem);

        startActivityForResult(intent, REQUEST_CODE_SHOW_FILTER);
    }

    protected void updateBottomButtons(boolean mapMode) {
        // Map mode shows the list toggle and the locate button. List mode shows the map toggle,
        // the filter button and, in area mode only, the read button.
        clearTitleButtons();
        if (mapMode) {
            clearBottomButtons();
            setBottomCenterButton(R.id.mode, R.drawable.btn_list_green);
            if (checkPointMapFragment instanceof CheckPointMapFragment)
                GcmUtils.showErrorIfNeeded(this, 0);
        } else {
            clearBottomButtons();
            setBottomCenterButton(R.id.mode, R.drawable.btn_map_green);
        }

        if (!mapMode) {
            clearTitleButtons();
            if (!rankMode) addTitleBarButton(R.id.read, R.drawable.btn_read);
            addTitleBarButton(R.id.filter, R.drawable.btn_filter);
        } else {
            clearTitleButtons();
            addTitleBarButton(R.id.locate, R.drawable.btn_location);
        }
    }

    @Override
    protected void initViews() {
        // contentView is assigned before initSignViews, which looks up the badge views in it.
        super.initViews();
        addSwitchButton();

        contentView = findViewById(android.R.id.content);

        initSignViews();

        // Without a located city onCreate closes the screen, so no list or map is added.
        if (CityManager.getInstance(this).getLocatedCity() != null) {
            switchFragments(mapMode);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_empty;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.filter:
                List data;
                if (rankMode) {
                    data = new ArrayList();
                    if (rankList == null) {
                        ToastUtils.makeText(this, "暂无排行数据，请稍后再试").show();
                        return;
                    }
                    for (Object temp : rankList) {
                        data.add(((CheckPointRank) temp).getName());
                    }
                } else {
                    if (areaList == null || areaList.size() == 0) loadAreaList();
                    data = areaList;
                }

                showFilterDialog(data);
                break;
            case R.id.read:
                showMarkAllReadDialog();
                break;
            case R.id.mode:
                toggleMode();
                break;
            case R.id.locate:
                showLocateErrorIfNeeded();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;

        // Use the intent to set map mode,
        loadModeFromIntent();

        // Get last stage
        rankMode = PrefUtil.getBooleanPref(this, "extra_cp_status");

        super.onCreate(savedInstanceState);
        // Every list and fetch below is for the located city, so the screen needs a location.
        if (CityManager.getInstance(this).getLocatedCity() == null) {
            ToastUtils.makeText(this, "暂时无法获取您的位置，请稍后再试").show();
            finish();
            return;
        }

        updateTitle();
        initModeButtons();

        // Rank mode starts no load here. The fragments trigger it through setListView or
        // onMapReady.
        if (!rankMode) {
            cpsDao = new CpsDao(this);
            boolean forceReload = getIntent().getBooleanExtra("extra_forse_refresh", false);
            int cityId = CityManager.getInstance(this).getLocatedCity().getId();
            // A max time of 0 is taken to mean nothing is stored for the city, so a forced fetch
            // runs. Otherwise the stored rows are shown first.
            if (forceReload || cpsDao.getMaxTime(cityId) == 0) {
                fetchCheckPoints(true);
            } else {
                reloadList();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dao exists only if area mode was used, and it is closed once here, after the list's
        // cursor.
        if (cursorAdapter != null) ((CursorAdapter) cursorAdapter).changeCursor(null);
        if (cpsDao != null) {
            cpsDao.close();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listView != null) {
            ListView lv = listView.getRefreshableView();
            int offset = lv.getHeaderViewsCount();
            int index = position - offset;
            CheckPoint cp = (CheckPoint) (rankMode ? rankAdapter.getItem(index) : cursorAdapter.getItem(index));
            Intent intent = new Intent(this, CheckPointDetails.class);
            intent.putExtra("extra_check_point", cp);
            intent.putExtra("extra_need_rank", rankMode);
            intent.putExtra("extra_top_left_bottom_right", isLargeCornersEnabled());
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseAdapter adapter = rankMode ? rankAdapter : cursorAdapter;
        if (adapter != null && adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void toggleMode() {
        // The map is refreshed after the flag flips, so the refresh runs only when switching into
        // map mode. The value is saved under the key that loadModeFromIntent falls back to.
        mapMode = !mapMode;
        refreshMapIfMapMode();
        switchFragments(mapMode);

        // Save value in pref
        PrefUtil.putBoolean(this, "extra_cp_mode", mapMode);
    }

    /**
     * Created once and then reused.
     */
    protected Fragment getCheckPointMapFragment() {
        if (checkPointMapFragment == null) {
            checkPointMapFragment = CheckPointMapFragment.newInstance(this, "");
        }
        return checkPointMapFragment;
    }

    /**
     * Created once, with this activity serving both as the data provider and as the marker click
     * listener.
     */
    protected Fragment getMapFragment() {
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(this, this);
        }
        return mapFragment;
    }

    /**
     * Keeps one fragment per rank mode. Each is built once from the intent extras and reused
     * afterwards.
     */
    protected Fragment getListFragment() {
        CheckPointListFragment fragment;
        if (rankMode) {
            if (rankListFragment == null) {
                rankListFragment = (CheckPointListFragment) Fragment.instantiate(this, CheckPointListFragment.class.getName(), getIntent().getExtras());
            }
            fragment = rankListFragment;
        } else {
            if (listFragment == null) {
                listFragment = (CheckPointListFragment) Fragment.instantiate(this, CheckPointListFragment.class.getName(), getIntent().getExtras());
            }
            fragment = listFragment;
        }

        return fragment;
    }
}
