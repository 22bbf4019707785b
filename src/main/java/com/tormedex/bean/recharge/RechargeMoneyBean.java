/*
 * Parses one recharge amount option, its corner tip texts and an expiry, and derives a layout type
 * from which bottom-right tips are present. parseJSON converts the relative expiry into an
 * absolute time in seconds and picks view_type; the getters then expose the parsed values.
 */
package com.tormedex.bean.recharge;

import android.text.TextUtils;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 充值金额个体Bean
 */
public class RechargeMoneyBean extends PublicBean<RechargeMoneyBean> {

    /**
     * Layout kinds chosen in parseJSON: 1 when both bottom-right tips are set, 2 when exactly one
     * is, 3 when neither is.
     */
    public static final int VIEW_LIPIN1 = 1;
    public static final int VIEW_LIPIN2 = 2;
    public static final int VIEW_LIPIN3 = 3;
    /**
     * 充值金额id
     */
    private String id;
    /**
     * 充值金额name
     */
    private String name;
    /**
     * 右上角提示
     */
    private String tipsTR;
    /**
     * 左下角提示
     */
    private String tipsBL;

    /**
     * 右下角提示
     */
    private String tipsBR;
    /**
     * 右下角提示2
     */
    private String tipsBR2;

    /**
     * 类型
     */
    private String type;
    private int recharge_num;
    /**
     * 过期时间
     */
    private long limit_time;
    private int view_type;
    /**
     * 是否选中
     */
    public boolean isSelected = false;

    @Override
    public RechargeMoneyBean parseJSON(JSONObject jsonObject) {
        // A null input gives null rather than this.
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        tipsTR = jsonObject.optString("tipsTR");
        tipsBL = jsonObject.optString("tipsBL");
        tipsBR = jsonObject.optString("tipsBR");
        tipsBR2 = jsonObject.optString("tipsBR2");
        type = jsonObject.optString("type");
        limit_time = jsonObject.optLong("limit_time");
        // The server sends seconds remaining; this makes it epoch seconds, e.g. 3600 with a
        // current time of 5,000 ms gives (3,600,000 + 5,000) / 1000 = 3605, with integer division
        // dropping the fraction. Zero or negative values are left unchanged.
        if (limit_time > 0) {
            limit_time = (limit_time * 1000 + System.currentTimeMillis()) / 1000;
        }
        recharge_num = jsonObject.optInt("recharge_num");

        // Example: tipsBR "x" and tipsBR2 "" falls to the else branch, giving VIEW_LIPIN2.
        if (TextUtils.isEmpty(tipsBR) && TextUtils.isEmpty(tipsBR2)) {
            view_type = VIEW_LIPIN3;
        } else if (!TextUtils.isEmpty(tipsBR) && !TextUtils.isEmpty(tipsBR2)) {
            view_type = VIEW_LIPIN1;
        } else {
            view_type = VIEW_LIPIN2;
        }
        return this;
    }

    /**
     * 充值类型Id
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * 充值名称
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * 右上角提示语句
     *
     * @return String
     */
    public String getTipsTR() {
        return tipsTR;
    }

    /**
     * 底部提示语句
     *
     * @return String
     */
    public String getTipsBL() {
        return tipsBL;
    }

    /**
     * 右下角提示
     *
     * @return getTipsBR
     */
    public String getTipsBR() {
        return tipsBR;
    }

    public String getType() {
        return type;
    }

    /**
     * 底部提示语句
     *
     * @return String
     */
    public String getTipsBR2() {
        return tipsBR2;
    }

    /**
     * Absolute epoch seconds when the server sent a positive value, otherwise the raw value.
     */
    public long getLimit_time() {
        return limit_time;
    }

    public int getRecharge_num() {
        return recharge_num;
    }

    /**
     * 类型view_type
     *
     * @return return
     */
    public int getView_type() {
        return view_type;
    }
}
