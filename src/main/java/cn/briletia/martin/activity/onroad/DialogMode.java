/*
 * Chooses how BaseOnroadDialog titles and sizes its list and how taps select rows.
 */
package cn.briletia.martin.activity.onroad;

public enum DialogMode {
	UPADATE_MODE, UPDATE_ADDR, UPDATE_ADDR_DETAIL
}
