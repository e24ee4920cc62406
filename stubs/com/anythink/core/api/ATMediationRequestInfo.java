// Stand-in for the ad SDK: a network's own ids, asked directly when the mediation config is missing.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    private final String network;
    private final String appId;
    private final String placementId;
    private String adSourceId;

    protected ATMediationRequestInfo(String network, String appId, String placementId) {
        this.network = network;
        this.appId = appId;
        this.placementId = placementId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    @Override
    public String toString() {
        return network + "{appId=" + appId + ", placementId=" + placementId + ", adSourceId=" + adSourceId + "}";
    }
}
