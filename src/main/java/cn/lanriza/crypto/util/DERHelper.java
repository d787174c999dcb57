/*
 * Converts raw fixed-width signatures and public key parts to and from ASN.1 DER encodings.
 * convertDERSign and convertSM2SignatrueToDER move a 64-byte r||s signature out of and into a
 * SEQUENCE of two INTEGERs. serializePublicKey uses serialize0x02 to build a SEQUENCE of two
 * INTEGERs from a modulus and an exponent, and parsePublicKey reads one back, with getLength
 * decoding each short-form or long-form length. Under two's-complement INTEGER rules, a 0x00 byte
 * is added when a value's top bit is set and is dropped again on parse.
 */
package cn.lanriza.crypto.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DERHelper {
    
    /**
     * The result holds r in bytes 0-31 and s in bytes 32-63. Each INTEGER may be exactly 32 bytes,
     * 33 bytes with a leading sign byte, or 1 to 31 bytes.
     */
    public static byte[] convertDERSign(byte[] der) {
        byte[] bytes = new byte[64];
        // Inputs of 64 bytes or fewer are rejected before any INTEGER is read.
        Checker.checkArgument(der != null && der.length > 64, "illegal der: %s", Hex.encode(der));
        int offset = 0;
        // Sequence length up to 0x46: each INTEGER is 2 header bytes plus at most 33 content bytes,
        // so the total runs up to 70.
        Checker.checkArgument(der[offset] == 0x30 && (der[1] > 0 && der[1] <= 0x46), "illegal der sign.");
        offset+=2;
        for(int i=0;i<2;i++){
            Checker.checkArgument(der[offset] == 0x02, "illegal der sign.");
            // The pre-increment moves offset onto the INTEGER length byte, and that byte picks the
            // case.
            switch (der[++offset]) {
                case 0x20: {
                    offset++;
                    System.arraycopy(der, offset, bytes, i*32, 32);
                    offset+=32;
                    break;
                }
                case 0x21: {
                    offset++; 
                    // Length 0x21 means a 0x00 sign byte comes before the 32 value bytes, and
                    // offset+1 skips it.
                    System.arraycopy(der, offset+1, bytes, i*32, 32);
                    offset+=33;
                    break;
                }
                default: {
                    int len = der[offset];
                    // Any other length outside 1..31 is refused, including length bytes of 0x80
                    // and above, which read as negative.
                    if (len < 1 || len > 0x1F) {
                        throw new IllegalArgumentException("illegal der sign.");
                    }
                    offset++;
                    // A shorter INTEGER is right-aligned in its 32-byte half, zero-filled in front.
                    System.arraycopy(der, offset, bytes, i*32 + 32 - len, len);
                    offset+=len;
                    break;
                }
            }
        }
        return bytes;
    }

    public static byte[] convertSM2SignatrueToDER(byte[] sign) {
        // Expects r then s, 32 bytes each; a shorter input fails the bounds check in subBytes. The
        // output is 0x30, the content length, then two INTEGERs.
        ByteBuffer signatrue = new ByteBuffer(sign);
        // cr, cs 32 bytes
        int length = 68; // 32*2 +2 +2
        byte[] cr = signatrue.subBytes(0, 32);
        byte[] cs = signatrue.subBytes(32, 64);
        // A first byte with its top bit set would make the value read as negative, so a 0x00 byte
        // is put in front. For example, r starting 0x9A and s starting 0x12 give length 69 and a
        // 71-byte array.
        length += cr[0] < 0 ? 1 : 0;
        length += cs[0] < 0 ? 1 : 0;
        byte[] der = new byte[length+2];
        int offset = 0;
        der[offset] = 0x30;
        offset++;
        der[offset] = (byte)(length&0xFF);
        offset++;
        der[offset] = 0x02;
        offset++;
        if(cr[0] < 0){
            der[offset] = (byte)((cr.length+1)&0xFF);
            offset++;
            der[offset] = 0x0;
            offset++;
            System.arraycopy(cr, 0, der, offset, cr.length);
            // This is the absolute position after 0x30, the length, 0x02, the length, 0x00 and the
            // 32 bytes of r, which is 37.
            offset=cr.length+5;
        }else{
            der[offset] = (byte)((cr.length)&0xFF);
            offset++;
            System.arraycopy(cr, 0, der, offset, cr.length);
            // Without the pad byte, r ends at index 35, so the tag of s goes at 36.
            offset=cr.length+4;
        }
        der[offset] = 0x02;
        offset++;
        if(cs[0] < 0){
            der[offset] = (byte)((cs.length+1)&0xFF);
            offset++;
            der[offset] = 0x0;
            offset++;
            System.arraycopy(cs, 0, der, offset, cs.length);
            offset+=cr.length;
        }else{
            der[offset] = (byte)((cs.length)&0xFF);
            offset++;
            System.arraycopy(cs, 0, der, offset, cs.length);
            offset+=cr.length;
        }
        return der;
    }


    public static  byte[] serializePublicKey(byte[] modulus, byte[] exponent){
        // Builds SEQUENCE { INTEGER modulus, INTEGER exponent }, with the outer length in DER
        // form.
        byte[] smodulus = serialize0x02(modulus);
        byte[] sexponent = serialize0x02(exponent);
        int len = smodulus.length + sexponent.length;
        // BigInteger gives the length as minimal two's-complement bytes, so 200 becomes 00 C8 and
        // 256 becomes 01 00. i counts the 0x30 tag plus the length bytes: 3 for 200 (30 81 C8) and
        // 4 for 256 (30 82 01 00).
        byte[] blen = BigInteger.valueOf(len).toByteArray();
        int i = blen.length + 1;
        i += blen[0]!=0 && blen.length>1 ? 1 : 0;

        byte[] derPublicKey = new byte[i + len];
        int offset = 0;
        // derPublicKey[0]
        derPublicKey[offset] = 0x30;
        offset ++;
        // Lengths 1 to 127 fit in one byte (short form).
        if(blen[0]!=0 && blen.length<=1){
            System.arraycopy(blen, 0, derPublicKey, offset, 1);
            offset++;
        }else{
            int lblen = blen[0]!=0?blen.length:blen.length-1;
            // In long form, 0x80 is combined with the count of length bytes, and the 0x00 sign
            // byte from toByteArray is left out. So 200 encodes as 81 C8.
            derPublicKey[offset] = (byte)(lblen ^ 0x80);
            offset++;
            System.arraycopy(blen, (blen[0]!=0?0:1), derPublicKey, offset, lblen);
            // 0x30+len
            offset = lblen+2;
        }
        System.arraycopy(smodulus, 0, derPublicKey, offset, smodulus.length);
        offset += smodulus.length;
        System.arraycopy(sexponent, 0, derPublicKey, offset, sexponent.length);

        return derPublicKey;
    }

    /**
     * Returns an unmodifiable list of modulus then exponent, each without a leading 0x00 sign
     * byte.
     */
    public static List<byte[]> parsePublicKey(byte[] derPublicKey) {
        Checker.checkNotNull(derPublicKey, "public key must not be null.");
        int offset = 0;
        Checker.checkArgument(derPublicKey.length > 64 && derPublicKey[offset] == 0x30,
                "the length of publicKey less than 1 or derPublicKey[0] != 0x30.");
        offset ++;
        List<Integer> lists = getLength(derPublicKey, offset);
        int len = lists.get(0);
        offset = lists.get(1);
        // The outer length must cover exactly the remaining bytes, so extra trailing data or a
        // truncated key fails this check.
        Checker.checkState(derPublicKey.length-offset == len, "illegal der public key.");
        Checker.checkState(derPublicKey[offset] == 0x02, "illegal der public key, index: %d != 0x02.", offset);
        offset++;
        lists = getLength(derPublicKey, offset);
        len = lists.get(0);
        offset = lists.get(1);
        // A leading zero is the two's-complement pad added by serialize0x02. Skipping it also
        // shortens the copied value by one byte.
        if(derPublicKey[offset] == 0){
            offset++;
            len --;
        }
        byte[] modulus = new byte[len];
        System.arraycopy(derPublicKey, offset, modulus, 0, len);
        offset += len;
        Checker.checkState(derPublicKey[offset] == 0x02, "illegal der public key, index: %d != 0x02.", offset);
        offset ++;
        lists = getLength(derPublicKey, offset);
        len = lists.get(0);
        offset = lists.get(1);
        if(derPublicKey[offset] == 0){
            offset++;
            len --;
        }
        byte[] exponent = new byte[len];
        System.arraycopy(derPublicKey, offset, exponent, 0, len);
        List<byte[]> publicKey = new ArrayList<>();
        publicKey.add(modulus);
        publicKey.add(exponent);
        return Collections.unmodifiableList(publicKey);
    }

    /**
     * Returns [length, index of the first content byte]. In short form, 0x40 gives [64, offset+1].
     * In long form, 82 01 00 has two length bytes, combined big-endian into 256, and content
     * starts at offset+3.
     */
    static List<Integer> getLength(byte[] bytes, int offset){
        int i;
        int llen;
        int len = 0;
        if(bytes[offset] < 0){
            llen = bytes[offset] & 0x7F;
            offset ++;
            for(int j=0;j<llen;j++){
                // The mask reads each length byte as unsigned.
                int tmp = bytes[offset+j]&0xFF;
                len |= (tmp << (llen-1-j) * 8);
            }
            i = offset + llen;
        }else{
            len = bytes[offset];
            i = ++offset;
        }
        List<Integer> lists = new ArrayList<>();
        lists.add(len);
        lists.add(i);
        return Collections.unmodifiableList(lists);
    }

    /**
     * Encodes bytes as a DER INTEGER: tag 0x02, then the length, then a 0x00 pad if the top bit is
     * set, then the bytes. A 256-byte value starting 0xC1 gets length 257, encoded 82 01 01, in
     * 261 bytes in all.
     */
    static byte[] serialize0x02(byte[] bytes){
        int len = bytes.length;
        len += bytes[0] < 0 ? 1 : 0;
        byte[] blen = BigInteger.valueOf(len).toByteArray();
        // i counts the length bytes after the tag: 1 in short form, otherwise the count byte plus
        // the significant length bytes. That makes 2 for 00 C8 and 3 for 01 01.
        int i = blen.length == 1 ? (blen[0]!=0?blen.length:blen.length-1) :
                blen.length + ((blen[0]!=0 && blen.length>1) ? 1 : 0);
        byte[] sbytes = new byte[len+i+1];
        int offset = 0;
        sbytes[offset] = 0x02;
        offset ++;
        if(blen[0]!=0 && blen.length<=1){
            System.arraycopy(blen, 0, sbytes, offset, 1);
            offset++;
        }else{
            int lblen = blen[0]!=0?blen.length:blen.length-1;
            sbytes[offset] = (byte)(lblen ^ 0x80);
            offset++;
            System.arraycopy(blen, (blen[0]!=0?0:1), sbytes, offset, lblen);
            // 0x02+len
            offset = lblen+2;
        }
        if(bytes[0] < 0){
            sbytes[offset] = 0x00;
            offset ++;
        }
        System.arraycopy(bytes, 0, sbytes, offset, bytes.length);
        return sbytes;
    }

}
