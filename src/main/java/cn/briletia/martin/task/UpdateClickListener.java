/*
 * Handles the positive button of the update dialog by downloading from the URL in the owning
 * task's latest version info.
 */
package cn.briletia.martin.task;

import android.content.DialogInterface;

import cn.briletia.common.util.DownloadUtils;

class UpdateClickListener implements
        DialogInterface.OnClickListener {

    final UpdateCheckTask owner;

    UpdateClickListener(UpdateCheckTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadUtils.download(
                owner.context, owner.latestVersion.getDownloadUrl());
    }

}
