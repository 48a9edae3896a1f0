/*
 * Reports milliseconds elapsed since this clock instance was created.
 */
package calnera.util;

public final class SystemClock {

	private long startTime = System.currentTimeMillis();

	public final long elapsedMillis() {
		long endTime = System.currentTimeMillis();
		return endTime - startTime;
	}
}
