/*
 * Names each new thread with a fixed prefix and a counter starting at 1; the atomic counter keeps
 * the numbers distinct across concurrent calls.
 */
package net.prinevan.ad.view;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger mCount = new AtomicInteger(1);

	public final Thread newThread(Runnable run)
	{
		return new Thread(run, "GreenDroid thread #" + mCount.getAndIncrement());
	}
}
