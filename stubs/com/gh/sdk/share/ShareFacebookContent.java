/*
 * Stand-in for the channel SDK (see com.hy.sdk.HYSDK): what a share sends.
 */
package com.gh.sdk.share;

public class ShareFacebookContent {
    private String linkUrl;

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
