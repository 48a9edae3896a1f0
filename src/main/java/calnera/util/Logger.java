/*
 * Static facade that forwards info and error messages to one sink, a ConsoleLog by default.
 * Nothing is forwarded while enabled is false.
 */
package calnera.util;

public final class Logger {

    private static boolean enabled = true;
	private static LogSink sink;

    static {
        sink = new ConsoleLog();
    }

    public static void info(String message) {
        // Messages without a source pass null as the source.
        info(null, message);
    }
    
    public static void info(Object source, String message) {
        if (!enabled) {
            return;
        }
        sink.info(source, message);
    }

    public static void error(Object source, String message) {
        if (!enabled) {
            return;
        }
        sink.error(source, message);
    }
}
