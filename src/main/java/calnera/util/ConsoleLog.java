package calnera.util;

final class ConsoleLog implements LogSink {

	public final void info(Object source, String message) {
		StringBuffer sb = new StringBuffer();
		appendSource(sb, source);
        sb.append(message);
        String s = sb.toString();
        System.out.println(s);
    }

	public final void error(Object source, String message) {
		StringBuffer sb = new StringBuffer();
        sb.append("ERROR: ");
        appendSource(sb, source);
        sb.append(message);
        String s = sb.toString();
        System.out.println(s);
	}

    private static void appendSource(StringBuffer buffer, Object source) {
        if (source != null) {
            buffer.append('[');
            buffer.append(source.getClass());
            buffer.append("] ");
        }
    }
}
