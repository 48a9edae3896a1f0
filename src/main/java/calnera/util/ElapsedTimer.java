/*
 * Measures milliseconds since its own construction, using a private SystemClock.
 */
package calnera.util;

public class ElapsedTimer {

	private SystemClock clock;
	private long startTime = 0;

	public ElapsedTimer() {
		this(new SystemClock());
	}

	private ElapsedTimer(SystemClock clock) {
		this.clock = clock;
		// Elapsed time is the clock reading now minus this captured reading.
		this.startTime = this.clock.elapsedMillis();
	}

	public final long elapsed() {
		return clock.elapsedMillis() - startTime;
	}
}
