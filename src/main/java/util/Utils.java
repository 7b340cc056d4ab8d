/*
 * Non-instantiable holder with no members; the private constructor blocks outside instances.
 */
package util;

public final class Utils {

    private Utils() {
    }
}
