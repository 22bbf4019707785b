/*
 * Parses a phone-credit recharge response: the parent class reads the common part first, and only
 * when that reports success is the "cellRecharge" object under "pri" handed to CellRechargeBean.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 话费充值信息
 */
public class CellRechargeInfo extends PublicBean<CellRechargeInfo> {

    public CellRechargeBean cellRecharge;

    @Override
    public CellRechargeInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (isSuccess()) {
            JSONObject privateObj = jsonObj.optJSONObject("pri");
            if (privateObj != null) {
                JSONObject cellRechargeObj = privateObj.optJSONObject("cellRecharge");
                // cellRechargeObj can be null when "pri" lacks that key, and it is passed on
                // unchecked.
                cellRecharge = new CellRechargeBean().parse(cellRechargeObj);
            }
        }
        return this;
    }
}
