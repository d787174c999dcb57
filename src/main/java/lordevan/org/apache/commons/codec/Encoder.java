package lordevan.org.apache.commons.codec;

/**
 * Defines an encoding method for arbitrary objects.
 *
 */
interface Encoder {

    /**
     * Encodes an object and returns the encoded content
     * as an object.
     *
     * @param pObject An object to encode
     *
     * @return An "encoded" Object.
     *
     * @throws EncoderException if the object cannot be encoded
     */
    Object encode(Object pObject) throws EncoderException;

}
