/*
 * Thread that uploads one city's crawler output. It wraps the JSON object text in a one-element
 * array, stores that on the task's shared request and queries violations. It then posts a status
 * text to the activity's main handler.
 */
package cn.briletia.martin.activity;

import android.util.Log;

import cn.briletia.martin.drivinglicense.ResultStatus;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.ViolationList;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadThread extends Thread {
    final ViolationQueryTask task;

    final String data;
    final VehicleApiClient service;
    final String queryId;

    UploadThread(ViolationQueryTask task, String data, VehicleApiClient service, String queryId) {
        this.task = task;
        this.data = data;
        this.service = service;
        this.queryId = queryId;
    }

    @Override
    public void run() {
        JSONArray ja = new JSONArray();
        try {
            // Text that is not a JSON object throws here and is only logged.
            ja.put(new JSONObject(data));
            String s = ja.toString();
            if (s == null || s.length() <= 2)
                return;

            // This writes into the task's own request, so the task's final query in doRequest
            // sends the crawler data last set here.
            task.request.setCrawlerData(s);
            // queryId is used as the service session argument.
            ViolationList list = service.queryViolations(queryId, task.request);
            if (list == null)
                return;

            // A status other than the three checked is still posted, with an empty text.
            String msg = "";
            ResultStatus status = list.getStatus();
            if (status == ResultStatus.ERROR) {
                msg = "查询失败，请稍后再试";
            } else if (status == ResultStatus.SERVICE_UNAVAILABLE) {
                msg = "服务器维护中，请稍后再试";
            } else if (status == ResultStatus.OK) {
                msg = "查询成功";
            }
            task.violations.sendMessage(task.violations.mainHandler, 20, msg);
            return;
        } catch (Exception ignored) {
            Log.w("VehicleViolations", "", ignored);
        }
    }
}
