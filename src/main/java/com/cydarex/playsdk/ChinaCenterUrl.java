/*
 * Parses stream URLs that start with one of two fixed rtmp or http prefixes into protocol, host
 * and optional port. It rebuilds them either as a cache key or as an address that points at a
 * resolved IP. parse must succeed before the getters and builders are used, since they read the
 * fields it sets; parse calls parseProtocol, which sets only the protocol.
 */
package com.cydarex.playsdk;

public class ChinaCenterUrl {
    private String protocol;
    private String host;
    /**
     * Null means the URL had no explicit port; it is kept as text so getUrlKey and toUrlValue
     * reproduce it exactly as written.
     */
    private String port = null;

    public String getHost() {
        return host;
    }
    public int getPort() {
        // Falls back to a default port when none was given: "rtmp" gives 1935, "http" gives 80,
        // and anything else gives 0.
        if (port == null) {
            if ("rtmp".equals(protocol)) return 1935;
            else if ("http".equals(protocol)) return 80;
            else return 0;
        }else {
            // Throws NumberFormatException if the text after the colon is not numeric, for example
            // "h:abc".
            return Integer.valueOf(port).intValue();
        }
    }
    public String getUrlKey() {
        StringBuilder url = new StringBuilder();
        url.append(protocol);
        url.append("://");
        url.append(host);
        if (port != null) {
            url.append(":");
            url.append(port);
        }
        return url.toString();
    }
    public boolean parse(String url) {
        if (!parseProtocol(url)) {
            return false;
        }
        // skip "<protocol>://" and keep only the host[:port] part
        String hostport = url.substring("://".length() + protocol.length());
        // Only the part before the first slash is kept, so "h:8080/live/a" becomes "h:8080".
        String urlArray[] = hostport.split("/");
        hostport = urlArray[0];
        if (hostport.contains(":")) {
            String strArray[] = hostport.split(":");
            // More than one colon, as in "h:1:2", is rejected rather than split arbitrarily.
            if (strArray.length != 2) {
                QLog.w("ERROR: strArray.length=%d", strArray.length);
                return false;
            }
            this.host = strArray[0];
            this.port = strArray[1];
        } else {
            this.host = hostport;
            this.port = null;
        }
        return true;
    }

    public boolean parseProtocol(String url) {
        if (url == null || url.isEmpty()) {
            QLog.w("path is empty");
            return false;
        }
        if (url.startsWith("rtmp://rtmpdist-w.live-cdn.example")) {
            protocol = "rtmp";
            return true;
        } else if (url.startsWith("http://hdl-w.live-cdn.example")){
            protocol = "http";
            return true;
        }
        QLog.w("path %s not match chinacenter format", url);
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(this.getClass().getName());
        sb.append("] ");

        sb.append("protocol=");
        sb.append(protocol);

        sb.append(" host=");
        sb.append(host);

        sb.append(" port=");
        sb.append(port);

        return sb.toString();
    }
    public String toUrlValue(String ip) {
        StringBuilder newAddr = new StringBuilder();
        newAddr.append(protocol);
        newAddr.append("://");
        if (port == null) {
            newAddr.append(ip);
            newAddr.append("/");
            newAddr.append(host);
        } else {
            newAddr.append(ip);
            newAddr.append(":");
            newAddr.append(port);
            newAddr.append("/");
            newAddr.append(host);
            newAddr.append(":");
            newAddr.append(port);
        }
        String strAddr = newAddr.toString();
        QLog.d("toIPUrl() -> newAddr=%s", strAddr);
        return strAddr;
    }
}
