package cn.briletia.martin.activity;

import android.os.Handler;
import android.util.Log;

import cn.briletia.martin.crawler.inter.ICrawler;
import cn.briletia.martin.crawler.inter.ICrawlerVerify;

class VerifyFetchThread extends Thread {
    final ViolationQueryTask task;

    final CrawlRecord record;
    final ICrawlerVerify verify;
    final Handler handler;

    VerifyFetchThread(ViolationQueryTask task, CrawlRecord record, ICrawlerVerify verify, Handler handler) {
        this.task = task;
        this.record = record;
        this.verify = verify;
        this.handler = handler;
    }

    @Override
    public void run() {
        record.setState(CrawlState.RUNNING);
        ICrawler.Vehi vi = record.getVehicle();

        try {
            ICrawlerVerify.Verify verifyInfo = verify.getVerify(vi);
            String img = null;
            if (verifyInfo != null && verifyInfo.raw != null) {
                img = task.saveVerifyImage(verifyInfo.raw, record);
            }
            record.setVerify(verifyInfo);
            record.setImagePath(img);
            Log.i("VehicleViolations", "In executeCrawlerVerify: Finished");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        record.setMessage((record.getImagePath() == null) ? "验证码获取出错，请点击刷新" : "请输入验证码");
        // A failed fetch waits for the user too, who taps to refresh. The state follows the
        // message, so the row is never bound with the new state and the old message.
        record.setState(CrawlState.PENDING_USER);
        task.violations.sendMessage(handler, 1);
    }
}
