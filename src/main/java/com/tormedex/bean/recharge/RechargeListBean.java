/*
 * Parses one recharge option: its money type and the money entries from moneyList, kept in the
 * order given.
 */
package com.tormedex.bean.recharge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一种充值方式及其金额列表
 */
public class RechargeListBean {

    /**
     * Not read from JSON; it starts false.
     */
    public boolean isSelected = false;

    /**
     * 0 goes to the cp list, any other value to the np list
     */
    public int selectMoneyType;

    /**
     * Calling parseJSON again appends to the entries already held.
     */
    private List<RechargeMoneyBean> rechargeMoneyList = new ArrayList<>();

    public RechargeListBean parseJSON(JSONObject jsonObject) {
        selectMoneyType = jsonObject.optInt("selectMoneyType");
        JSONArray moneyArray = jsonObject.optJSONArray("moneyList");
        if (moneyArray != null) {
            for (int i = 0; i < moneyArray.length(); i++) {
                // Each entry parses on its own; a null result is skipped, so the list can be
                // shorter than the array.
                RechargeMoneyBean moneyBean = new RechargeMoneyBean().parseJSON(moneyArray.optJSONObject(i));
                if (moneyBean != null) {
                    rechargeMoneyList.add(moneyBean);
                }
            }
        }
        return this;
    }

    public List<RechargeMoneyBean> getRechargeMoneyList() {
        return rechargeMoneyList;
    }
}
