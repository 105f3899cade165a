/*
 * Keeps a bounded number of values behind soft references, so the garbage collector may reclaim
 * them. A hash map gives lookup by key, and a doubly linked list orders the entries from most
 * recently used at the head to least recently used at the tail. Two sentinel nodes bracket the
 * list, so attach and detach never test for missing neighbours. A successful get or a put moves
 * its node to the head, and inserting a new key past capacity drops the tail node. A lookup that
 * finds its value already collected removes that entry.
 */
package com.dalvenix.adk.asyncloader;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class LRUWeakCache<K, V> implements ICache<K, V> {
    public static final int DEFAULT_CAPACITY = 16;
    private final int mCapacity;
    private final Node mHead;
    private HashMap<K, Node> mMap;
    private final Node mTail;

    class Node {
        K key;
        Node next;
        Node prev;
        SoftReference<V> ref;
    }

    public LRUWeakCache() {
        this(DEFAULT_CAPACITY);
    }

    public LRUWeakCache(int capacity) {
        this.mMap = new HashMap<>();
        // Capacity must be at least two; one or less is rejected.
        if (capacity <= 1) {
            throw new IllegalArgumentException("capacity must be great than one");
        }
        this.mCapacity = capacity;
        this.mHead = new Node();
        this.mTail = new Node();
        this.mHead.next = this.mTail;
        this.mTail.prev = this.mHead;
    }

    private void detach(Node node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
        node.next = null;
        node.prev = null;
    }

    /**
     * Links node immediately after the given node; with mHead this is the most recently used
     * position.
     */
    private void attach(Node dummy, Node node) {
        node.prev = dummy;
        node.next = dummy.next;
        node.next.prev = node;
        dummy.next = node;
    }

    // Inserts at the head and evicts the least recently used entry when over capacity.
    private void enqueue(Node node) {
        attach(this.mHead, node);
        // The map already holds the new key, so with capacity 16 the seventeenth distinct key
        // makes the size 17 and evicts exactly one tail entry.
        if (this.mMap.size() > this.mCapacity && this.mTail.prev != this.mHead) {
            this.mMap.remove(this.mTail.prev.key);
            detach(this.mTail.prev);
        }
    }

    public V get(K key) {
        Node node = this.mMap.get(key);
        if (node == null) {
            return null;
        }
        V result2 = node.ref.get();
        // The collector cleared the soft reference, so the stale node is dropped and a later put
        // builds a fresh one.
        if (result2 == null) {
            this.mMap.remove(key);
            if (!(node.prev == null || node.next == null)) {
                detach(node);
            }
            return null;
        }
        if (!(node.prev == null || node.next == null || node.prev == this.mHead)) {
            detach(node);
            attach(this.mHead, node);
        }
        return result2;
    }

    public void put(K key, V value) {
        if (key != null && value != null) {
            Node node = this.mMap.get(key);
            if (node != null) {
                // The existing node is reused, and a new soft reference is created only when the
                // value object differs.
                if (value != node.ref.get()) {
                    node.ref = new SoftReference<>(value);
                }
                node.key = key;
                if (node.prev != null && node.next != null && node.prev != this.mHead) {
                    detach(node);
                    attach(this.mHead, node);
                    return;
                }
                return;
            }
            node = new Node();
            node.key = key;
            node.ref = new SoftReference<>(value);
            this.mMap.put(key, node);
            enqueue(node);
        }
    }

    /**
     * Same as put, since every entry is already held softly.
     */
    public void putWeak(K key, V value) {
        put(key, value);
    }

    public void clear() {
        this.mMap.clear();
        this.mHead.next = this.mTail;
        this.mTail.prev = this.mHead;
    }

    public void release() {
    }

    /**
     * Evicts from the tail until at most capacity entries remain but leaves mCapacity unchanged,
     * so later puts can grow back to it; zero or less empties the cache.
     */
    public void shrink(int capacity) {
        if (capacity <= 0) {
            this.mMap.clear();
            this.mHead.next = this.mTail;
            this.mTail.prev = this.mHead;
            return;
        }
        while (this.mMap.size() > capacity && this.mTail.prev != this.mHead) {
            this.mMap.remove(this.mTail.prev.key);
            detach(this.mTail.prev);
        }
    }
}
