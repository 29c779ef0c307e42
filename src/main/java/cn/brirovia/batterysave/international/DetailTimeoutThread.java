/*
 * Polls once a second on its own thread and finishes CustomSaveDetail after a period of
 * inactivity. A newer lastActionTime postpones the close.
 */
package cn.brirovia.batterysave.international;

/**
 * 距离 lastActionTime 达10秒时关闭详细界面。
 */ 
class DetailTimeoutThread extends Thread {

	final CustomSaveDetail activity;
	
	DetailTimeoutThread(CustomSaveDetail activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean running = true;
		while (running) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The check runs after each sleep, so the close comes between 10 and about 11 seconds
			// after the last action. An interrupt only cuts one wait short.
			if (System.currentTimeMillis() - activity.lastActionTime >= 10000) {
				running = false;
				activity.finish();
			}
		}
	}

}
