/*
 * A single-method callback that reports a sign-in outcome as a status code, a message and typed
 * data.
 */
package callback;

/**
 * Result of a third-party sign-in: code 200 with the granted code or token as data, any other code
 * with a message.
 */
public interface AuthCallback<T> {

    void onResult(int code, String message, T data);
}
