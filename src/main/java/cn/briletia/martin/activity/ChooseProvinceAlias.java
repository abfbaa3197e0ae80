/*
 * Shows a checkable list of aliases read from a raw resource and returns the tapped entry as
 * "extra_result_alias" with RESULT_OK. onCreate first loads the entries with loadProvinces.
 * showProvinces then builds the adapter and pre-checks the entry whose alias equals the
 * "extra_choosed_alias" extra, if one matches.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.briletia.martin.checklist.CheckableAdapter;
import cn.briletia.martin.pad.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseProvinceAlias extends BaseFrameActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private List provinces;
	
	/**
	 * Linear search by exact alias. It returns null when no entry matches, which includes the case
	 * where alias is null.
	 */
	private CityAlias findAlias(String alias) {
		for (Iterator iterator = provinces.iterator(); iterator.hasNext();) {
			CityAlias cityAlias = (CityAlias)iterator.next();
			if(cityAlias.getAlias().equals(alias))
				return cityAlias;
		}
		return null;
	}

	/**
	 * Each line is split on single spaces, and its first two tokens are passed to the CityAlias
	 * constructor in that order. On a read error the entries read so far are kept, and the reader
	 * is still closed in finally.
	 */
	private void loadProvinces() {
		provinces = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.provinces_alias)));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] details = line.split(" ");
				CityAlias alias = new CityAlias(details[0], details[1]);
				provinces.add(alias);
			}

		} catch (IOException e) {

		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Must run after loadProvinces has filled provinces, which is the order onCreate uses.
	 */
	private void showProvinces() {
		CheckableAdapter adapter = new CheckableAdapter(this, provinces);
		String alias = getIntent().getStringExtra("extra_choosed_alias");
		CityAlias province = this.findAlias(alias);
		if(province != null)
			adapter.addChecked(province);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.simple_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleWithIcon("选择车牌前缀", R.drawable.ic_map_brown);
		this.loadProvinces();
		this.showProvinces();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes provinces directly because the adapter was built over that same
		// list.
		CityAlias selected = (CityAlias)provinces.get(position);
		Intent intent = new Intent();
		intent.putExtra("extra_result_alias", selected);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
