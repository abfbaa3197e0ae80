package cn.briletia.martin.activity;

import android.content.DialogInterface;

import cn.briletia.martin.util.VisibilityController;

class NewCpDialogClickListener implements DialogInterface.OnClickListener {
    final CheckPointActivity activity;

    NewCpDialogClickListener(CheckPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saves "new_cp_clicked" as not visible so the new marker stays hidden, then marks the
        // city's check points read.
        VisibilityController.getInstance(activity.context).saveVisibility(activity.newSignView, "new_cp_clicked", false);
        activity.markAllRead();
    }
}
