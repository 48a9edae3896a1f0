/*
 * Timer whose cycleFraction forms a triangle wave over its period. It falls from 1 toward 0 in
 * even cycles and rises from 0 in odd ones. With a period of 1000, elapsed 250 gives 0.75 and
 * elapsed 1250 gives 0.25.
 */
package calnera.util;

public final class PeriodicTimer extends ElapsedTimer {

    private long period = 1000;

    public PeriodicTimer(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("negativ time:" + (-millis));
        }
        this.period = millis;
    }

    public final float cycleFraction() {
        long elapsed = elapsed();
        float fraction = (float) (elapsed % period) / period;

        if (((elapsed / period) & 1) == 1) {
            return fraction;
        }
        return 1 - fraction;
    }
}
