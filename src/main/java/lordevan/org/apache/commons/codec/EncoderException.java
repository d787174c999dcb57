package lordevan.org.apache.commons.codec;

/**
 * Thrown when an Encoder has encountered a failure condition during an encode.
 */
public class EncoderException extends Exception {

    public EncoderException() {
        super();
    }

    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public EncoderException(Throwable cause) {
        super(cause);
    }
}
