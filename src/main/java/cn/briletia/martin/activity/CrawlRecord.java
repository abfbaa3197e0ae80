/*
 * Holds the verify-code crawl of one vehicle in one city, read and written by the UI and by worker
 * threads, so every accessor is synchronized. setState moves the record through CrawlState values
 * and stamps verifyTime on each change. FINISHED, CANCELED and OVERTIME are final: later setState
 * calls are ignored. The fetch thread stores the Verify, the user's code is written into it, and
 * the submit thread stores the crawl output.
 */
package cn.briletia.martin.activity;

import cn.briletia.martin.crawler.inter.ICrawler;
import cn.briletia.martin.crawler.inter.ICrawlerVerify;
import cn.briletia.martin.drivinglicense.VehicleInfo;

class CrawlRecord {
    final VehicleViolations violations;

    public int cityId;
    private ICrawler.Vehi vehicle;
    private CrawlState state;
    private ICrawlerVerify.Verify verify;
    private String imagePath;
    private String message;
    /**
     * Milliseconds of the last state change, or of the last setVerifyTime while in PENDING_USER; 0
     * until the first change.
     */
    private long verifyTime;
    private String crawlResult;

    public CrawlRecord(VehicleViolations violations, int cityId, VehicleInfo carInfo) {
        this.violations = violations;
        state = CrawlState.PENDING_START;
        this.cityId = cityId;
        vehicle = new ICrawler.Vehi(carInfo.getLicensePlate(), carInfo.getEngineNumber(),
                carInfo.getBodyNumber());
    }

    /**
	 * 距离最后一次修改以来经过的时间
	 *
	 */
    public synchronized long getElapsedTime() {
        // Before any state change verifyTime is 0, so this returns the current epoch time in
        // milliseconds.
        return System.currentTimeMillis() - verifyTime;
    }

    public synchronized void setVerifyTime(long verifyTime) {
        if (state != CrawlState.PENDING_USER) {
            return;
        }
        this.verifyTime = verifyTime;
    }

    public synchronized void setState(CrawlState state) {
        // A final state keeps both the state and its timestamp.
        if (this.state == CrawlState.FINISHED || this.state == CrawlState.CANCELED
                || this.state == CrawlState.OVERTIME) {
            return;
        }
        // Leaving PENDING_START clears the old image path, so a restarted fetch starts with no
        // image until a new one is saved.
        if (this.state == CrawlState.PENDING_START) {
            imagePath = null;
        }
        this.state = state;
        verifyTime = System.currentTimeMillis();
    }

    public synchronized void setVerify(ICrawlerVerify.Verify verify) {
        this.verify = verify;
    }

    public synchronized void setVerifyCode(String verifyCode) {
        if (verify != null) {
            // The code goes into the shared Verify object, which VerifySubmitThread later passes
            // to the crawler.
            verify.verifyCode = verifyCode;
        }
    }

    public synchronized CrawlState getState() {
        return state;
    }

    /**
	 * 结果
	 *
	 * @param crawlResult
	 */
    public synchronized void setCrawlResult(String crawlResult) {
        this.crawlResult = crawlResult;
    }

    /**
	 * Getter of verify
	 *
	 */
    public synchronized ICrawlerVerify.Verify getVerify() {
        return verify;
    }

    public synchronized void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
	 * 结果
	 *
	 */
    public synchronized String getCrawlResult() {
        return crawlResult;
    }

    public synchronized void setMessage(String message) {
        this.message = message;
    }

    public synchronized ICrawler.Vehi getVehicle() {
        return vehicle;
    }

    public synchronized String getImagePath() {
        return imagePath;
    }

    public synchronized String getMessage() {
        return message;
    }
}
