/*
 * Adds nothing to Response, so only code and msg are read.
 */
package com.fenlerio.sdkall.response;

public class RequestCostRespose extends Response {
}
