/*
 * Stand-in for the channel SDK (see com.hy.sdk.HYSDK): the game server a login is for.
 */
package com.gh.sdk.dto;

public class Server {
}
