/*
 * A two-outcome callback: a typed result on success, otherwise a message string.
 */
package callback;

/**
 * Result of one request of the qiaob client; a failure carries only its message.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(String msg);
}
