/*
 * Runs the home screen. onCreate creates the data managers, binds four PageData objects to the
 * butterfly layout and posts a startup runnable. Each onResume then does a forced, conditional or
 * plain data refresh. refreshData shows cached check-point data first, then runs a check-point
 * task, plus a vehicle-list load when needed, in a parallel group kept in runningTasks; onDestroy
 * cancels that group. refreshAll merges userData into the vehicle list and rebinds the layout. A
 * city change, an account change or a stored force-refresh flag all lead back into refreshData.
 */
package cn.briletia.martin.activity.butterfly;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.ICity;
import cn.briletia.common.location.LocationListener;
import cn.briletia.common.location.LocationService;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.martin.activity.AddVehicle;
import cn.briletia.martin.activity.BaseActivity;
import cn.briletia.martin.activity.CheckPointActivity;
import cn.briletia.martin.activity.FetchMessagesTask;
import cn.briletia.martin.activity.MessageDatabase;
import cn.briletia.martin.activity.NearbyActivity;
import cn.briletia.martin.activity.VehicleViolations;
import cn.briletia.martin.activity.onroad.OnRoadStartPage;
import cn.briletia.martin.activity.profile.MessageDialog;
import cn.briletia.martin.activity.profile.MoreActivity;
import cn.briletia.martin.data.CpsDao;
import cn.briletia.martin.data.MainPageDataManager;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.data.Vehicle;
import cn.briletia.martin.data.VehicleDao;
import cn.briletia.martin.data.ViolationDao;
import cn.briletia.martin.drivinglicense.AlertMessage;
import cn.briletia.martin.drivinglicense.LatestInfos;
import cn.briletia.martin.drivinglicense.ResultStatus;
import cn.briletia.martin.drivinglicense.VehicleReport;
import cn.briletia.martin.log.LogManager;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.LoadListTask;
import cn.briletia.martin.task.ParallelTaskGroup;
import cn.briletia.martin.task.PeriodicTask;
import cn.briletia.martin.task.UpdateCheckTask;
import cn.briletia.martin.task.WeatherFetchTask;
import cn.briletia.martin.task.WeatherUpdateTask;
import cn.briletia.martin.util.CityDialogs;
import cn.briletia.martin.util.FormatUtils;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.util.ProfileHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Home screen hosting the four-page butterfly layout. Page 0 opens CheckPointActivity, page 1
 * opens the clicked vehicle and page 2 opens AddVehicle; these numbers must match
 * setPages.
 */
public class ButterflyActivity extends BaseActivity implements ModeTouchListener {

	ButterflyFragmentLayout butterflyLayout;
	ImageView refreshIcon;
	Context activity;
	private VehicleDao vehicleRepo;
	private ViolationDao rankManager;
	MainPageDataManager dataManager;
	private View onroadOnView;
	private TextView distanceText;
	private Animation refreshAnimation;
	LatestInfos userData;
	List vehicles;
	/**
	 * Holds every task group started by refreshData; onDestroy cancels and clears all entries.
	 */
	Set runningTasks= new HashSet();
	Handler handler = new Handler();
    private TextView newEventsText;
    private View onroadClosedView;

    /**
     * Id of the city last used to build a check-point task, starting at 0; refreshIfNeeded
     * compares it with the selected city to detect a switch.
     */
    private int cityId = 0;

    /**
     * Does nothing while userData is null. When the rank date in userData differs from the stored
     * date, it stores the new date and clears the rank and check-point clicked flags, so those
     * entries count as unseen again.
     */
    private void resetRankClickedFlags() {
		if(userData != null) {
			long lastDate = PrefUtil.getLong(this, "rank_update_date");
			long date = userData.getRankUpdateDate();
			if(date != lastDate) {
				PrefUtil.putLong(this, "rank_update_date", date);
				PrefUtil.putBoolean(this, "rank_data_clicked", false);
				PrefUtil.putBoolean(activity, "cps_clicked", false);
			}
		}
	}
    
    /**
     * Clears the new-check-point and check-points clicked flags whenever isCheckPointStale finds
     * check-point data newer than the last weather fetch.
     */
    private void resetNewCpClickedFlags() {
    	if(isCheckPointStale()) {
    		PrefUtil.putBoolean(activity, "new_cp_clicked", false);
			PrefUtil.putBoolean(activity, "cps_clicked", false);
    	}
    }

    /**
     * Skipped once the activity is finishing. The flags are reset and page 1's item count is set
     * to the rebuilt list size before refresh(), so the rebind sees current values.
     */
    final void refreshAll() {
    	if(!isFinishing()) {
    		resetRankClickedFlags();
    		resetNewCpClickedFlags();
			updateOnroadView();
			vehicles = buildVehicleList();
			butterflyLayout.setItemCount(1, vehicles.size());
			butterflyLayout.refresh();
    	}
	}
     
    
    /**
     * Empties the current list in place and rebinds the layout without reloading anything.
     */
    private void clearVehicles() {
    	if(vehicles != null)
    		vehicles.clear();
    	butterflyLayout.refresh();
    }
    
    /**
     * Shows exactly one of the two on-road views. The distance falls back to 0 while userData is
     * null.
     */
    private void updateOnroadView() {
		boolean onRoad = OnRoadDataManager.getInstance(this).isOnRoad();
		onroadClosedView.setVisibility(onRoad? View.INVISIBLE : View.VISIBLE);
		onroadOnView.setVisibility(onRoad? View.VISIBLE : View.INVISIBLE);

		double distance = userData != null ? userData.getOnRoadDistance() : 0;
		distanceText.setText(FormatUtils.formatDecimal(distance, 4));
	}

	private List buildVehicleList() {
		ViolationDao rank = getRankManager();
		List vehicles = vehicleRepo.listForCurrentUser();
		if(userData != null) {
			// Walks from the end so remove(i) never shifts an item not yet visited. Example: ids
			// [3,7,9] with a report only for 7 leave [7]. Without userData the repository list
			// comes back unfiltered and unsorted.
			int i = vehicles.size() - 1;
			while( i >= 0){
				VehicleReport info = findVehicleReport(userData, ((Vehicle)vehicles.get(i)).getId());
				if( info == null) {
					vehicles.remove(i);
				} else {
					((Vehicle)vehicles.get(i)).setInfo(info); 
					((Vehicle)vehicles.get(i)).computeRank(rank);
				}
				i--;
			}
			Collections.sort(vehicles, Vehicle.comparator);
		}
		return vehicles;
	}
	
    /**
     * Returns true only when a city is selected and userData's check-point time is later than the
     * last weather fetch for that city.
     */
    private boolean isCheckPointStale() {
    	  ICity city = CityManager.getInstance(this).getSelectedCity();
    	  if(city == null) return false;
    	  int cityId = city.getId();
    	  long ts = new WeatherFetchTask(this, cityId, null).getLastUpdateTime();
    	  
  		if(userData != null) {
  			long time = userData.getCheckPointUpdateTime();
  			if(time > ts)
  				return true;
  		}
  		return false;
	}
    
    private void openAddVehicle() {
    	Intent i = new Intent(this, AddVehicle.class);
    	// With RESULT_OK, request code 105 makes onActivityResult refresh the global config, reset
    	// page 1's item count and force a data refresh.
    	startActivityForResult(i, 105);
    }
    
	/**
	 * vehicleId is compared with getVehicleId(), and the first match wins. Returns null when there are
	 * no reports or no report matches.
	 */
	private VehicleReport findVehicleReport(LatestInfos info, int vehicleId) {
		if(info.getVehicleReports() != null) {
			Iterator iterator = info.getVehicleReports().iterator();
			VehicleReport car;
			// hasNext is checked before every next(), so an empty report list returns null at
			// once.
			do{
				if(!iterator.hasNext())
					return null;
				car = (VehicleReport)iterator.next();
			} while(car.getVehicleId() != vehicleId);
			 return car;
		}
		return null;
	}

	/**
	 * With no vehicle, AddVehicle opens only if the list is empty; an out-of-range index on a
	 * non-empty list does nothing. Request code 108 leads to refreshData(true) on RESULT_OK.
	 */
	private void openVehicleViolations(Vehicle car, int size) {
		if(car == null) {
			if(size == 0)
				openAddVehicle();
		} else{
			Intent intent = new Intent(this, VehicleViolations.class);
			intent.putExtra("extra_vehicle", car);
			intent.putExtra("extra_top_left_bottom_right", true);
			startActivityForResult(intent, 108);
		}
	}
    
    private void loadPage(int page) {
    	LoadViewTask task = new LoadViewTask(this, activity, page);
    	task.execute(new Void[0]);
    }
	
	
	private static final Bundle createArgs(int arg) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_layout", arg);
		return bundle;
	}
	
	/**
	 * Wraps the fetch in a PeriodicTask with a 3600000 ms (one hour) period; refresh becomes the
	 * wrapper's force flag. Progress dialogs and error messages are off on both tasks.
	 */
	private void fetchMessages(boolean refresh) {
		FetchMessagesTask batchTask = new FetchMessagesTask(this);
		batchTask.setShowProgressDialog(false);
		batchTask.setShowErrorMessage(false);
		batchTask.setCallback(new FetchMessagesCallback(this));
		PeriodicTask task = new PeriodicTask(this, batchTask);
		task.setPeriod(3600000);
		task.setForceRefresh(refresh);
		task.setShowProgressDialog(false);
		task.setShowErrorMessage(false);
 		task.execute(new Void[0]);
	}
	
	
	/**
	 * A stored force-refresh flag upgrades the call to a forced one and is consumed here. Vehicles
	 * reload only when forced or when the repository is empty. With no selected city,
	 * createCheckPointTask returns null and nothing runs, including the vehicle load.
	 */
	final void refreshData(boolean refresh) {
		if(isForceRefresh()) {
			clearForceRefresh(); 
			refresh = true;
		}
		LoadListTask loadTask = null;
		if(refresh || vehicleRepo.count() == 0)
			loadTask = createVehicleLoadTask();
		WeatherUpdateTask checkPointTask = createCheckPointTask(refresh);
		if(checkPointTask != null){
			// Cached data is applied before the tasks start so the screen updates at once;
			// refreshAll runs only when the cache differs from userData.
			LatestInfos result = checkPointTask.loadCachedWeather();
			if(result != null && !result.deepEquals(userData)) {
				userData = result;
				refreshAll();
			}
			ParallelTaskGroup group = new ParallelTaskGroup(this);
			// onClick reads this animation's started and not-ended state to ignore refresh taps
			// while a refresh runs.
			refreshIcon.startAnimation(refreshAnimation);
			group.addTask(checkPointTask);
			if(loadTask != null)
				group.addTask(loadTask);
			group.setCallback(new RefreshFinishedCallback(this, checkPointTask));
			runningTasks.add(group);
			group.execute(new Void[0]);
		}
	}

	private LoadListTask createVehicleLoadTask() {
		return new LoadListTask(this, vehicleRepo);
	}

	/**
	 * Stores the selected city id in cityId and gives the task the newest check-point time saved
	 * for that city. The DAO is closed right after the read.
	 */
	@SuppressWarnings("rawtypes")
	private WeatherUpdateTask createCheckPointTask(boolean immediately) {
		WeatherUpdateTask checkPointTask = null;
		ICity city = CityManager.getInstance(this).getSelectedCity();
		if(city != null) {
			int id = city.getId();
			cityId = id;
			CpsDao repo = new CpsDao(this);
			long ts = repo.getMaxTime(id);
			repo.close();
			checkPointTask = new WeatherUpdateTask(this, id, ts);
			checkPointTask.setForceRefresh(immediately);
		} 
		return checkPointTask;
	}
	
	// Shows one dialog per alert that the user has not muted yet.
	final void showMessageAlerts() {
		if(userData == null) {
			return;
		}
		List alerts = userData.getAlerts();
		if(alerts == null || alerts.size() <= 0) {
			return;
		}
		for(AlertMessage alert : (List<AlertMessage>)alerts) {
			// Concatenating with an empty string turns a null title or content into the text
			// "null".
			String title = "" + alert.getTitle();
			String message = "" + alert.getContent();
			int typeId = alert.getType();
			// The mute key depends only on the alert type, so alerts of one type share one flag;
			// type 3 gives "msg3".
			String messageId = "msg" + typeId;
			if(messageId != null && !PrefUtil.getBooleanPref(activity, messageId)) {
				// Both buttons use MessageDismissListener, which stores true under messageId and
				// dismisses the dialog.
				MessageDialog dialog = new MessageDialog(this).withTitle("").withMessage("").withIcon(R.drawable.alarm);
				MessageDismissListener dismissListener = new MessageDismissListener(this, messageId, dialog);
				MessageDismissListener neverRemindListener = new MessageDismissListener(this, messageId, dialog);
				// Once the activity is finishing, the whole loop stops instead of showing further
				// dialogs.
				if(!isFinishing()) {
					dialog.withCancelable(true).withPositiveButton("\u77e5\u9053\u5566", dismissListener)
							.withNegativeButton("\u4e0d\u518d\u63d0\u9192", neverRemindListener).withTitle(title)
							.withMessage(message).withIcon(R.drawable.alarm).show();
					continue;
				}
				return;
			}
		}
	}
	
	
	private LocationListener locationListener = new CityLocationListener(this);

    /**
     * Called from onResume and undone by unregisterCityListeners in onPause, so the receiver is
     * only registered while the activity is resumed.
     */
    private void registerCityListeners() {
		LocationService manager = LocationService.getInstance(this);
		manager.addListener(this.locationListener);
        
        IntentFilter filter = new IntentFilter("action.briletia.selected_city_changed");
        registerReceiver(cityReceiver, filter);
    }

    private void unregisterCityListeners() {
    	LocationService manager = LocationService.getInstance(this);
    	manager.removeListener(this.locationListener);
    	unregisterReceiver(cityReceiver);
    }

	private Dialog cityChangedDialog;
	private int lastAlertCityId = -1;
	
	/**
	 * Acts once per newly located city: lastAlertCityId keeps the last located id seen, so another
	 * switch dialog is built only after the located city changes and differs from the selection. A
	 * dialog still showing is dismissed first, and any exception from dismiss is ignored.
	 */
	final void checkCityChanged() {
		ICity locatedCity = CityManager.getInstance(this).getLocatedCity();
		ICity selectedCity = CityManager.getInstance(this).getSelectedCity();
		if(locatedCity == null || selectedCity == null)
			return;
		int locatedId = locatedCity.getId();
		int selectedId = selectedCity.getId();
		if(lastAlertCityId != locatedId) {
			lastAlertCityId = locatedId;
			if(locatedId != selectedId) {
				if(cityChangedDialog != null
						&& cityChangedDialog.isShowing())
					try {
						cityChangedDialog.dismiss();
					} catch (Exception e) {
					}
				cityChangedDialog = CityDialogs.buildCitySwitchDialog(this);
			}
		}
	}
	
	// Refreshes when the city changed, a refresh was forced or a vehicle query failed.
	private boolean refreshIfNeeded() {
		boolean needRefresh = false;
		ICity city = CityManager.getInstance(this).getSelectedCity();
		boolean cityChanged = city != null && city.getId() != cityId;
		boolean forceRefresh = isForceRefresh();
		boolean hasError = false;
		// Any vehicle with ResultStatus.ERROR as its query status sets hasError, which also turns
		// the refresh into a forced one.
		if(vehicles != null && vehicles.size() > 0) {
              Iterator iterator = vehicles.iterator();
            while(iterator.hasNext()) {
            	Vehicle vehicle = (Vehicle)iterator.next();
            	if(ResultStatus.ERROR.equals(vehicle.getQueryStatus()))
            		hasError = true;
            }
            if(hasError)
            	forceRefresh = true;
    	}
		
		if(cityChanged || forceRefresh || hasError)
			needRefresh = true;
		if(needRefresh)
			refreshData(forceRefresh);
		// When this returns false, onResume runs refreshData(false), so every resume refreshes in
		// some form.
		return needRefresh;
	}

	private BroadcastReceiver cityReceiver = new CityChangedReceiver(this);

    private String lastAccountName = null;

	/**
	 * Compares with the name seen on the previous call, then stores the new one. A null name never
	 * counts as a change, and the first non-null name after creation counts as one because
	 * lastAccountName starts null.
	 */
	private boolean isAccountChanged() {
		String name = ProfileHolder.getInstance().getAccountName(this);
		boolean result = false;
		if(name != null) {
			result = !name.equals(lastAccountName);
		}
		lastAccountName = name;
		return result;
	}
	
	/**
	 * Sets the rec button's left margin to the right edge of the layout's child view for 2.
	 */
	private void updateMargin() {
		int marginRight = butterflyLayout.getChildView(2).getRight();
		View recButton = findViewById(R.id.rec);
		((ViewGroup.MarginLayoutParams)recButton.getLayoutParams()).leftMargin = marginRight;
	}

	/**
	 * Reads the unread count for the current account and closes the database before touching
	 * views; the badge shows the count when it is above zero and is hidden otherwise.
	 */
	final void updateNewEventsBadge() {
		MessageDatabase messageDatabase = new MessageDatabase(activity);
		int unreadCount = messageDatabase.getUnreadCount(ProfileHolder.getInstance().getAccountName(activity));
		messageDatabase.close();
		if(unreadCount > 0) {
			newEventsText.setVisibility(View.VISIBLE);
			newEventsText.setText(unreadCount + "");
		} else{
			if(!ProfileHolder.getInstance().isLoggedIn(activity)
						&& !PrefUtil.getBooleanPref(activity, "click_login_button")) {
				newEventsText.setVisibility(View.INVISIBLE);
			} else {
				newEventsText.setVisibility(View.INVISIBLE);
			}
		}
	}

	private Runnable refreshRunnable = new StartupRunnable(this);

	/**
	 * Cancels each tracked group, ignoring exceptions from cancel, then closes the DAOs.
	 * rankManager is closed only if getRankManager ever created it.
	 */
	@Override
	protected void onDestroy() {
		Iterator iter = runningTasks.iterator();
		while(iter.hasNext()) {
			AsyncTask task = (AsyncTask)iter.next();
			try{
				task.cancel(true);
			} catch(Exception e) {
			}
		}
		runningTasks.clear();
		super.onDestroy();
		if(this.rankManager != null) {
			this.rankManager.close();
		}
		vehicleRepo.close();
		
		LogManager.getInstance(this).release();
	}
	

	/**
	 * Created lazily on first use, so activities that never rank vehicles open no ViolationDao.
	 */
	protected ViolationDao getRankManager(){
		if(rankManager == null)
			rankManager = new ViolationDao(this);
		return rankManager;
	}
	
    /**
     * Only RESULT_OK is handled; other results skip super. For 105, a null vehicles list or layout
     * returns before super is called.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	if(resultCode == RESULT_OK){
    		switch (requestCode) {
			case 108:
				refreshData(true);
				break;
			case 105:
				if(vehicles != null && butterflyLayout != null){
					GlobalConfigManager.getInstance(this).refresh(true);
					butterflyLayout.setItemCount(1, vehicles.size());
					refreshData(true);
				} else
					return;
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, intent);
    	}
	}
    
    /**
     * ButterflyLayout splits resId into page and index; page 3 has no action here. The check-point
     * page passes the stale state as its force-refresh extra and marks cps_clicked.
     */
    @Override
	public void onChildViewClick(int resId, View view) {
    	int page = ButterflyLayout.getPage(resId);
    	int index = ButterflyLayout.getIndex(resId);
    	switch (page) {
		case 2:
			openAddVehicle();
			break;
		case 0:
			Intent intent = new Intent(this, CheckPointActivity.class);
			intent.putExtra("extra_forse_refresh", isCheckPointStale());
			intent.putExtra("extra_top_left_bottom_right", false);
			PrefUtil.putBoolean(activity, "cps_clicked", true);
			startActivity(intent);
			break;
		case 1:
			int size = vehicles == null ? 0 : vehicles.size();
			openVehicleViolations(vehicles != null && index >= 0 && index < vehicles.size() 
					? (Vehicle)vehicles.get(index) : null, size);
			break;
		default:
			break;
		}
	}

	/**
	 * setPages in onCreate relies on butterflyLayout being assigned here.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		butterflyLayout = (ButterflyFragmentLayout)findViewById(R.id.butterfly);
		butterflyLayout.setOnChildViewClickListener(this);
		newEventsText = (TextView) findViewById(R.id.new_events);
		distanceText = (TextView)findViewById(R.id.text_onroad_dist);
		onroadOnView = findViewById(R.id.onroad_on);
		onroadClosedView = findViewById(R.id.onroad_closed);
		refreshIcon = (ImageView)findViewById(R.id.refresh);
		// Linear interpolation keeps the refresh icon rotating at a constant speed.
		refreshAnimation = AnimationUtils.loadAnimation(this,R.anim.anticlockwise_rotation);
        this.refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshIcon.setAnimation(this.refreshAnimation);
		findViewById(R.id.main).setOnClickListener(this);
        findViewById(R.id.butterfly_srollview).setOnClickListener(this);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_butterfly;
	}
	
    protected void initLayout() {
		this.updateMargin();
	}
    
    @Override
	public void onClick(View v) {
    	int id = v.getId();
    	switch (id) {
		case R.id.refresh:
	        // Taps during a running refresh animation are ignored, so a refresh and message fetch
	        // can't be started again on top of the running one.
	        if (refreshAnimation.hasStarted() 
	        		&& !refreshAnimation.hasEnded())
	            return;
	         refreshData(true);
	         fetchMessages(true);
			break;
		case R.id.main:
        case R.id.butterfly_srollview:
			// Both the main view and the scroll view ask the layout to open view 1 next.
			butterflyLayout.setNextOpenView(1); 
			break;
		case R.id.rec:
			Intent intent = new Intent(this, OnRoadStartPage.class);
			startActivity(intent);
			break;
		case R.id.more:
			Intent moreIntent = new Intent(this, MoreActivity.class);
			moreIntent.putExtra("extra_top_left_bottom_right", true);
			startActivity(moreIntent);
			break;
		case R.id.nearby:
			startActivity(new Intent(this, NearbyActivity.class));
			break;
		default:
			super.onClick(v);
			break;
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
        dataManager = MainPageDataManager.getInstance(this);
        vehicleRepo = new VehicleDao(this);
        // butterflyLayout has to be set before this call. These entries make the page map
        // non-empty, so ButterflyFragmentLayout.onSetup binds them instead of registering its own
        // defaults.
        setPages();
        initData();
        // Posting defers the startup runnable until onCreate and the current main-thread message
        // have finished.
        handler.post(this.refreshRunnable);
	}
	
	/**
	 * Page numbers must match the cases in onChildViewClick.
	 */
	private void setPages() {
		butterflyLayout.setPage(0, new CheckPointPageData(this));
		butterflyLayout.setPage(3, new FourthPageData(this));
		
		butterflyLayout.setPage(2, new AddVehiclePageData(this));
		
		butterflyLayout.setPage(1, new VehiclePageData(this));
	}

	private void initData() {
		checkUpdate();
        fetchMessages(false);
        GlobalConfigManager.getInstance(this).refresh(true);
	}
	
	/**
	 * Skipped when the property_no_update resource is true. Otherwise the update check is wrapped
	 * in a PeriodicTask with a period of 1000*60*60*24 ms, one day.
	 */
	private void checkUpdate() {
        if (!getResources().getBoolean(R.bool.property_no_update)) {
            UpdateCheckTask task = new UpdateCheckTask(this);
            task.setShowProgressDialog(false);
            task.setShowErrorMessage(false);
            PeriodicTask wrapper = new PeriodicTask(this, task);
            wrapper.setPeriod(1000*60*60*24);
            wrapper.execute(new Void[0]);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		unregisterCityListeners();
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		
		updateNewEventsBadge();
		registerCityListeners();
		
	    // An account switch empties the list first so the previous account's vehicles are not
	    // shown, then forces a refresh.
	    if(isAccountChanged()) {
	    	clearVehicles();
	    	refreshData(true);
	    } else if(!refreshIfNeeded()){
	    	refreshData(false);
        }
	}

    /**
     * Checks for a city change on every start, before onResume registers the city listeners.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkCityChanged();
    }
    
    /**
     * The flag counts as set whenever any string is stored under the key, whatever its value.
     */
    private boolean isForceRefresh() {
    	return PreferenceStore.getInstance(this).getString("cached_flag_forse_refresh") != null;
    }
    
    /**
     * Removes the flag and clears the main-page cache; refreshData calls this before its forced
     * reload.
     */
    private void clearForceRefresh() {
    	PreferenceStore.getInstance(this).remove("cached_flag_forse_refresh");
    	dataManager.clearCache();
    }
}
