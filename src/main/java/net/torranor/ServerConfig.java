/*
 * Base server URL; as a constant, it is inlined into callers.
 */
package net.torranor;

public class ServerConfig {
    public static final String SERVER_URL = "http://news-server.example/overseas/";
}
