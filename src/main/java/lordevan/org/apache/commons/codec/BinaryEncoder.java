package lordevan.org.apache.commons.codec;

/**
 * Defines common encoding methods for byte array encoders.
 *
 */
public interface BinaryEncoder extends Encoder {

    /**
     * Encodes a byte array and return the encoded data
     * as a byte array.
     *
     * @param pArray Data for the encoder
     *
     * @return A byte array containing the encoded data
     *
     * @throws EncoderException The encoder thrown if the encoder
     * has encountered a failure condition during the encode.
     */
    byte[] encode(byte[] pArray) throws EncoderException;

}
