/*
 * Log sink that prints each message as one line on standard output. error prefixes the line with
 * ERROR:, and a non-null source adds its class in brackets.
 */
package calnera.util;

final class ConsoleLog implements LogSink {

	public final void info(Object source, String message) {
		StringBuffer sb = new StringBuffer();
		appendSource(sb, source);
        sb.append(message);
        System.out.println(sb.toString());
    }

	public final void error(Object source, String message) {
		StringBuffer sb = new StringBuffer();
        sb.append("ERROR: ");
        appendSource(sb, source);
        sb.append(message);
        System.out.println(sb.toString());
	}

    private static void appendSource(StringBuffer buffer, Object source) {
        if (source != null) {
            buffer.append('[');
            // Appends the Class object, whose string form is the word class followed by the fully
            // qualified name.
            buffer.append(source.getClass());
            buffer.append("] ");
        }
    }
}
