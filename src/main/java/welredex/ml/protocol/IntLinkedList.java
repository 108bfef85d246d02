/*
 * Singly linked FIFO queue of ints with head and tail pointers. add appends at the tail, and
 * removeFirst takes from the head.
 */
package welredex.ml.protocol;

class IntLinkedList {

    private static class Node {
        public Node(int element, Node next) {
            this.el = element;
            this.next = next;
        }

        public int el;
        public Node next;
    }

    public IntLinkedList() {
    }

    public void add(int element) {

        Node newNode = new Node(element, null);
        if (null != _tail) {
            _tail.next = newNode;
            _tail = newNode;
        } else {
            _head = newNode;
            _tail = newNode;
        }

        _size++;
    }

    public int size() {
        return _size;
    }

    /**
     * Needs a non-empty list, because on an empty one _head is null and the first read throws.
     * Removing the last node also clears _tail, so the next add restarts the list.
     */
    public int removeFirst() {
        int element = _head.el;
        
        _head = _head.next;
        --_size;

        if (_size == 0) {
            _head = null;
            _tail = null;
        }

        return element;
    }

    private Node _head = null; 
    private Node _tail = null;
    private int _size = 0;
}
