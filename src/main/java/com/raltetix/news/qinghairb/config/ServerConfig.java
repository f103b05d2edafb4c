/*
 * Single global holder of the server address; the field is public and volatile, so a change is
 * seen by every thread on its next read.
 */
package com.raltetix.news.qinghairb.config;

/**
 * The one setting that names the back end. The hosts written in the code are placeholders: the
 * network client (ApiFactory) sends every request to this server, keeping path and query, and the
 * H5 pages are built on it too. By default it is the stand-in back end on this machine; tests point
 * it at their own server.
 */
public class ServerConfig {
    /** Scheme, host and port of the server, ending in "/". */
    public static volatile String serverUrl = "http://localhost:8360/";

    private static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    /** The server without the trailing "/", for callers that append "/page". */
    public String getBaseUrl() {
        String url = serverUrl;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
