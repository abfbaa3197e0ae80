package cn.briletia.martin.activity;

import android.support.v4.app.Fragment;

/**
 * Map mode's part of the stub container, where list mode shows its list. It has no view of its
 * own, so the map in map_full_container shows through.
 */
public class CheckPointMapFragment extends Fragment {

	public static Fragment newInstance(CheckPointActivity activity, String title) {
		return new CheckPointMapFragment();
	}
}
