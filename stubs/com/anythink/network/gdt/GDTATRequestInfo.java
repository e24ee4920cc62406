// Stand-in for the ad SDK: the gdt network's ids for a splash without mediation config.
package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

public class GDTATRequestInfo extends ATMediationRequestInfo {
    public GDTATRequestInfo(String appId, String placementId) {
        super("gdt", appId, placementId);
    }
}
