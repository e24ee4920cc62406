// Stand-in for the host framework (the game's ad framework): one ad request of a placement, whose
// status the agent reports and the host reads.
package com.norneVio;

import com.libVigame.VigameLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADParam implements Serializable {
    public static final String STATUS_LOAD_SUCCESS = "loadSuccess";
    public static final String STATUS_LOAD_FAIL = "loadFail";
    public static final String STATUS_OPEN_SUCCESS = "openSuccess";
    public static final String STATUS_OPEN_FAIL = "openFail";
    public static final String STATUS_CLICKED = "clicked";
    public static final String STATUS_CLOSED = "closed";

    private final String code;
    private final int id;
    private final HashMap<String, String> values = new HashMap<>();
    private final ArrayList<String> statuses = new ArrayList<>();

    public ADParam(String code, int id, Map<String, String> values) {
        this.code = code;
        this.id = id;
        if (values != null) {
            this.values.putAll(values);
        }
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    /** The value of the key, or "" when the host gave none. */
    public String getValue(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public void setStatusLoadSuccess() {
        setStatus(STATUS_LOAD_SUCCESS);
    }

    public void setStatusLoadFail() {
        setStatus(STATUS_LOAD_FAIL);
    }

    public void openSuccess() {
        setStatus(STATUS_OPEN_SUCCESS);
    }

    public void openFail() {
        setStatus(STATUS_OPEN_FAIL);
    }

    public void onClicked() {
        setStatus(STATUS_CLICKED);
    }

    public void setStatusClosed() {
        setStatus(STATUS_CLOSED);
    }

    /** The last status reported, or null before any. */
    public String getStatus() {
        return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1);
    }

    /** Every status reported, oldest first. */
    public List<String> getStatuses() {
        return statuses;
    }

    private void setStatus(String status) {
        statuses.add(status);
        VigameLog.i("ADParam", code + "#" + id + " " + status);
    }
}
