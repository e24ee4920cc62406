// Stand-in for the host framework (the game's ad framework): an ad source's app id and key.
package com.norneVio;

public class ADSourceParam {
    private final String appId;
    private final String appKey;

    public ADSourceParam(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
