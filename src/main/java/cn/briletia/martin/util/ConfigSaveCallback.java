/*
 * Task listener for the config upload task: on success it stores the config it was built with
 * through the manager, which keeps it in memory and in preferences; failures are ignored.
 */
package cn.briletia.martin.util;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.drivinglicense.AppConfig;

class ConfigSaveCallback implements TaskListener {
    final GlobalConfigManager manager;
    final AppConfig config;

    ConfigSaveCallback(GlobalConfigManager manager, AppConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void onSuccess(Task sender, Object result) {
        manager.saveConfig(config);
    }

    @Override
    public void onFailure(Task sender, Object result) {
    }
}
