// Stand-in for the ad SDK: why an ad could not load or show.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** The whole error as text. */
    public String printStackTrace() {
        return "code:[ " + code + " ] desc:[ " + desc + " ]";
    }
}
