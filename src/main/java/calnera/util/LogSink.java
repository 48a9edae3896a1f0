/*
 * Destination for informational and error messages tagged with a source object.
 */
package calnera.util;

public interface LogSink {

	void info(Object source, String message);
	
	void error(Object source, String message);
}
