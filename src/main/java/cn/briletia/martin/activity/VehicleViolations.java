/*
 * Shows one vehicle's violations as a paged list or as statistics, swapping two fragments inside
 * R.id.stub. A PagedListController calls onCreateLoader for each page, which builds a
 * ViolationQueryTask from the selected filter, the batch count in violationRows and one-shot flags
 * it clears after use. Results come back to handleQueryResult, which sets the empty-view text and,
 * while the server answers TRY_AGAIN, reschedules the query with growing delays. The vehicle
 * arrives complete in the intent or is loaded by id through StatisticsLoadTask first.
 */
package cn.briletia.martin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.briletia.common.location.City;
import cn.briletia.common.location.CityManager;
import cn.briletia.common.task.Task;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.data.Vehicle;
import cn.briletia.martin.data.ViolationDao;
import cn.briletia.martin.drivinglicense.CarInfo;
import cn.briletia.martin.drivinglicense.QueryRequest;
import cn.briletia.martin.drivinglicense.ResultStatus;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.drivinglicense.ViolationList;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.SyncManager;
import cn.briletia.martin.util.BatchingList;
import cn.briletia.martin.util.MessageViewHelper;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.widget.PagedListController;
import cn.briletia.martin.widget.QueryProgressDialog;
import cn.briletia.martin.widget.TaskLoaderCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车辆信息、违章细节详情 
 */
public class VehicleViolations extends BaseFrameActivity implements AdapterView.OnItemClickListener, TaskLoaderCallback {

	private Handler handler = new Handler();
	/**
	 * Counts delayed retries, and returns to 0 only when retryQuery reaches its limit.
	 */
	private int retryCount = 0;
	/**
	 * True while the statistics fragment is shown; list setup, item clicks and refresh binding
	 * check it.
	 */
	private boolean statisticsShown = false;
	
	Vehicle vehicle;
	PullToRefreshListView listView;
	ViolationListAdapter adapter;
	private int selectedFilterIndex = 0;
	PagedListController listController;
	ViolationDao violationDao;
	/**
	 * Holds the loaded rows in batches and is shared by the adapter and the list controller; its
	 * batch count sets the next request page.
	 */
	BatchingList violationRows;
	/**
	 * This flag and the next three are read by onCreateLoader for the next task and then cleared
	 * there, so each affects one load only.
	 */
	boolean showVerifyHeader = false;
	private boolean showProcedure = false;
	private boolean fakeVerifyHeader = false;
	private boolean pendingForceRefresh = false;
	
	/**
	 * Last text passed to setEmptyText, reapplied by setupListView when a new list is empty.
	 */
	private String emptyMessage = "";
	
	private ViolationsListFragment listFragment;
	
	private void initFilterItems() {
		filterItems = new ArrayList<ViolationParams>();
		filterItems.add(new ViolationParams(this, "全部", null));
		filterItems.add(new ViolationParams(this, "未处理", CarInfo.UNHANDLED));
		filterItems.add(new ViolationParams(this, "已处理", CarInfo.HANDLED));
	}
	
	/**
	 * Order matters: position 0 is all records with null car info, 1 is unhandled, 2 is handled,
	 * and selectedFilterIndex indexes this list.
	 */
	private List filterItems;
	
	/**
	 * Computed once at class load from the external storage root, for example
	 * "<root>/cn.briletia.martin/verify".
	 */
	private static final String externalStorageRoot;
	static final String verifyDir;
	private StatisticsFragment vehicleInfoFragment;
	private QueryProgressDialog progressDialog;
	protected ViewGroup stubContainer;
	
	static {
		externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		verifyDir = externalStorageRoot + "/cn.briletia.martin/verify";
	}
	
	private Runnable retryRunnable = new ResumeRunnable(this);
	
	/**
	 * Loading state 1 of the controller's current task is taken as an active load.
	 */
	private boolean isLoading() {
		return listController.getCurrentTask().getLoadingState() == 1;
	}
	
	void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
		}
	}
	
	/**
	 * pendingForceRefresh is set only when no load is running, while showVerifyHeader is always
	 * set. Both are consumed by the onCreateLoader call that the refresh triggers.
	 */
	private void forceRefresh() {
		if(!isLoading())
			pendingForceRefresh = true;
		showVerifyHeader  = true;
		
		listController.refresh();
		setEmptyVisible(false);
	}
	
	Timer timer;
	
	TimerTask refreshTask = new ViolationsTimerTask(this);
	
	Handler mainHandler = new ViolationsHandler(this);
	
	String getCityName(int id) {
		String name = "";
		try {
			City city = (City) CityManager.getInstance(this).getCityDatabase().getCity(id);
			name = city.getName();
		}catch(Exception e){
		}
		return name;
	}
	
	void sendMessage(Handler h, int what) {
		sendMessage(h, what, null);
	}
	
	/**
	 * A null handler drops the message, and obj is attached only when non-null.
	 */
	void sendMessage(Handler h, int what, Object obj) {
		if (h == null)
			return;
		Message msg = Message.obtain(h, what);
		if (obj != null)
			msg.obj = obj;
		msg.sendToTarget();
	}
	
	/**
	 * Shown only while showProcedure is set. The first call creates the dialog in state 2, and
	 * later calls move the existing dialog to state 3.
	 */
	private void showLoadingDialog() {
		if (showProcedure) {
			if (progressDialog == null) {
				progressDialog = new QueryProgressDialog(this);
				progressDialog.setListener(new FinishCallback(this));
				progressDialog.setState(2);
			} else {
				progressDialog.setState(3);
			}
			if (!progressDialog.isShowing()) {
				try {
					progressDialog.show();
				} catch (Exception e) {
				}
			}
		}
	}
	
	private void hideLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		// Clearing showProcedure means later loads on this screen run without the dialog.
		showProcedure = false;
	}
	
	void handleQueryResult(ViolationList qr) {
		ResultStatus status = qr.getStatus();
		// The empty view is shown first and hidden again only for an OK result with rows or for an
		// unrecognised status.
		setEmptyVisible(true);
		if (status == ResultStatus.TRY_AGAIN) {
			// The wait text goes first, so the load error of the last try replaces it.
			setEmptyText("服务器正在查询您的违章，请耐心等待");
			retryQuery();
		} else if (status == ResultStatus.ERROR) {
			setEmptyText("您输入的车辆信息有误");
		} else if (status == ResultStatus.SERVICE_UNAVAILABLE) {
			setEmptyText("抱歉，暂时无法查询您的记录");
		} else if (status == ResultStatus.OK) {
			if (adapter == null || adapter.getCount() <= 0 ) {
				setEmptyText("暂无违章记录");
			} else {
				setEmptyVisible(false);
			}
		} else {
			setEmptyVisible(false);
		}
		// For TRY_AGAIN the dialog stays up while retryQuery waits, unless the retry limit closes
		// it there.
		if (status != ResultStatus.TRY_AGAIN) {
			hideLoadingDialog();
		}
	}
	
	private void retryQuery() {
		// The delay is 2^retryCount × 2000 ms: 4000, 8000, 16000, then 32000 ms. A fifth TRY_AGAIN
		// in a row shows the load error, hides the dialog and resets the count.
		if (retryCount >= 4) {
			retryCount = 0;
			showQueryError();
			hideLoadingDialog();
		} else {
			retryCount++;
			double delay = Math.pow(2, retryCount) * 2000;
			handler.postDelayed(retryRunnable, (long) delay);
		}
	}
	
	final void showQueryError() {
		setEmptyText("数据加载错误，下拉刷新");
		setEmptyVisible(true);
		setEmptyClickListener(new RefreshClickListener(this));
	}
	
	private CarInfo getSelectedFilterStatus() {
		return ((ViolationParams)filterItems.get(selectedFilterIndex)).getCarInfo();
	}
	
	/**
	 * The in-memory violation is always marked read. The database write, RESULT_OK, sync and list
	 * invalidation happen only when the dao does not yet have it as read.
	 */
	private void markViolationRead(Violation v) {
		v.setRead(true);
		if(!violationDao.isRead(v.getId())){
			this.setResult(RESULT_OK);
			violationDao.markRead(v);
			SyncManager.getInstance(this).runSync();
			adapter.notifyDataSetInvalidated();
		}
	}
	
	private void editVehicle() {
		Intent i = new Intent(this, AddVehicle.class);
		i.putExtra("extra_vehicle_id", vehicle.getId());
		startActivity(i);
		// The preference records that the edit button was used, and the btn_edit_new view is
		// hidden at once.
		PrefUtil.putBoolean(this, "vehicle_page_edit_button", true);
		View newEditButton = this.findViewById(R.id.btn_edit_new);
		if(newEditButton!=null){
			newEditButton.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showFilterDialog() {
		Intent intent = new Intent(this, FilterDialog.class);
		intent.putExtra("extra_title", "记录类型");
		// Labels are added in filterItems order, so the position returned under request 101 maps
		// straight back to selectedFilterIndex.
		ArrayList labels = new ArrayList();
		for(ViolationParams vp : (List<ViolationParams>)filterItems){
			labels.add(vp.getLabel());
		}
		intent.putStringArrayListExtra("extra_data", labels);
		intent.putExtra("extra_selected_item", ((ViolationParams)filterItems.get(selectedFilterIndex)).getLabel());
		startActivityForResult(intent, 101);
	}
	
	private void initList() {
		this.initFilterItems();
		this.setupListView();
	}
	
	final void initVehicle() {
		setTitle(vehicle.getDisplayName());
		switchContent(false);
		updateEditErrorButton();
	}
	
	private void setupListView() {
		// Skipped while statistics are shown or before a list view is attached. Otherwise a new
		// adapter and controller are built over the same violationRows.
		if (!statisticsShown && listView != null) {
			adapter = new ViolationListAdapter(this, violationRows);
			ListView lv = listView.getRefreshableView();
			listController = new PagedListController(lv, adapter, violationRows);
			listController.setLoaderCallback(this);
			listController.setOnItemClickListener(this);
			if (adapter.getCount() <= 0) {
				setEmptyVisible(true);
				setEmptyText("" + emptyMessage);
			} else {
				setEmptyVisible(false);
			}
		}
	}
	
	/**
	 * Resets the title and bottom buttons for list mode, then sets the pull labels and refresh
	 * listener and builds the list through initList.
	 */
	protected void attachListView(PullToRefreshListView view) {
		listView = view;
		setBottomCenterButton(R.id.mode, R.drawable.btn_stat_green);
		clearTitleButtons();
		addTitleBarButton(R.id.read, R.drawable.btn_read);
		addTitleBarButton(R.id.filter, R.drawable.btn_filter);
		if (listView != null) {
			listView.setShowRefreshTextWhenEmpty(true);
			setPullLabels(view);
			listView.setOnRefreshListener(new ViolationsRefreshListener(this));
			initList();
		}
	}
	
	private void updateEditErrorButton() {
		View eb = findViewById(R.id.btn_edit_error);
		if(eb != null) {
			// The error-edit button is visible only when the vehicle's last query status is ERROR.
			if(vehicle != null && ResultStatus.ERROR.equals(vehicle.getQueryStatus()))
				eb.setVisibility(View.VISIBLE);
			else
				eb.setVisibility(View.GONE);
		}
	}
	
	private void setEditButtonIcon() {
		this.addBottomButton(R.id.btn_edit, R.drawable.btn_edit_green);
	}
	
	private void markAllRead() {
		// With no unread rows only a toast is shown. Otherwise a confirmation dialog appears whose
		// confirm button is handled by DialogClickListener.
		if (violationDao.countUnread(vehicle.getId()) == 0) {
			ToastUtils.makeText(VehicleViolations.this, "目前没有未读消息", Toast.LENGTH_SHORT).show();
		}
		else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否将信息全部标记为已读")
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogClickListener(this)).show();
		}
	}
	
	final void startMarkAllReadTask() {
		MarkAllReadTask task = new MarkAllReadTask(this, this, vehicle.getId());
		task.setCallback(new ViolationsDeleteListener(this));
		task.execute();
	}
	
	private void loadVehicle() {
		// Uses the vehicleId field, which onCreate sets before calling this.
		StatisticsLoadTask task = new StatisticsLoadTask(this, this ,vehicleId);
		task.setListener(new ViolationSelectListener(this, task));
		task.execute();
	}
	
	void refreshList() {
		listController.refresh();
		setEmptyVisible(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
		{
			if (resultCode == RESULT_OK) {
				// The position defaults to 0, the all-records filter, when the dialog returns no
				// extra.
				selectedFilterIndex = data.getIntExtra("extra_result_position",
						0);
				refreshList();
			}
		}
		break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.filter:
			showFilterDialog();
			break;
		case R.id.read:
			markAllRead();
			break;
		case R.id.mode:
			switchContent(!statisticsShown);
			break;
		case R.id.btn_edit:
			editVehicle();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		violationDao = new ViolationDao(this);
		violationRows = new BatchingList();
		setBottomCenterButton(R.id.mode, R.drawable.btn_stat_green);
		setEditButtonIcon();
		showProcedure = getIntent().getBooleanExtra(
				"extra_show_procedure", false);
		fakeVerifyHeader = getIntent().getBooleanExtra("extra_fake_verify_header",
				false);
		// Either extra makes the first load show the verify header.
		if (fakeVerifyHeader || showProcedure) {
			showVerifyHeader = true;
		}
		
		vehicle = (Vehicle)getIntent().getSerializableExtra("extra_vehicle");
		// A vehicle without info, or only an id, is loaded through loadVehicle. A vehicle with
		// info is shown directly. An id of 0 closes the screen.
		if (vehicle == null) {
			vehicleId = getIntent().getIntExtra("extra_vehicle_id", 0);
			if (vehicleId != 0) {
				loadVehicle();
			} else {
				finish();
			}
		}
		else if(vehicle.getInfo()==null){
			vehicleId = vehicle.getId();
			loadVehicle();
		}else{
			initVehicle();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a retry still waiting in the handler would run after the screen is gone.
		handler.removeCallbacks(retryRunnable);
		if (violationDao != null)
			violationDao.close();
		// The timer that would time the verify rows out stops, so they are cancelled here and the
		// query task's wait for them ends.
		if (adapter != null)
			adapter.finishAll(CrawlState.CANCELED);
		if(timer != null)
			timer.cancel();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(!statisticsShown){
			if (this.listView != null) {
				ListView lv = listView.getRefreshableView();
				// Positions from the list view count header rows. With one header, position 3
				// becomes adapter item 2. Only Violation items open details.
				position = position - lv.getHeaderViewsCount();
				Intent i = new Intent(VehicleViolations.this, ViolationDetails.class);
				Object o = this.adapter.getItem(position);
				if (o instanceof Violation) {
					Violation v = (Violation) o;
					i.putExtra("extra_violation", v);
					i.putExtra("extra_vehicle", vehicle);
					startActivity(i);
					this.markViolationRead(v);
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Vehicle v = (Vehicle)savedInstanceState.getSerializable("extra_vehicle");
		// A saved vehicle replaces the current one only when present.
		if(v != null) {
			this.vehicle = v;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("extra_vehicle",vehicle);
	}
	
	@Override
	protected void onStart() {
		// setPullLabels ignores a null list view, so this is harmless before a list is attached.
		setPullLabels(listView);
		super.onStart();
		updateEditErrorButton();
	}
	
	protected int countNewViolations() {
		// The vehicle's count of new violations, or 0 while the vehicle or dao is missing.
		return (vehicle!= null&& violationDao!=null) ? vehicle.computeRank(violationDao) : 0;
	}
	
	protected void showListMode() {
		setBottomCenterButton(R.id.mode, R.drawable.btn_list_green);
		clearTitleButtons();
	}
	private int vehicleId;
	
	@Override
	public Task onCreateLoader() {
		// While a forced or fake-header load runs, pulling to refresh is disabled.
		if(fakeVerifyHeader || pendingForceRefresh) {
			this.listView.setMode(Mode.DISABLED);
		}
		QueryRequest request = new QueryRequest();
		// The page number is the count of batches already held, e.g. 2 after two pages have
		// loaded.
		request.setPage(violationRows.getBatchCount());
		request.setCarInfo(getSelectedFilterStatus());
		// The force argument is true when a forced refresh was requested or the fake verify header
		// extra was given.
		ViolationQueryTask task = new ViolationQueryTask(this, this, vehicle, request,
				showProcedure, pendingForceRefresh || fakeVerifyHeader,
				violationDao);
		task.setShowVerifyHeader(showVerifyHeader);
		// Clearing the flags here makes them apply to this task only.
		showVerifyHeader = false;
		pendingForceRefresh = false;
		fakeVerifyHeader = false;
		
		task.setCallback(new QueryCallback(this,task));
		// MessageViewHelper binding is skipped in statistics mode or when no list view exists.
		if(!statisticsShown && this.listView != null) {
			MessageViewHelper.bindRefresh(task, listView);
		}
		showLoadingDialog();
		return task;
	}
	
	private void setPullLabels(PullToRefreshListView mListView){
		if(mListView!=null){ 
			mListView.setPullLabel("下拉查询", Mode.PULL_DOWN_TO_REFRESH);
			mListView.setRefreshingLabel("查询中", Mode.PULL_DOWN_TO_REFRESH);
			mListView.setReleaseLabel("释放开始查询", Mode.PULL_DOWN_TO_REFRESH);
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_empty;
	}
	
	@Override
	protected void setEmptyText(String emptyText) {
		super.setEmptyText(emptyText);
		// Stored so that a later setupListView can restore the same text.
		this.emptyMessage = emptyText;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		stubContainer = (ViewGroup)findViewById(R.id.stub);
	}

	/**
	 * Each fragment is created once, with the intent's extras as arguments, and reused on later
	 * switches.
	 */
	private Fragment getContentFragment(boolean showStatistics) {
		if(showStatistics){
			if(this.vehicleInfoFragment==null){
				this.vehicleInfoFragment = (StatisticsFragment)StatisticsFragment.instantiate(this, StatisticsFragment.class.getName(), this.getIntent().getExtras());
			}
			return this.vehicleInfoFragment;
		}else{
			if(listFragment==null){
				this.listFragment = (ViolationsListFragment)ViolationsListFragment.instantiate(this, ViolationsListFragment.class.getName(), this.getIntent().getExtras());
			}
			return this.listFragment;
		}
	}
	
	private void switchContent(boolean showStatistics){
		setEmptyVisible(false);
		// statisticsShown stores the argument. While it is true, list setup, item clicks and
		// refresh binding are skipped.
		statisticsShown = showStatistics;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_top, R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
		// replace swaps out whatever fragment currently fills stub, using the slide animations set
		// above.
		ft.replace(R.id.stub, getContentFragment(showStatistics)).commit();
	}

	protected Vehicle getVehicle() {
		return vehicle;
	}
}
