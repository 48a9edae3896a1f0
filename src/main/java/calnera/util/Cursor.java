/*
 * Forward-only iteration: call hasNext before each next.
 */
package calnera.util;

public interface Cursor {

	boolean hasNext();

	Object next();
}
