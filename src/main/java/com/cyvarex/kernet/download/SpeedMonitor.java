/*
 * Background thread that, every interval, computes a download speed and passes it, with the task's
 * byte counts, to the listener's onProgress. Bytes reported through addBytes go into per-interval
 * slots. Until the window fills, speed is the bytes so far divided by the elapsed time. After that
 * it is the window's sum divided by the window length, with the slots shifted left on each tick.
 * The task stops the thread with halt and interrupt.
 */
package com.cyvarex.kernet.download;

import com.cyvarex.kercore.debug.KCLog;

class SpeedMonitor extends Thread
{
	private boolean running = true;
	private long[] slotBytes;
	private int currentSlot;
	DownloadTask task;

	public SpeedMonitor(DownloadTask task)
	{
		this.task = task;
		// One extra slot keeps index getSlotCount() valid; 7 slots need an array of 8.
		slotBytes = new long[getSlotCount() + 1];
	}

	private DownloadConfig getConfig()
	{
		return task.config;
	}

	private long getDownloaded()
	{
		return task.downloadedBytes;
	}

	private DownloadListener2 getListener()
	{
		return task.listener;
	}

	private long getTotal()
	{
		return task.totalBytes;
	}

	public int getSlotCount()
	{
		int count = getConfig().getWindowMillis() / getConfig().getIntervalMillis() - 1;
		return count;
	}

	void halt()
	{
		this.running = false;
	}

	@Override
	public void run()
	{
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		long start = System.currentTimeMillis();
		while (running)
		{
			try
			{
				Thread.sleep(getConfig().getIntervalMillis());
				// Nothing is reported until some bytes have arrived.
				if (getDownloaded() > 0)
				{
					int speedBps = 0;
					if (currentSlot == getSlotCount())
					{
						long total = 0;
						synchronized (this)
						{
							for (int i = 0; i < getSlotCount(); i++)
							{
								total += slotBytes[i];
								slotBytes[i] = slotBytes[i + 1];
							}
							total += slotBytes[getSlotCount()];
							slotBytes[getSlotCount()] = 0;
						}
						// A full window of 800000 bytes over 8000 ms gives 100000 B/s.
						speedBps = (int) (total * 1000 / getConfig().getWindowMillis());
					}
					else
					{
						long bytes = 0;
						for (int i = 0; i <= currentSlot; i++)
						{
							bytes += slotBytes[i];
						}
						long interval = System.currentTimeMillis() - start;
						speedBps = (int) (bytes * 1000 / interval);
						if (interval > getConfig().getWindowMillis())
						{
							currentSlot = getSlotCount();
						}
						else
						{
							// At 3500 ms elapsed with a 1000 ms interval, new bytes go to slot 3.
							currentSlot = (int) (interval / getConfig().getIntervalMillis());
						}
					}
					try
					{
						getListener().onProgress(getDownloaded(), getTotal(), speedBps);
					}
					catch (Exception e)
					{
						if (KCLog.DEBUG)
							e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Synchronized with the slot shift in run, so added bytes are not lost mid-shift.
	 */
	synchronized void addBytes(int numBytes)
	{
		slotBytes[currentSlot] += numBytes;
	}
}
