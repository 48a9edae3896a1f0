/*
 * One link of ObjectList's singly linked chain: a value and the next node.
 */
package calnera.util;

public final class Node {

    Object value;
    Node next;

    Node(Object value) {
        this.value = value;
    }
}
