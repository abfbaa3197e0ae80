/*
 * Task listener that, once the config fetch task succeeds, has the manager apply the config that
 * task fetched and then notifies the optional refresh listener; failures are ignored.
 */
package cn.briletia.martin.util;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class ConfigApplyCallback implements TaskListener {
    final GlobalConfigManager manager;
    final RefreshListener listener;

    ConfigApplyCallback(GlobalConfigManager manager,
                        RefreshListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Task sender, Object result) {
        // Reads the config from the manager's current fetch task, not from result.
        manager.applyConfig(manager.updateTask.getConfig());
        if (listener != null) {
            listener.onRefreshed();
        }
    }

    @Override
    public void onFailure(Task sender, Object result) {
    }
}
