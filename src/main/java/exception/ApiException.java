/*
 * Unchecked exception that carries the backend's nonzero envelope code alongside its message, so
 * callers can branch on getCode.
 */
package exception;

/**
 * A backend answer whose envelope code is not 0; the message is the backend's msg.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
