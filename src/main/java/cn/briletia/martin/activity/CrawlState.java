package cn.briletia.martin.activity;

	/**
	 * State of a crawl record
	 * 
	 */
public enum CrawlState {
    /**
	 * 等待开始
	 */
    PENDING_START,
    /**
	 * 运转过程
	 */
    RUNNING,
    /**
	 * 等待确认
	 */
    PENDING_USER,
    /**
	 * Pending to run
	 */
    PENDING_RUN,
    /**
	 * Finished
	 */
    FINISHED,
    /**
	 * Canceled
	 */
    CANCELED,
    /**
	 * Overtime
	 */
    OVERTIME,
    RESTART
}
