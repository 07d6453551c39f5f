/*
 * Runs a background daemon thread that keeps asking the runtime for garbage collection and
 * finalization, pausing sInterval milliseconds between rounds. startService creates the thread
 * only when none is held; stopService clears its running flag, so the loop ends after its current
 * pause.
 */
package com.drateto.android.phone.app.tab;

/**
 * 背景資源回收服務
 */
public class GCService {
	private static int sInterval = 5000;
	/**
	 * 設定背景資源回收服務呼叫的間隔
	 * @param millis
	 */
	public static void setInterval(int millis) {
		sInterval = millis;
	}
	/**
	 * 取得背景資源回收服務呼叫的間隔
	 * @return
	 */
	public static int getInterval() {
		return sInterval;
	}
	
	/**
	 * 執行Garbage Collect 的線程
	 */
	private static class GCThread extends Thread {
		private volatile boolean mRunningFlag = true;
		public GCThread() {
			super("GThread");
			this.setDaemon(true);
		}
		public void run() {
			super.run();
			while (mRunningFlag) {
				try {
					System.gc();
					System.runFinalization();
				}
				catch (Exception e) {
					
				}
				
				try {
					// sInterval is read again on every pass, so a call to setInterval changes the
					// very next pause.
					Thread.sleep(sInterval);					
				}
				catch (Exception e) {
					
				}
			}
		}
	}
		
	private static GCThread sThread = null;
	/**
	 * 啟動背景資源回收服務
	 */
	static synchronized void startService() {
		if (sThread == null) {
			sThread = new GCThread();
			sThread.start();
		}
	}
	
	/**
	 * 關閉背景資源回收服務
	 */
	static synchronized void stopService() {
		if (sThread != null) {
			sThread.mRunningFlag = false;
			sThread = null;
		}
	}
}
