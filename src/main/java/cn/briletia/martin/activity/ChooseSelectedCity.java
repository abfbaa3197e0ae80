/*
 * Extends the city picker with a row for the currently selected city, and saves the chosen city as
 * the new selection. Each overridden step runs the ChooseCity step first. It then shows or hides
 * the selected-city row, or records the choice and resets the DataStore. The row is hidden while
 * search text is present and whenever the locator has no selected city.
 */
package cn.briletia.martin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.common.location.ICity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DataStore;

public class ChooseSelectedCity extends ChooseCity {
	private TextView selectedCityView;
	
	private ViewGroup getSelectedCityRow() {
		return (ViewGroup) selectedCityView.getParent();
	}

	@Override
	protected void onSearchTextChanged(Editable s) {
		super.onSearchTextChanged(s);
		if (s.length() == 0) {
			if (locator.getSelectedCity() == null) {
				getSelectedCityRow().setVisibility(View.GONE);
			} else {
				getSelectedCityRow().setVisibility(View.VISIBLE);
			}
		} else {
			getSelectedCityRow().setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCityChosen(ICity selected) {
		// super sets the result and calls finish, but the method goes on, so the new selection is
		// stored and the DataStore reset still run.
		super.onCityChosen(selected);
		locator.setSelectedCity(selected);
		// The reset runs after the new selection is stored.
		DataStore.getInstance().reset();
	}

	@Override
	protected void initViews() {
		super.initViews();
		selectedCityView = (TextView) findViewById(R.id.tv_selected_city);
		selectedCityView.setOnClickListener(this);
	}

	@Override
	protected void showCityRows() {
		super.showCityRows();
		ICity selected = locator.getSelectedCity();
		if (selected == null) {
			this.getSelectedCityRow().setVisibility(View.GONE);
		} else {
			this.getSelectedCityRow().setVisibility(View.VISIBLE);
		}
		if (selected != null)
			selectedCityView.setText(selected.getName());
	}

	@Override
	public void onBackPressed() {
		// When no city is selected and the search is empty, back commits a fixed default city
		// looked up by name. Otherwise the parent clears the search or finishes.
		if (locator.getSelectedCity() == null && searchEdit.getText().length() == 0) {
			this.onCityChosen(locator.getCityDatabase().findCityByName("北京"));
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tapping the current selection closes the screen without setting a result. The caller
		// therefore gets RESULT_CANCELED and the selection stays unchanged.
		if (v == selectedCityView) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The default title is put into the intent before super.onCreate, because that is where
		// ChooseCity reads "extra_title".
		if(getIntent().getStringExtra("extra_title") == null)
			getIntent().putExtra("extra_title", "切换城市");
		super.onCreate(savedInstanceState);
	}

}
