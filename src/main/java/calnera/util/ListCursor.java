/*
 * Walks an ObjectList forward from the head node it sees at creation. It reads the list's nodes
 * directly, so changes made during iteration show through.
 */
package calnera.util;

final class ListCursor implements Cursor {
	private ObjectList list;
	private Node node;
	private int index;
	
	ListCursor(ObjectList list) {
        index = -1;
		this.list = list;
		this.node = this.list.head;
	}
	
	public final boolean hasNext() {
		return node != null;
	}
	
	public final Object next() {
		// There is no end check, so calling next after hasNext returns false throws
		// NullPointerException.
		Object value = node.value;
		node = node.next;
		index++;
		return value;
	}
}
