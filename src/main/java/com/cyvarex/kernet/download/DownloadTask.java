/*
 * Runs one download and keeps its resumable state in a memory-mapped file named after the target
 * with a ".cfg" suffix. start notifies the listener and can reopen that file and repair the
 * recorded allocation end. It then starts a DownloadSegment and, if asked, a SpeedMonitor.
 * Segments claim byte ranges through allocateSegment. pause, handleError and finish each end the
 * run and remove the task from its DownloadManager. restart resets the counters and runs start
 * again on the manager's executor. The lock object guards the start, abort and restart state,
 * while finish and allocateSegment synchronize on the task itself.
 */
package com.cyvarex.kernet.download;

import com.cyvarex.kercore.debug.KCLog;
import com.cyvarex.kercore.io.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 *  下载任务
 */
public class DownloadTask
{
	/**
	 * Per-task settings; SpeedMonitor reads these too.
	 */
	protected DownloadConfig config;

	protected URL currentUrl;

	protected URL originalUrl;

	protected String filePath;

	private File configFile;

	private FileChannel configChannel;

	private ByteBuffer configBuffer;

	/**
	 * Long view over the config file: index 2 holds the end of all allocated bytes, and the pair
	 * at 3 + 2 * piece holds that piece's start and end.
	 */
	protected LongBuffer rangeBuffer;

	protected DownloadListener2 listener;

	protected long downloadedBytes;

	protected long totalBytes;

	/**
	 * Bytes handed out to segments so far; only allocateSegment advances it.
	 */
	protected long assignedBytes;

	// 下载任务包含的分段列表
	protected List<DownloadSegment> segments;

	/**
	 * One done flag per started segment, indexed by currentSegment; abort sets the current one to
	 * true.
	 */
	protected List<Boolean> segmentDone;

	protected DownloadManager manager;

	private long lastTickMillis;

	/**
	 * Starts at -1 because start increments it before use, so the first segment gets index 0.
	 */
	private volatile int currentSegment;

	/**
	 * One 32 KiB read buffer per thread, reused across segments.
	 */
	private static ThreadLocal<byte[]> bufferPool = new ThreadLocal<byte[]>();

	private final Object lock = new Object();

	protected boolean paused;

	private boolean running;

	private boolean completed;

	/**
	 * Stays true until start succeeds; an abort during that time only records pendingCancel.
	 */
	private boolean notStarted;

	/**
	 * Set by a pause that arrives before start; the next start consumes it and returns.
	 */
	private boolean pendingCancel;

	protected SpeedMonitor monitor;

	{
		config = new DownloadConfig();
		// -1 until a real size is stored, so finish's equality check fails while nothing is known.
		totalBytes = -1;
		segments = new ArrayList<DownloadSegment>();
		segmentDone = new ArrayList<Boolean>(1);
		currentSegment = -1;
		paused = false;
		notStarted = true;
	}

	public DownloadTask(DownloadManager manager, URL url, String filePath, DownloadListener2 l, DownloadConfig config) throws FileNotFoundException
	{
		this.manager = manager;
		this.currentUrl = url;
		this.originalUrl = url;
		this.filePath = filePath;
		this.listener = l;
		if (config == null)
		{
			this.config = new DownloadConfig();
		}
		else
		{
			this.config = config;
		}
	}

	public DownloadTask(DownloadManager manager, URL url, String filePath) throws FileNotFoundException
	{
		this(manager, url, filePath, null, null);
	}

	public DownloadTask(DownloadManager manager, URL url, String filePath, DownloadListener2 l) throws FileNotFoundException
	{
		this(manager, url, filePath, l, null);
	}

	public String getUrl()
	{
		return originalUrl.toString();
	}

	public DownloadListener2 getListener()
	{
		return listener;
	}

	public void start(final boolean needRestore, boolean needMonitor)
	{
		synchronized (lock)
		{
			// A pause that came before start cancels this start once and clears the flag.
			if (pendingCancel)
			{
				pendingCancel = false;
				return;
			}
			DownloadSegment segment = null;
			try
			{
				if (listener != null)
				{
					listener.onStart();
				}

				// The config file is only mapped when restoring; the elapsed-time and
				// segment-count helpers check configBuffer for null.
				if (needRestore)
				{
					openConfigFile();
					restoreProgress();
				}


				// Each start appends a new done flag at the next index.
				segmentDone.add(++currentSegment, false);
				segment = new DownloadSegment(this, 0, currentSegment);
				segments.add(segment);

				segment.start(true, needRestore);


				// Marks the start of the timing span that accumulateElapsed later adds to the
				// stored seconds.
				lastTickMillis = System.currentTimeMillis();

				if(needMonitor)
				{
					monitor = new SpeedMonitor(this);
					// The monitor thread is only started when there is a listener to report to.
					if(listener != null)
					{
						monitor.start();
					}
				}


				notStarted = false;
				running = true;
			}
			catch (Exception e)
			{
				if (KCLog.DEBUG) e.printStackTrace();
				// A failure here, with notStarted still true, makes handleError close the config
				// channel rather than abort.
				handleError(segment, e);
			}
		}
	}

	private void openConfigFile() throws IOException
	{
		// 打开配置文件
		configFile = new File(filePath + ".cfg");
		FileChannel fc = new RandomAccessFile(configFile, "rw").getChannel();
		configChannel = fc;
		int maxSegments = config.getRetryCount();
		// With the default retry count of 3, this is 8 * 6 + 24 = 72 bytes, or 9 longs: three
		// header longs plus start/end pairs for pieces 0 to 2 only.
		int request = 8 * (2 * maxSegments) + 24;//捕捉分段start end index,总共的已下载数量
		// Both mappings begin at offset 0, so configBuffer's 8 header bytes are also rangeBuffer
		// index 0.
		rangeBuffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, request).asLongBuffer();
		// [0, 8] 用于存储已用时,通过 byte[0，1] 存储耗时为秒
		//  第 7 个 byte 存储的是分段数
		configBuffer = configChannel.map(FileChannel.MapMode.READ_WRITE, 0, 8);
	}


	private void restoreProgress()
	{
		// 程序重新启动后, 从配置文件中恢复各分段的下载状态
		long hit = 0;
		long limit = rangeBuffer.get(2);// 已分配区间的末尾位置
		if (limit > 0)
		{
			int segmentCount = configBuffer.get(DownloadConfig.SEGMENT_COUNT_OFFSET) & 0xFF;

			// Index 2 is replaced by the largest stored piece end. For example, ends 307200 and
			// 614400 with a limit of 921600 leave index 2 at 614400.
			for (int i = 0; i < segmentCount; i++)
			{
				long end = getRangeEnd(i);
				if (end > hit)
				{
					hit = end;
				}
			}

			// 如果遍历分段之后，rangeBuffer[2] 并不是遍历分段的最大值，那么久做一个修正
			if (hit != limit)
			{
				rangeBuffer.put(2, hit);
			}
		}
	}

	protected synchronized void finish(boolean checked)
	{
		// Passing checked forces completion; otherwise the task completes only once, when
		// downloaded equals total.
		if (checked || (!completed && downloadedBytes == totalBytes))
		{
			stopMonitor();

			if (listener != null)
			{
				try
				{
					// The last timing span is folded in first, so the reported seconds include it.
					accumulateElapsed();
					listener.onComplete(downloadedBytes, totalBytes, readElapsed());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			if (manager != null)
			{
				manager.removeTask(this);
			}
			// After completion nothing is left to resume, so the config file is closed and
			// deleted.
			IOUtil.closeQuietly(configChannel);
			if (configFile != null && configFile.exists())
			{
				configFile.delete();
			}
			completed = true;
			this.running = false;
		}
		else
		{
			if (KCLog.DEBUG)
				KCLog.e("will onComplet");
		}
	}

	public void pause()
	{
		abort();
		if (manager != null)
		{
			manager.removeTask(this);
		}
	}

	private void abort()
	{
		synchronized (lock)
		{
			if (notStarted)
			{
				pendingCancel = true;
			}
			else if (running)
			{
				// Elapsed time is written into the mapped header before the channel is closed.
				accumulateElapsed();
				stopMonitor();
				segmentDone.set(currentSegment, true);
				paused = true;
				for (int index = 0, size = this.segments.size(); index < size; index++)
				{
					HttpURLConnection conn = this.segments.get(index).connection;
					if (conn != null)
					{
						try
						{
							conn.disconnect();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				IOUtil.closeQuietly(configChannel);
				this.running = false;
			}
		}
	}

	private void accumulateElapsed()
	{
		if (lastTickMillis > 0)
		{
			// Only whole seconds are counted; 2.9 s adds 2, and the remainder is dropped.
			int interval = (int) ((System.currentTimeMillis() - lastTickMillis) / 1000);
			if (interval > 0)
			{
				writeElapsed(readElapsed() + interval);
			}
			// Zeroing this stops a later pause or finish from adding the same span twice.
			lastTickMillis = 0;
		}
	}

	private void stopMonitor()
	{
		if (monitor != null)
		{
			monitor.halt();
			monitor.interrupt();
			monitor = null;
		}
	}

	public void restart(final boolean needRestore)
	{
		synchronized (lock)
		{
			// A running task is left alone; restart only acts after a pause or a failure.
			if (running)
			{
				return;
			}

			paused = false;
			notStarted = true;

			downloadedBytes = 0;
			this.segments.clear();
			currentUrl = originalUrl;


			// start runs on the executor after this lock is released, and then takes the lock
			// again itself.
			manager.getExecutor().execute(new Runnable()
			{
				@Override
				public void run()
				{
					start(needRestore, true);
				}
			});
		}
	}

	/** Invoked when the task or one of its segments failed. */
	protected void handleError(DownloadSegment segment, Throwable t)
	{
		// The error is final when there is no segment or retry() returns false; otherwise nothing
		// more happens here.
		if (segment == null || !segment.retry())
		{
			if (segment != null)
			{
				synchronized (lock)
				{
					if (notStarted)
					{
						// start itself failed: release the config file without blocking a later start.
						IOUtil.closeQuietly(configChannel);
					}
					else
					{
						abort();
					}
				}
			}
			if (listener != null)
			{
				listener.onError(downloadedBytes, t);
			}
			if (manager != null)
			{
				manager.removeTask(this);
			}
		}
	}

	public boolean isSegmentDone()
	{
		synchronized (lock)
		{
			return this.segmentDone.get(currentSegment);
		}
	}

	protected static byte[] obtainBuffer()
	{
		byte[] buf = bufferPool.get();
		if (buf == null)
		{
			buf = new byte[DownloadConfig.IO_BUFFER_SIZE];
			bufferPool.set(buf);
		}
		return buf;
	}

	/**
	 * Synchronized so that concurrent segments never get overlapping ranges. For example, with a
	 * total of 500000, the first call gives [0, 307200) and the next gives [307200, 500000).
	 */
	protected synchronized boolean allocateSegment(int piece)
	{
		if (assignedBytes < totalBytes)
		{
			// The cast is safe because the value is capped at the chunk size.
			int interval = (int) Math.min(totalBytes - assignedBytes, DownloadConfig.SEGMENT_CHUNK_SIZE);
			int base = 3 + 2 * piece;
			rangeBuffer.put(base, assignedBytes);
			rangeBuffer.put(base + 1, assignedBytes + interval);
			assignedBytes += interval;

			rangeBuffer.put(2, assignedBytes);
			return true;
		}
		return false;
	}

	private void writeElapsed(int elapsed)
	{
		if (configBuffer != null)
		{
			// Elapsed seconds are stored big-endian in two bytes, so the range is 0–65535; 300 s
			// is stored as bytes 1 and 44.
			configBuffer.put(0, (byte) (elapsed >> 8));
			configBuffer.put(1, (byte) elapsed);
		}
	}

	private int readElapsed()
	{
		if (configBuffer != null)
		{
			return ((configBuffer.get(0) << 8) & 0xFF00) | (configBuffer.get(1) & 0xFF);
		}
		// Returns -1 when no config file is mapped.
		return -1;
	}

	protected void setSegmentCount(int count)
	{
		if (configBuffer != null)
		{
			configBuffer.put(DownloadConfig.SEGMENT_COUNT_OFFSET, (byte) (count));
		}
	}

	public int getSegmentCount()
	{
		if (configBuffer != null)
		{
			return configBuffer.get(DownloadConfig.SEGMENT_COUNT_OFFSET) & 0xFF;
		}
		// Without a mapped config, one segment is assumed.
		return 1;
	}

	protected void setRangeStart(int piece, long start)
	{
		// Uses the same 3 + 2 * piece layout as allocateSegment.
		rangeBuffer.put(3 + 2 * piece, start);
	}

	protected void setRangeEnd(int piece, long end)
	{
		rangeBuffer.put(3 + 2 * piece + 1, end);
	}

	protected long getRangeStart(int piece)
	{
		return rangeBuffer.get(3 + 2 * piece);
	}

	protected long getRangeEnd(int piece)
	{
		return rangeBuffer.get(3 + 2 * piece + 1);
	}
}
