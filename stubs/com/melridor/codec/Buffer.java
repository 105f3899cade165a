// Stand-in for the maker's native Opus codec library (libjnopus, package com.melridor.codec), which
// no registry serves. Written from the app's callers.
package com.melridor.codec;

/**
 * A slice of data handed to or returned by a codec, with what the codec reports about a packet.
 */
public class Buffer {

    Object data;
    int offset;
    int length;
    int finalRange;
    long duration;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * The encoder's final range after the packet, for checking a decode against.
     */
    public int getFinalRange() {
        return finalRange;
    }

    /**
     * Milliseconds of audio in the packet.
     */
    public long getDuration() {
        return duration;
    }
}
