/*
 * Lets an object expose an associated target object.
 */
package calnera.util;

public interface Targetable {

    Object target();
}
