/*
 * A growable byte array: the constructors seed it from raw bytes, from an object's string form or
 * from a format string, and each append copies the old contents and the new bytes into a fresh
 * array. Reads slice ranges out through subBytes, which the index helpers and subInteger call.
 * Text is encoded with the platform default charset.
 */
package cn.lanriza.crypto.util;

public final class ByteBuffer {

    private byte[] bytes;

    public ByteBuffer(){
        bytes = new byte[0];
    }

    public ByteBuffer(byte[] bytes){
        this.bytes = Checker.checkNotNull(bytes);
    }

    public ByteBuffer(Object obj){
        Checker.checkNotNull(obj);
        this.bytes = String.valueOf(obj).getBytes();
    }

    public ByteBuffer(String format, Object... args){
        Checker.checkNotNull(format);
        this.bytes = String.format(format, args).getBytes();
    }

    /**
     * Every other append overload ends here, so the read of this.bytes and the swap to the joined
     * array happen under one lock.
     */
    public synchronized ByteBuffer append(byte[] bytes){
        Checker.checkNotNull(bytes);
        byte[] newbytes = new byte[bytes.length+this.bytes.length];
        System.arraycopy(this.bytes, 0, newbytes, 0, this.bytes.length);
        System.arraycopy(bytes, 0, newbytes, this.bytes.length, bytes.length);
        this.bytes = newbytes;
        return this;
    }

    public ByteBuffer append(Object obj) {
        Checker.checkNotNull(obj);
        byte[] bytes = String.valueOf(obj).getBytes();
        return append(bytes);
    }

    /**
     * Appends four big-endian bytes, so 0x01020304 appends 01 02 03 04.
     */
    public ByteBuffer appendWithInteger(int integer){
        byte[] res = new byte[]{(byte)(integer >>> 24), (byte)(integer >>> 16&0xFF),
                (byte)(integer >>> 8&0xFF), (byte)(integer&0xFF)};
        return append(res);
    }

    public ByteBuffer append(String format, Object... args){
        Checker.checkNotNull(format);
        String str = String.format(format, args);
        byte[] bytes = str.getBytes();
        return append(bytes);
    }

    /**
     * Only the upper bounds are checked. endIndex is exclusive, so subBytes(2, 5) on a 6-byte
     * buffer returns bytes 2, 3 and 4.
     */
    public synchronized byte[] subBytes(int beginIndex, int endIndex){
    	Checker.checkArgument(beginIndex <= this.bytes.length && endIndex <= this.bytes.length,
    			"out of index[beginIndex=%d, endIndex=%d]", beginIndex, endIndex);
        byte[] bytes;
        if(beginIndex == endIndex){
            bytes = new byte[0];
        } else {
            bytes = new byte[endIndex-beginIndex];
            System.arraycopy(this.bytes, beginIndex, bytes, 0, endIndex-beginIndex);
        }
        return bytes;
    }

    public int subInteger(int beginIndex, int endIndex){
        byte[] len = subBytes(beginIndex, endIndex);
        // Reads the slice as decimal text, so bytes "42" give 42. Non-digit content makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(new String(len));
    }

    public byte[] subBytesToIndex(int index){
        return subBytes(0, index);
    }

    public byte[] subBytesFromIndex(int index){
        return subBytes(index, bytes.length);
    }

    public synchronized int length(){
        return bytes.length;
    }

    public synchronized byte[] toBytes(){
        // Returns the backing array itself, so writes to the result show in this buffer until the
        // next append replaces the array.
        return bytes;
    }

}
