package cn.briletia.martin.activity;

import android.database.DataSetObserver;

import cn.briletia.common.util.ListUtil;

/**
 * Recomputes the city list's height after each change to its adapter's data, so the list's size
 * follows its row count.
 */
class CityAdapterObserver extends DataSetObserver {
    final ChooseCity activity;

    CityAdapterObserver(ChooseCity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        ListUtil.updateHeight(activity.listView);
    }
}
