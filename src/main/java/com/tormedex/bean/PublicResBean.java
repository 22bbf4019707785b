package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * The common "pub" part of a server answer. Status 0 means success.
 */
public class PublicResBean extends BaseBean<PublicResBean> {

    /**
     * Stays -1 until parsed, and also when "status" is missing, so a missing status never counts
     * as success.
     */
    public int status = -1;
    public String msg = "";

    @Override
    public PublicResBean parseJSON(JSONObject jsonObject) {
        status = jsonObject.optInt("status", -1);
        msg = jsonObject.optString("msg");
        return this;
    }

    public boolean isSuccess() {
        return status == 0;
    }
}
