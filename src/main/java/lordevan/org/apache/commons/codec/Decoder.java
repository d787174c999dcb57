package lordevan.org.apache.commons.codec;

/**
 * Defines a decoding method for arbitrary objects.
 *
 */
interface Decoder {

    /**
     * Decodes an "encoded" Object and returns a "decoded" Object.
     *
     * @param pObject
     *            an object that we wish to decode
     *
     * @return an object that has been decoded
     *
     * @throws DecoderException
     *             if the object cannot be decoded
     */
    Object decode(Object pObject) throws DecoderException;

}
