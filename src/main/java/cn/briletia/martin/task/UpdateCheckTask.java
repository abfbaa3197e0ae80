/*
 * Asks the vehicle service whether a newer app version exists. If one does, it shows a dialog with
 * the version name and release notes whose update button starts a download. Otherwise the base
 * result handling runs with the message set for code 1. Error messages are turned off.
 */
package cn.briletia.martin.task;

import android.app.AlertDialog;
import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.UpdateInfo;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

public class UpdateCheckTask extends SessionLoginTask {
    public UpdateCheckTask(Context context) {
        super(context);
        setShowErrorMessage(false);
        setResultMessage(1, "当前为最新版本");
    }

    /**
     * Package-private so UpdateClickListener can read the download URL after the run.
     */
    UpdateInfo latestVersion;

    @Override
    protected Object doRequest(TServiceClient client, String sessionId)
            throws TException, ServiceException, NetworkException {
        latestVersion = ((VehicleApiClient) client)
                .checkUpdate(sessionId);
        return 1;
    }

    @Override
    protected void onResult(Object result) {
        // When a new version is found, super.onResult is not called, so the code-1 message is
        // skipped.
        if (latestVersion != null && latestVersion.hasNewVersion()) {
            showUpdateDialog();
        } else {
            super.onResult(result);
        }
    }

    private void showUpdateDialog() {
        // With no URL or no release notes, no dialog is shown, and onResult has already skipped
        // the base handling.
        if (latestVersion.getDownloadUrl() == null || latestVersion.getReleaseNotes() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("有新版本啦");
        builder.setMessage("版本" + latestVersion.getVersionName() + "更新日志：\n"
                + latestVersion.getReleaseNotes());
        builder.setPositiveButton("更新", new UpdateClickListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getVehicleClient();
    }
}
