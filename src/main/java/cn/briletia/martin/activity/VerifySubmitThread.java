/*
 * Thread that submits the user's verify code for one record and runs the city crawler. A success
 * stores the crawl output, marks the record FINISHED and posts it to the main handler. Any
 * failure, including a missing Verify or vehicle, sets PENDING_START. The polling loop in
 * ViolationQueryTask.doRequest then starts a new code fetch for it.
 */
package cn.briletia.martin.activity;

import android.util.Log;

import cn.briletia.martin.crawler.inter.ICrawler;
import cn.briletia.martin.crawler.inter.ICrawlerVerify;

class VerifySubmitThread extends Thread {
    final ViolationQueryTask task;
    final CrawlRecord record;
    final ICrawlerVerify verify;

    VerifySubmitThread(ViolationQueryTask task, CrawlRecord record, ICrawlerVerify verify) {
        this.task = task;
        this.record = record;
        this.verify = verify;
    }

    @Override
    public void run() {
        // The polling loop starts a submit on each pass that finds PENDING_RUN, so leaving that
        // state first ends those repeat starts.
        record.setState(CrawlState.RUNNING);
        record.setMessage("正在查询，请稍候");
        task.violations.sendMessage(task.violations.mainHandler, 1);
        ICrawler.Vehi vi = record.getVehicle();
        ICrawlerVerify.Verify v = record.getVerify();
        if (v == null || vi == null) {
            record.setMessage("验证码获取失败，请重试");
            record.setState(CrawlState.PENDING_START);
        } else {
            try {
                String crawlRes = verify.crawl(vi, v);
                record.setCrawlResult(crawlRes);
            } catch (ICrawlerVerify.Verify.VerifyCodeException e) {
                Log.e("VehicleViolations", "VerifyCode Exception. Restart the transaction.");
                record.setMessage("验证码错误，请重新输入");
                task.violations.sendMessage(task.violations.mainHandler, 20,
                        "验证码输入错误，请重新输入");
                record.setState(CrawlState.PENDING_START);
                return;
            } catch (Exception e) {
                // Any other failure (the site can't be read) restarts the transaction as well.
                record.setMessage("查询失败，请重试");
                task.violations.sendMessage(task.violations.mainHandler, 20, "查询失败，请稍后再试");
                record.setState(CrawlState.PENDING_START);
                return;
            }

            // FINISHED is what makes the polling loop upload the crawl result and drop the record.
            record.setState(CrawlState.FINISHED);
            task.violations.sendMessage(task.violations.mainHandler, 2, record);
        }
    }
}
