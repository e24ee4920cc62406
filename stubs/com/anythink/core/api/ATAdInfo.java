// Stand-in for the ad SDK: what an ad callback says about the ad.
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    private final String placementId;
    private final Map<String, Object> customMap;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
        this.customMap = ATSDK.getPlacementCustomMap(placementId);
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", customMap=" + customMap + "}";
    }
}
