/*
 * Singly linked list with head and tail pointers and a size counter, so add is constant time while
 * get and removal walk from the head. ListCursor reads head directly, and tail is kept so that
 * appends need no walk. Values are compared with equals when removing by value.
 */
package calnera.util;

public final class ObjectList {

    protected Node head;
    private Node tail;
    private int size;

    public ObjectList() {
        this(null);
    }

    private ObjectList(ObjectList original) {
    }

    public final void add(Object value) {
        Node node = new Node(value);
        size++;

        // The first node becomes both head and tail.
        if (head == null) {
            head = node;
            tail = head;
        } else {
            tail.next = node;
            tail = node;
        }
    }

    public final Object peekLast() {
        // On an empty list tail is null, so this throws NullPointerException.
        return tail.value;
    }

    public final Object get(int index) {
        int i = 0;
        Node node = head;

        // There is no bounds check: an index at or past size walks off the chain into
        // NullPointerException, and a negative index returns the head.
        while (i < index) {
            i++;
            node = node.next;
        }
        return node.value;
    }

    public final Object remove(Object value) {
        // Removes only the first element whose equals matches, or returns null when none does.
        int index = indexOf(value);
        if (index < 0) {
            return null;
        }
        return removeAt(index);
    }

    private int indexOf(Object target) {
        int index = -1;

        for (Node node = head; node != null; node = node.next) {
            index++;
            if (node.value.equals(target)) {
                return index;
            }
        }
        return -1;
    }

    public final Object removeAt(int index) {
        if (size <= 0) {
            throw new ArrayIndexOutOfBoundsException("list is empty");
        }

        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + size);
        }

        if (index == 0) {
            Object value = head.value;

            // Removing the only node goes through clear, so tail is reset too.
            if (head.next == null) {
                clear();
            } else {
                head = head.next;
                size--;
            }
            return value;
        }

        int i = 0;
        Node prev = head;
        Node node = head;

        // Stops with node at the index and prev just before it. For example, removing index 2 from
        // a,b,c ends with prev b and node c.
        while (i < index && node != null) {
            i++;
            prev = node;
            node = node.next;
        }

        // The size check already catches indices that are too large, so this mainly rejects
        // negative ones, where the loop never runs and i stays 0.
        if (index != i) {
            throw new ArrayIndexOutOfBoundsException(index + " not found");
        }

        // delete node
        if (node.next == null) {
            // Removing the last node moves tail back to the previous node.
            tail = prev;
            tail.next = null;
        } else {
            prev.next = node.next;
        }
        size--;

        return node.value;
    }

    public final int size() {
        return size;
    }

    public final void clear() {
        size = 0;
        head = null;
        tail = null;
    }

    public final Cursor iterator() {
        return new ListCursor(this);
    }

    public final String toString() {
        // Formats the list as "[a,b,c]" using each value's toString.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (Node node = head; node != null; node = node.next) {
            if (node != head) {
                buffer.append(",");
            }
            buffer.append(node.value.toString());
        }
        buffer.append("]");
        return buffer.toString();
    }
}
