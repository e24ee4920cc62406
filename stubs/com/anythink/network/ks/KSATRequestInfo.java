// Stand-in for the ad SDK: the ks network's ids for a splash without mediation config.
package com.anythink.network.ks;

import com.anythink.core.api.ATMediationRequestInfo;

public class KSATRequestInfo extends ATMediationRequestInfo {
    public KSATRequestInfo(String appId, String placementId) {
        super("ks", appId, placementId);
    }
}
