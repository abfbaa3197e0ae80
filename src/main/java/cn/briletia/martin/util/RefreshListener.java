/*
 * Callback notified after a fetched global config has been applied.
 */
package cn.briletia.martin.util;

public interface RefreshListener {
    void onRefreshed();
}
