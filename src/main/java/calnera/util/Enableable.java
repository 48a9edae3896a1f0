/*
 * Lets an object report whether it is currently enabled.
 */
package calnera.util;

public interface Enableable {

    boolean isEnabled();
}
