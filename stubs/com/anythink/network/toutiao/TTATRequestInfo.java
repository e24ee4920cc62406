// Stand-in for the ad SDK: the toutiao network's ids for a splash without mediation config.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    private final boolean isTemplate;

    public TTATRequestInfo(String appId, String placementId, boolean isTemplate) {
        super("toutiao", appId, placementId);
        this.isTemplate = isTemplate;
    }

    @Override
    public String toString() {
        return super.toString() + " template=" + isTemplate;
    }
}
