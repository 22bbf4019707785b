/*
 * Turns a category-page response into two insertion-ordered maps that share the same category
 * keys: one maps a category to its book items, the other to its topic banners. parseJSON fills
 * both maps from "pri.category_list", and the getters then read them. Keys compare by category
 * name, so callers can look up lists with any CategoryIndexBean carrying the same name. The
 * database and serialisation hooks of the base class return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainTypeBean extends BaseBean<MainTypeBean> {

    public static final String TYPE_FIRST = "first";
    public static final String TYPE_SECOND = "second";
    public static final String TYPE_THREE = "three";
    /**
     * 公共参数Bean
     */
    public PublicResBean publicBean;
    public JSONObject jsonObj;
    /**
     * LinkedHashMap keeps categories in server order; since keys match by name, a later category
     * with a duplicate name overwrites the earlier item list but keeps the first key and its
     * position.
     */
    private LinkedHashMap<CategoryIndexBean, ArrayList<CategoryItemBean>> beanMap;
    /**
     * Holds only categories that also have items, because topics are parsed inside the
     * category_detail check below.
     */
    private LinkedHashMap<CategoryIndexBean, ArrayList<TopicBean>> topicbeanmap;

    @Override
    public MainTypeBean parseJSON(JSONObject jsonObject) {
        // A null input gives null rather than this, so callers must check the result.
        if (jsonObject == null) {
            return null;
        }

        // Keeps the raw response object for callers.
        this.jsonObj = jsonObject;
        JSONObject publicObj = jsonObject.optJSONObject("pub");
        if (publicObj != null) {
            this.publicBean = new PublicResBean();
            this.publicBean.parseJSON(publicObj);
        }
        JSONObject priObj = jsonObject.optJSONObject("pri");
        if (priObj != null) {
            JSONArray jsonArray = priObj.optJSONArray("category_list");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Both maps are replaced only when category_list is non-empty; otherwise maps from
                // an earlier parse, or null, remain.
                this.beanMap = new LinkedHashMap<>();
                this.topicbeanmap = new LinkedHashMap<>();
                int nameLen = jsonArray.length();
                for (int i = 0; i < nameLen; i++) {
                    JSONObject nameObj = jsonArray.optJSONObject(i);
                    if (nameObj != null) {
                        JSONArray itemArray = nameObj.optJSONArray("category_detail");
                        // A category with no category_detail entries is skipped entirely,
                        // including its topic_detail.
                        if (itemArray != null && itemArray.length() > 0) {
                            CategoryIndexBean indexBean = new CategoryIndexBean();
                            indexBean.categoryName = nameObj.optString("category_name");
                            indexBean.categoryId = nameObj.optString("category_id");
                            int itemLen = itemArray.length();
                            ArrayList<CategoryItemBean> arr = new ArrayList<>();
                            for (int j = 0; j < itemLen; j++) {
                                JSONObject itemObj = itemArray.optJSONObject(j);
                                if (itemObj != null) {
                                    CategoryItemBean itemBean = new CategoryItemBean();
                                    itemBean.imgUrl = itemObj.optString("img_url");
                                    itemBean.title = itemObj.optString("title");
                                    itemBean.cid = itemObj.optString("cid");
                                    itemBean.markMsg = itemObj.optString("mark_msg");
                                    itemBean.markColor = itemObj.optString("mark_color");
                                    arr.add(itemBean);
                                }
                            }
                            // Categories with an empty name or with no object entries among their
                            // items are left out, e.g. a name of "" with three items adds nothing.
                            if (!TextUtils.isEmpty(indexBean.categoryName) && arr.size() > 0) {
                                this.beanMap.put(indexBean, arr);
                            }

                            JSONArray topicArray = nameObj.optJSONArray("topic_detail");
                            if (topicArray != null && topicArray.length() > 0) {
                                ArrayList<TopicBean> topicbeanarr = new ArrayList<>();
                                for (int j = 0; j < topicArray.length(); j++) {
                                    // A TopicBean is created for every index, but only those
                                    // backed by a JSON object are added.
                                    TopicBean topicBean = new TopicBean();
                                    JSONObject topicObj = topicArray.optJSONObject(j);
                                    if (topicObj != null) {
                                        // optInt yields 0 when "type" is missing or not numeric.
                                        topicBean.type = topicObj.optInt("type");
                                        topicBean.topicId = topicObj.optString("topic_id");
                                        topicBean.imgUrl = topicObj.optString("img_url");
                                        topicBean.actionId = topicObj.optString("action_id");
                                        topicBean.actionTitle = topicObj.optString("action_title");
                                        topicBean.actionUrl = topicObj.optString("action_url");
                                        topicbeanarr.add(topicBean);
                                    }
                                }
                                if (!TextUtils.isEmpty(indexBean.categoryName) && topicbeanarr.size() > 0) {
                                    this.topicbeanmap.put(indexBean, topicbeanarr);
                                }
                            }
                        }
                    }
                }
            }
        }
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public MainTypeBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }


    /**
     * 获取分类-名称列表
     *
     * @return 有序
     */
    public ArrayList<CategoryIndexBean> getCategoryNameList() {
        // Never returns null; an empty list means nothing was parsed. Order follows beanMap, i.e.
        // server order.
        ArrayList<CategoryIndexBean> arrayList = new ArrayList<>();
        if (beanMap != null && beanMap.size() > 0) {
            Iterator<Map.Entry<CategoryIndexBean, ArrayList<CategoryItemBean>>> iterator = beanMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<CategoryIndexBean, ArrayList<CategoryItemBean>> entry = iterator.next();
                CategoryIndexBean key = entry.getKey();
                if (key != null && !TextUtils.isEmpty(key.categoryName)) {
                    arrayList.add(key);
                }
            }
        }
        return arrayList;
    }

    /**
     * 根据分类名称，获取分类-图书列表
     *
     * @param categoryIndexBean categoryIndexBean
     * @return ArrayList
     */
    public ArrayList<CategoryItemBean> getCategoryDetailByCategoryName(CategoryIndexBean categoryIndexBean) {
        if (beanMap != null && beanMap.size() > 0) {
            // Lookup uses CategoryIndexBean.equals, so a fresh bean with the same categoryName
            // finds the list; returns null when absent or nothing was parsed.
            return beanMap.get(categoryIndexBean);
        }
        return null;
    }


    /**
     * A category can have items but no topics, in which case this returns null.
     */
    public ArrayList<TopicBean> getCategoryTopicList(CategoryIndexBean categoryIndexBean) {
        if (topicbeanmap != null && topicbeanmap.size() > 0) {
            return topicbeanmap.get(categoryIndexBean);
        }
        return null;
    }


    /**
     * Non-static inner class, so instances need an enclosing MainTypeBean.
     */
    public class CategoryIndexBean {
        public String categoryName;
        public String categoryId;

        @Override
        public int hashCode() {
            // Hash by name to match equals; beans with an empty name fall back to identity
            // hashing.
            if (!TextUtils.isEmpty(categoryName)) {
                return categoryName.hashCode();
            }
            return super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CategoryIndexBean) {
                // Name equality applies only when this bean has a non-empty name; otherwise
                // equality is by identity.
                if (!TextUtils.isEmpty(categoryName)) {
                    CategoryIndexBean other = (CategoryIndexBean) obj;
                    if (TextUtils.equals(other.categoryName, categoryName)) {
                        return true;
                    }
                }
            }
            return super.equals(obj);
        }
    }


    /**
     * Fields default to "" so unset values are empty strings, not null.
     */
    public class CategoryItemBean {
        /**
         * 图书封面地址
         */
        public String imgUrl = "";
        /**
         * 图书名称
         */
        public String title = "";
        /**
         * cid
         */
        public String cid = "";
        /**
         * 封面tag的信息
         */
        public String markMsg = "";
        /**
         * 封面tag的颜色
         */
        public String markColor = "";
    }

    public class TopicBean {
        public int type;
        public String topicId;
        public String imgUrl;
        public String actionUrl;
        public String actionTitle;
        public String actionId;
    }

}
