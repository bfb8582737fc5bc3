/*
 * Receives download events. DownloadTask calls onStart, onError and onComplete, and SpeedMonitor
 * calls onProgress.
 */
package com.cyvarex.kernet.download;

/**
 *
 * 下载事件监听器
 */
public interface DownloadListener2
{
	void onStart();

	void onStatus(long downloadBytes, long totalBytes);

	void onProgress(long downloadBytes, long totalBytes, int speedBps);

	void onError(long downloadBytes, Throwable e);

	void onComplete(long downloadBytes, long totalBytes, int seconds);
}
