/*
 * Redraws the clock view and reposts clockView.refreshRunnable one second later, so the clock
 * redraws every second until the callback is removed.
 */
package cn.brirovia.batterysave.international;

class ClockRefreshRunnable implements Runnable {

	final NightClockActivity.ClockView clockView;
	
	ClockRefreshRunnable(NightClockActivity.ClockView clockView) {
		this.clockView = clockView;
	}

	@Override
	public void run() {
		clockView.postInvalidate();
		clockView.handler.postDelayed(clockView.refreshRunnable, 1000);
	}
	
}
