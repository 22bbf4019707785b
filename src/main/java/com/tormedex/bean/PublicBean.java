/*
 * Reads the common pub object of a server answer into publicBean and returns the bean itself as T;
 * success needs that part parsed with status 0.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * Base of the server answer beans: reads the common "pub" part.
 */
public class PublicBean<T> extends BaseBean<T> {

    public PublicResBean publicBean;

    @Override
    @SuppressWarnings("unchecked")
    public T parseJSON(JSONObject jsonObj) {
        // A null answer or one without pub leaves publicBean null, so isSuccess is false.
        JSONObject pubObj = jsonObj == null ? null : jsonObj.optJSONObject("pub");
        if (pubObj != null) {
            publicBean = new PublicResBean().parseJSON(pubObj);
        }
        return (T) this;
    }

    public boolean isSuccess() {
        return publicBean != null && publicBean.isSuccess();
    }
}
