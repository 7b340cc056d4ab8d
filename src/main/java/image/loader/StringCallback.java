/*
 * Single-method callback that hands back one String result.
 */
package image.loader;

public interface StringCallback {
    void onResult(String result);
}
