/*
 * Single-method contract mapping a keyword and a template to a String.
 */
package util.logging;

public interface KeyValueResolver {
    String resolve(String keyword, String template);
}
