package cn.briletia.martin.task;

import android.content.Context;

/**
 * A request that needs no session, such as the city and area lists.
 */
public abstract class ProvinceTask extends TBaseTask {
	public ProvinceTask(Context context) {
		super(context);
	}
}
