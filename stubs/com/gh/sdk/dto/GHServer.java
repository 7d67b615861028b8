/*
 * Stand-in for the channel SDK (see com.hy.sdk.HYSDK): the answer to a server check.
 */
package com.gh.sdk.dto;

public class GHServer {
    private final boolean success;
    private final String server;

    public GHServer(boolean success, String server) {
        this.success = success;
        this.server = server;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getServer() {
        return server;
    }
}
