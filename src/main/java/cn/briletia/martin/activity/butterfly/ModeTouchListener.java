package cn.briletia.martin.activity.butterfly;

import android.view.View;

/**
 * Told when a frame of a ButterflyLayout is tapped. resId is the frame's id, which
 * ButterflyLayout.getPage and getIndex decode.
 */
public interface ModeTouchListener {

	public void onChildViewClick(int resId, View view);
}
