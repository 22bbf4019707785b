/*
 * Parses the recharge page response into a full list of recharge types in server order plus two
 * views of the same objects, split by selectMoneyType, along with notice texts and a login flag.
 * The first type in the array is marked selected, and getSelectedRechargeMoneyBean reads that flag
 * back from the selectMoneyType 0 list.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值界面信息实体Bean类
 */
public class RechargeListBeanInfo extends PublicBean<RechargeListBeanInfo> {

    /**
     * selectMoneyType为0的充值列表
     */
    public List<RechargeListBean> cpRechargeList;

    /**
     * 其余的充值列表
     */
    public List<RechargeListBean> npRechargeList;

    /**
     * 提示
     */
    public List<String> noticeList;

    /**
     * Same RechargeListBean instances as cpRechargeList and npRechargeList, so a change to
     * isSelected shows in all of them.
     */
    private List<RechargeListBean> rechargeBeanList;
    /**
     * 1表示需要登录
     */
    private int isNeedLogin;

    /**
     * Searches only cpRechargeList; if the selected type has a non-zero selectMoneyType, this
     * returns null.
     */
    public List<RechargeMoneyBean> getSelectedRechargeMoneyBean() {
        if (cpRechargeList != null) {
            Iterator<RechargeListBean> iterator = cpRechargeList.iterator();
            while (iterator.hasNext()) {
                RechargeListBean listBean = iterator.next();
                if (listBean != null && listBean.isSelected) {
                    return listBean.getRechargeMoneyList();
                }
            }
        }
        return null;
    }


    @Override
    public RechargeListBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject obj = jsonObject.optJSONObject("pri");
            if (obj != null) {
                // Default 2 means a missing key makes isNeedLogin() false.
                isNeedLogin = obj.optInt("isNeedLogin", 2);

                JSONArray noticeArray = obj.optJSONArray("notice");
                if (noticeArray != null && noticeArray.length() > 0) {
                    noticeList = new ArrayList<String>();
                    int noticeLen = noticeArray.length();
                    for (int i = 0; i < noticeLen; i++) {
                        String content = noticeArray.optString(i);
                        noticeList.add(content);
                    }
                }

                JSONArray typeArray = obj.optJSONArray("typeList");
                if (typeArray != null && typeArray.length() > 0) {
                    // rechargeBeanList holds every parsed type in server order.
                    rechargeBeanList = new ArrayList<>();
                    int typeLen = typeArray.length();
                    for (int i = 0; i < typeLen; i++) {
                        // Non-object entries are skipped, but i still advances, so if element 0 is
                        // not an object no type is marked selected.
                        JSONObject typeObj = typeArray.optJSONObject(i);
                        if (typeObj != null) {
                            RechargeListBean rechargeListBean = new RechargeListBean();
                            rechargeListBean.parseJSON(typeObj);
                            rechargeBeanList.add(rechargeListBean);
                            if (i == 0) {
                                rechargeListBean.isSelected = true;
                            }

                            // Each parsed type goes into exactly one of the two lists; those lists
                            // are created on demand and appended to, not cleared, on parse.
                            if (rechargeListBean.selectMoneyType == 0) {
                                if (cpRechargeList == null) {
                                    cpRechargeList = new ArrayList<>();
                                }
                                cpRechargeList.add(rechargeListBean);
                            } else {
                                if (npRechargeList == null) {
                                    npRechargeList = new ArrayList<>();
                                }
                                npRechargeList.add(rechargeListBean);
                            }
                        }

                    }
                }
            }
        }
        return this;
    }

    public List<RechargeListBean> getRechargeBeanList() {
        return rechargeBeanList;
    }

    public boolean isNeedLogin() {
        // Only the value 1 counts; 0, 2 or any other value means no login is needed.
        return isNeedLogin == 1;
    }
}
