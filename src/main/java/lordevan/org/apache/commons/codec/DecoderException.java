package lordevan.org.apache.commons.codec;

/**
 * Thrown when a Decoder has encountered a failure condition during a decode.
 */
public class DecoderException extends Exception {

    public DecoderException() {
        super();
    }

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecoderException(Throwable cause) {
        super(cause);
    }
}
