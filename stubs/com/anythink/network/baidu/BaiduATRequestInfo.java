// Stand-in for the ad SDK: the baidu network's ids for a splash without mediation config.
package com.anythink.network.baidu;

import com.anythink.core.api.ATMediationRequestInfo;

public class BaiduATRequestInfo extends ATMediationRequestInfo {
    public BaiduATRequestInfo(String appId, String placementId) {
        super("baidu", appId, placementId);
    }
}
