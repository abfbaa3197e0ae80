package cn.briletia.common.file;

import java.io.File;

/**
 * Told the outcome of a download.
 */
public interface DownloadCallback {
	/**
	 * @param file the stored file, or null when the download failed
	 */
	void onDownloadFinished(String url, File file);
}
