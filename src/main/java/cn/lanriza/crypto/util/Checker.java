/*
 * Static precondition helpers that throw NullPointerException, IllegalArgumentException or
 * IllegalStateException when a check fails; checkNotNull returns its argument so the check can
 * wrap an assignment.
 */
package cn.lanriza.crypto.util;

/**
 * 参数与状态校验
 */
public final class Checker {

    private Checker() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * String.format runs only when the check fails, so a passing check does no formatting work.
     */
    public static <T> T checkNotNull(T reference, String message, Object... args) {
        if (reference == null) {
            throw new NullPointerException(String.format(message, args));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }

    public static void checkState(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalStateException(String.format(message, args));
        }
    }
}
