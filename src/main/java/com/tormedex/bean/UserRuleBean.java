/*
 * Checks whether the client has met a set of server-sent rule types. parseJSON fills the rule list
 * and a resolved H5 link; getClientList lazily loads the client's stored entries from AppSettings,
 * one entry per character of a saved string. conformRule saves the client list back and reports
 * whether it covers every rule, and shouldWriteObj tells whether a given rule entry is still
 * missing on the client.
 */
package com.tormedex.bean;

import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;
import com.tormedex.utils.AppSettings;
import com.tormedex.AppContextHolder;
import com.tormedex.net.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRuleBean extends PublicBean {

    /**
     * 规则列表
     */
    private List<String> ruleList;
    /**
     * 客户端保存的obj集合
     */
    private List<String> clientList;
    public String ruleH5Url = "";

    @Override
    public UserRuleBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // The previous rule list is cleared and rebuilt only when "rule" is a non-empty array;
        // otherwise it stays as it was.
        JSONArray ruleArray = jsonObject.optJSONArray("rule");
        if (ruleArray != null && ruleArray.length() > 0) {
            if (ruleList == null) {
                ruleList = new ArrayList<String>();
            }
            ruleList.clear();
            for (int i = 0; i < ruleArray.length(); i++) {
                JSONObject ruleObj = ruleArray.optJSONObject(i);
                if (ruleObj != null) {
                    // optString gives "" for a missing ruleType, so an empty string can end up in
                    // the list.
                    ruleList.add(ruleObj.optString("ruleType"));
                }
            }
        }
        // The "url" value is passed through UrlHelper.buildUrl before it is stored.
        ruleH5Url = UrlHelper.buildUrl(jsonObject.optString("url"));
        return this;
    }

    public List<String> getClientList() {
        if (clientList == null) {
            clientList = new ArrayList<String>();
            String obj = AppSettings.getInstance(AppContextHolder.get()).getClientString();
            if (!TextUtils.isEmpty(obj)) {
                // Each character becomes one entry, e.g. a stored "ab" gives ["a", "b"], so only
                // single-character rule types can ever match.
                for (int i = 0; i < obj.length(); i++) {
                    clientList.add(String.valueOf(obj.charAt(i)));
                }
            }
        }
        ALog.logObject(clientList.toString());
        return clientList;
    }

    public List<String> getRuleList() {
        if (ruleList == null) {
            ruleList = new ArrayList<String>();
        }
        return ruleList;
    }

    /**
     * 保存客户端集合，并判断是否包含全部规则
     *
     * @return 全部规则都已满足时为true
     */
    public boolean conformRule() {
        // Returns false until both lists exist, so getClientList and a parse or getRuleList call
        // must come first.
        if (ruleList == null || clientList == null) {
            return false;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clientList.size(); i++) {
            sb.append(clientList.get(i));
        }
        // Persists the concatenated client list before checking, so it is saved even when the
        // result is false.
        AppSettings.getInstance(AppContextHolder.get()).setClientString(sb.toString());

        // With an empty rule list this returns true.
        for (int i = 0; i < ruleList.size(); i++) {
            if (!clientList.contains(ruleList.get(i))) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldWriteObj(String obj) {
        // Both getters create their lists on first use, so this also triggers the settings load.
        if (getRuleList().contains(obj) && !getClientList().contains(obj)) {
            return true;
        }
        return false;
    }

}
