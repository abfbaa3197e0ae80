package cn.briletia.common.serverlog;

import java.util.List;

/**
 * Posts the records of a ServerLogManager, which it attaches itself to, a batch at a time.
 */
public abstract class ServerLogSender {
	int batchSize = 10;

	public ServerLogSender(ServerLogManager manager) {
		manager.sender = this;
	}

	/**
	 * Records are handed on once this many are waiting.
	 */
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	/**
	 * Called off the main thread with JSONObject records. Returns whether the server took them;
	 * if not, they are kept and go with the next batch.
	 */
	protected abstract boolean sendBatch(List batch);
}
