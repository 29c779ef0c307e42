package cn.brirovia.batterysave.international;

class AnimationRunnable implements Runnable {

	int frame = 0;
	final BatterySaveActivityModify activity;
	
	AnimationRunnable(BatterySaveActivityModify activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs until chargingNow is cleared. The frame wraps at 100 and is sent to chargeAnimationHandler,
		// which only uses frame % 3.
		while (activity.chargingNow) {
			frame++;
			if (frame == 100)
				frame = 0;
			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.chargeAnimationHandler.sendEmptyMessage(frame);
		}
	}

}
