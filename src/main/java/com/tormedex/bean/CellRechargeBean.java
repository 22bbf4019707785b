package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 话费充值提示: what the reader's strip shows and the page a tap leads to.
 */
public class CellRechargeBean {

    private int type;
    private String title;
    private String message;
    private String url;

    /**
     * A missing object gives no prompt (null).
     */
    public CellRechargeBean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Absent fields become 0 for the type and empty strings for the texts, never null; the
        // same object is filled and returned.
        type = jsonObject.optInt("type");
        title = jsonObject.optString("title");
        message = jsonObject.optString("message");
        url = jsonObject.optString("url");
        return this;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
