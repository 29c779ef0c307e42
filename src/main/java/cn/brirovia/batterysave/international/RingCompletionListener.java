/*
 * When playback completes, stops and then releases the MediaPlayer given at construction, rather
 * than the callback's argument. After release that player must not be used again.
 */
package cn.brirovia.batterysave.international;

import android.media.MediaPlayer;

class RingCompletionListener implements MediaPlayer.OnCompletionListener {

	final NightClockActivity.PlayRingService service;
	final MediaPlayer player;

	RingCompletionListener(NightClockActivity.PlayRingService service, MediaPlayer player) {
		this.service = service;
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.stop();
		player.release();
	}

}
