/*
 * Holds download tuning values. The fixed constants are shared by the download classes. Three
 * per-task settings (retry count, sampling interval and speed window) have setters that ignore
 * zero or negative values and keep the current value.
 */
package com.cyvarex.kernet.download;

/**
 *  下载配置参数
 *
 */

public class DownloadConfig
{
	protected static final int DEFAULT_BUFFER_SIZE = 100 * 1024;
	protected static final int IO_BUFFER_SIZE = 32 * 1024;
	protected static final int SHORT_TIMEOUT_MILLIS = 3000;
	protected static final int LONG_TIMEOUT_MILLIS = 24000;
	protected static final int MIN_CONNECTIONS = 1;
	protected static final int MAX_CONNECTIONS = 3;
	protected static final int DEFAULT_CONNECTIONS = 2;
	protected static final int MAX_SEGMENT_COUNT = 10;
	protected static final int DEFAULT_SEGMENTS = 2;
	/**
	 * Byte offset in the task's config file header where the segment count is stored.
	 */
	protected static final int SEGMENT_COUNT_OFFSET = 7;
	/**
	 * A single allocation hands a segment at most 300 KiB (307200 bytes).
	 */
	protected static final int SEGMENT_CHUNK_SIZE = 300 * 1024;
	protected static final int STATE_IDLE = 0;

	// 失败重试次数
	private static final int DEFAULT_RETRY_COUNT = 3;

	// 时间间隔毫秒数
	private static final int DEFAULT_INTERVAL_MILLIS = 1 * 1000;

	// 时间窗宽度,即统计下载速度所用的总的时间长度
	private static final int DEFAULT_WINDOW_MILLIS = 8 * 1000;

	private int retryCount = DEFAULT_RETRY_COUNT;

	private int intervalMillis = DEFAULT_INTERVAL_MILLIS;

	private int windowMillis = DEFAULT_WINDOW_MILLIS;

	public void setRetryCount(int retryCount)
	{
		// Values of zero or below are ignored, so the retry count stays at least 1.
		if (retryCount > 0)
		{
			this.retryCount = retryCount;
		}
	}

	public int getRetryCount()
	{
		return retryCount;
	}

	public void setIntervalMillis(int intervalMillis)
	{
		if (intervalMillis > 0)
		{
			this.intervalMillis = intervalMillis;
		}
	}

	public int getIntervalMillis()
	{
		return intervalMillis;
	}

	/**
	 * SpeedMonitor uses window / interval − 1 slots, so the defaults 8000 / 1000 give 7 slots.
	 */
	public void setWindowMillis(int windowMillis)
	{
		if (windowMillis > 0)
		{
			this.windowMillis = windowMillis;
		}
	}

	public int getWindowMillis()
	{
		return windowMillis;
	}
}
