/*
 * Lets the user pick a city from the city database and returns it to the caller as the
 * "extra_result_city" extra with RESULT_OK. onCreate reads the title and tips extras, calls
 * loadCities to wrap every database city in a CitySpell and show the first 30, and then calls
 * showCityRows to fill the located-city row. onSearchTextChanged refills the shared shownCities
 * list, either with those first 30 or with filter matches, and then notifies the adapter that was
 * built over that same list. A location listener is attached in onResume and detached in onPause.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.common.location.City;
import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.ICity;
import cn.briletia.common.location.LocationListener;
import cn.briletia.common.location.LocationService;
import cn.briletia.common.serverlog.Loggable;
import cn.briletia.common.util.PinyinUtils;
import cn.briletia.common.util.Spelling;
import cn.briletia.martin.pad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChooseCity extends BaseFrameActivity {
	private TextView labelText;
	private TextView locatedCityView;
	protected EditText searchEdit;
	ListView listView;
	protected CityManager locator;
	/**
	 * The list the adapter displays. After loadCities it is only cleared and refilled in place, so
	 * the adapter keeps reading the same object.
	 */
	List shownCities;
	/**
	 * Every database city wrapped as a CitySpell, kept in the order the database returned them.
	 */
	private List allCities;
	private BaseAdapter adapter;
	private LocationListener locationListener = new ChooseCityLocationListener(
			this);
	boolean showTips;
	
	/**
	 * Replaces the shown list with the first k cities and stops early when fewer exist, so with k
	 * = 30 and 12 cities all 12 are shown.
	 */
	private void limitShown(int k){
		shownCities.clear();
		int n = allCities.size();
		for (int i=0; i<k && i<n; i++)
			shownCities.add(allCities.get(i));
	}
	
	/**
	 * A null key leaves the shown list unchanged. Only the key is lowercased, and a city is kept
	 * when its full spelling, its first letters or its name starts with it. For example "BJ"
	 * becomes "bj" and matches first letters "bj". A key that matches nothing leaves the list
	 * empty.
	 */
	private void filterCities(String key) {
		if (key != null) {
			key = key.toLowerCase();
			shownCities.clear();
			for (Iterator iter = allCities.iterator(); iter.hasNext();) {
				// The cast holds because loadCities wraps every database city in a
				// CitySpell.
				CitySpell element = (CitySpell) iter.next();
				String cityName = element.getName();
				Spelling spell = element.getSpell();
				String spellFull = spell.getFullSpell();
				String spellFirst = spell.getFirstLetters();
				if(!spellFull.startsWith(key) && 
						!spellFirst.startsWith(key) && 
						!cityName.startsWith(key))
					continue;
				shownCities.add(element);
			}
			Collections.sort(shownCities, new CityNameComparator(this));
		}
	}

	/**
	 * Builds new lists and a new adapter each time it runs. It needs listView to be set already
	 * and locator to be assigned, which onCreate does just before calling it.
	 */
	private void loadCities() {
		shownCities = new ArrayList();
		allCities = new ArrayList();
		List tmpCities = locator.getCityDatabase().getAllCities();
		for (Iterator iterator = tmpCities.iterator(); iterator.hasNext();) {
			City city = (City) iterator.next();
			allCities.add(new CitySpell(this, city));
		}
		limitShown(30);
		adapter = new CityAdapter(this, this, shownCities);
		adapter.registerDataSetObserver(new CityAdapterObserver(this));
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * An empty box restores the located-city row, its label and the first 30 cities. Any text
	 * hides that row and shows the filter matches instead. In both cases the selection moves to
	 * row 0, so the new list is shown from its top.
	 */
	protected void onSearchTextChanged(Editable s) {
		if (s.length() == 0) {
			((View) locatedCityView.getParent()).setVisibility(View.VISIBLE);
			labelText.setText("热门城市");
			limitShown(30);
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
			listView.invalidate();
		} else {
			((View) locatedCityView.getParent()).setVisibility(View.GONE);
			labelText.setText("搜索结果");
			filterCities(s.toString());
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
			listView.invalidate();
		}
	}
	
	/**
	 * Sets the result and finishes. Subclasses that call this first can still run their own steps
	 * afterwards, because finish does not end the method.
	 */
	protected void onCityChosen(ICity selected) {
		Intent intent = new Intent();
		intent.putExtra("extra_result_city", selected);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initViews() {
		super.initViews();
		searchEdit = (EditText) findViewById(R.id.et_search);
		labelText = (TextView) findViewById(R.id.tv_label);
		locatedCityView = (TextView) findViewById(R.id.tv_located_city);
		locatedCityView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		searchEdit.addTextChangedListener(new CitySearchWatcher(this));
		searchEdit.setOnKeyListener(new CityEnterKeyListener(this));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_choose_city;
	}
	
	/**
	 * Shows the located city's name, or a locating placeholder while the locator has none.
	 * onResume calls it again, so a fix that arrived while the screen was away is picked up.
	 */
	protected void showCityRows() {
		ICity located = locator.getLocatedCity();
		if(located != null)
			locatedCityView.setText(located.getName());
		else
			locatedCityView.setText("正在定位...");
	}

	@Override
	public void onBackPressed() {
		// A non-empty search is cleared instead of leaving, so leaving the screen takes a press
		// with an empty box.
		if(searchEdit.getText().length()!=0){
			searchEdit.setText("");
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap on the located row does nothing until the locator has a located city.
		if(v == locatedCityView){
			ICity locatedCity = locator.getLocatedCity();
			if(locatedCity!=null)
				this.onCityChosen(locatedCity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("extra_title");
		showTips = getIntent().getBooleanExtra("extra_show_tips", false);
		// A missing "extra_title" falls back to the default title. The icon is the same in both
		// cases.
		if (title != null)
			this.setTitleWithIcon(title, R.drawable.ic_map_brown);
		else
			this.setTitleWithIcon("选择城市", R.drawable.ic_map_brown);
		this.locator = CityManager.getInstance(this);
		this.loadCities();
		this.showCityRows();
	}

	@Override
	protected void onDestroy() {
		// Hides the soft keyboard opened for the search box so it does not stay up after the
		// screen closes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Paired with the addListener call in onResume, so the listener is registered only while
		// the screen is in the foreground.
		LocationService.getInstance(ChooseCity.this).removeListener(locationListener);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		LocationService.getInstance(ChooseCity.this).addListener(locationListener);
		this.showCityRows();
		super.onResume();
	}

	/**
	 * A copy of a City that adds a spelling for the search filter. getSearchKey returns the id as
	 * text, so id 42 gives "42".
	 */
	public static class CitySpell extends City implements Loggable {
		final ChooseCity cityPicker;
		private Spelling spell;

		protected CitySpell(ChooseCity cityPicker, City city) {
			super(city);
			this.cityPicker = cityPicker;
		}

		@Override
		public Object getSearchKey() {
			return "" + getId();
		}

		public Spelling getSpell() {
			// Built from the name and pinyin on first use and then cached, so repeated filtering
			// does not recompute it.
			if (spell == null) {
				spell = PinyinUtils.getSpelling(getName(), getPinyin());
			}
			return spell;
		}
	}
}
