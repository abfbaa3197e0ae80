package cn.briletia.martin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.TBaseTask;

import java.util.List;

/**
 * If getStoredItems returns items, onCreate binds them at once. If it returns an empty list, the
 * task from createLoadTask loads the data and bindData runs on success.
 */
public abstract class BaseListActivity extends BaseFrameActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * 展开或收起当前所有组
	 */
	final void setAllGroupsExpanded(boolean expand) {
		// The adapter must already be set. The new state is recorded after the loop so that
		// toggling alternates.
		for (int i = 0; i < adapter.getGroupCount(); ++i) {
			if (expand) {
				listView.expandGroup(i);
			} else {
				listView.collapseGroup(i);
			}
		}
		isExpanded = expand;
	}

	private void toggleExpandAll() {
		setAllGroupsExpanded(!isExpanded);
	}


	/**
	 * Expanding is deferred until the list has a height.
	 */
	private Runnable runnable = new ExpandWhenReadyTask(this);
	private boolean isExpanded = false;

	/**
	 * 将List<Obj>转换为List<ListGroup<Obj>> groups，便于多级显示
	 * 
	 * @param items
	 *            在子类中是泛型List
	 * @return<ListGroup<Obj>> groups 子类中List<?>
	 */
	protected abstract List convertToGroups(List items);

	/**
	 * 获取java带泛型的<ListGroupAdapter<?>>分组适配器，在得到groups之后
	 * 
	 * @param<ListGroup<Obj>>
	 */
	protected abstract GroupedListAdapter createAdapter(List groups);

	Handler handler = new Handler();

	@Override
	protected void initViews() {
		super.initViews();
		listView = (ExpandableListView) findViewById(R.id.listview);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_choose_brand_type;
	}

	/**
	 * @return List<?>泛型，为空时异步加载数据，否则直接调用convertToGroups()接口转换为多维
	 */
	protected abstract List getStoredItems();

	/**
	 * 异步去是获取数据
	 * 
	 * @return TBaseTask 基类，其具备Listener接口和execute()接口。后续调用bindData()
	 */
	protected abstract TBaseTask createLoadTask();

	/**
	 * 可覆写来绑定数据和适配器，在ListLoadCallback onSuccess的时候调用
	 */
	protected void bindData() {
		// Converts the groups field itself, so after an async load the loaded items must already
		// be in groups.
		adapter = createAdapter(convertToGroups(groups));
		listView.setAdapter(adapter);

		handler.post(runnable);
	}

	protected void startLoading() {
		TBaseTask task = createLoadTask();
		task.setListener(new ListLoadCallback(this));
		task.execute();
	}

	/**
	 * 初始化data，多级list分组。子类泛型List<?>
	 */
	protected List groups;
	protected ExpandableListView listView;

	protected GroupedListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStoredItems must not return null. An empty list starts loading.
		groups = getStoredItems();
		if (groups.size() == 0) {
			startLoading();
		} else {
			bindData();
		}
	}

	/**
	 * Clicking any group toggles all groups together. The list then scrolls so the clicked group
	 * keeps its old top offset. Returning true stops the default single-group toggle.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		int vTop = v.getTop();
		toggleExpandAll();
		int index = parent.getFlatListPosition(ExpandableListView
				.getPackedPositionForGroup(groupPosition));
		parent.setSelectionFromTop(index, vTop);
		return true;
	}

}
