/*
 * Checks how the response beans parse server JSON, under Robolectric so that org.json and the
 * settings the beans use are real. Most answers are built by answer() as a pub/pri pair, where a
 * pub status of 0 means success. Most tests also feed a failing, empty or null answer and assert
 * the bean's fallback.
 */
package com.tormedex.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.utils.AppSettings;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    /**
     * Status 0 is the success value; the tests use 1 for failure.
     */
    private static final String OK = "{\"status\":0}";

    private static JSONObject answer(String pub, String pri) throws Exception {
        // pub and pri are spliced in as raw JSON text, so each must be a valid JSON value.
        return new JSONObject("{\"pub\":" + pub + ",\"pri\":" + pri + "}");
    }

    @Test
    public void cellRechargeInfoNeedsSuccessAndAPrompt() throws Exception {
        CellRechargeInfo info = new CellRechargeInfo().parseJSON(answer(OK, "{\"cellRecharge\":{\"type\":13,\"title\":\"t\",\"message\":\"m\"}}"));
        assertEquals(13, info.cellRecharge.getType());
        assertEquals("t", info.cellRecharge.getTitle());
        assertEquals("m", info.cellRecharge.getMessage());
        // A success without a cellRecharge object leaves the field null.
        assertNull(new CellRechargeInfo().parseJSON(answer(OK, "{}")).cellRecharge);
        // A failing status leaves it null even though pri holds a prompt.
        assertNull(new CellRechargeInfo().parseJSON(answer("{\"status\":1}", "{\"cellRecharge\":{\"title\":\"t\"}}")).cellRecharge);
        // Null input still yields a bean, one that reports failure.
        assertFalse(new CellRechargeInfo().parseJSON(null).isSuccess());
    }

    @Test
    public void mainTypeBeanKeepsServerOrderAndSkipsEmptyCategories() throws Exception {
        // The first category has two detail items and a topic list holding one object and a bare
        // number; only the object counts, giving one topic.
        String item = "{\"category_detail\":[{\"title\":\"书\",\"cid\":\"1\"},{\"title\":\"书2\"}],\"topic_detail\":[{\"type\":2,\"topic_id\":\"t\"},5]";
        // Three categories: 玄幻 with details, 空 with none, 都市 with one; only the two with details
        // are listed, in answer order.
        MainTypeBean bean = new MainTypeBean().parseJSON(answer(OK, "{\"category_list\":["
                + item + ",\"category_name\":\"玄幻\"}," + "{\"category_name\":\"空\"},"
                + "{\"category_detail\":[{\"title\":\"x\"}],\"category_name\":\"都市\"}]}"));
        assertEquals(0, bean.publicBean.status);
        List<MainTypeBean.CategoryIndexBean> names = bean.getCategoryNameList();
        assertEquals(2, names.size());
        assertEquals("玄幻", names.get(0).categoryName);
        assertEquals("都市", names.get(1).categoryName);
        assertEquals("书2", bean.getCategoryDetailByCategoryName(names.get(0)).get(1).title);
        assertEquals(1, bean.getCategoryTopicList(names.get(0)).size());
        assertEquals("t", bean.getCategoryTopicList(names.get(0)).get(0).topicId);
        // 都市 has no topic_detail, so its topic list is null rather than empty.
        assertNull(bean.getCategoryTopicList(names.get(1)));
        // Unlike CellRechargeInfo, null input gives null; a success without category_list gives an
        // empty name list.
        assertNull(new MainTypeBean().parseJSON(null));
        assertTrue(new MainTypeBean().parseJSON(answer(OK, "{}")).getCategoryNameList().isEmpty());
    }

    @Test
    public void userRuleBeanChecksTheClientListAgainstTheRules() throws Exception {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // The base ends in a slash and the rule url starts with one; the expected result has a
        // single slash between them.
        settings.setServerUrl("http://server.test/");
        // Each character of the stored string becomes one client entry: "ab" gives [a, b], as
        // asserted below.
        settings.setClientString("ab");
        UserRuleBean bean = new UserRuleBean().parseJSON(new JSONObject(
                "{\"rule\":[{\"ruleType\":\"a\"},{\"ruleType\":\"c\"}],\"url\":\"/h5/rule\"}"));
        assertEquals("http://server.test/h5/rule", bean.ruleH5Url);
        // Rule type c is not in the client list, so the rules are not met; shouldWriteObj is true
        // only for rule types the list lacks.
        assertFalse(bean.conformRule());
        assertEquals(Arrays.asList("a", "b"), bean.getClientList());
        assertTrue(bean.shouldWriteObj("c"));
        assertFalse(bean.shouldWriteObj("a"));
        assertFalse(bean.shouldWriteObj("b"));
        // getClientList hands back the bean's live list, so adding c covers both rule types; after
        // conformRule the stored client string reads abc.
        bean.getClientList().add("c");
        assertTrue(bean.conformRule());
        assertEquals("abc", settings.getClientString());
    }

    @Test
    public void rechargeListKeepsTypesInServerOrderAndSelectsTheFirst() throws Exception {
        // m1 has no tips and m2 has both; below, no tips gives VIEW_LIPIN3 and both give
        // VIEW_LIPIN1, while tipsBR alone gives VIEW_LIPIN2 in the last test.
        String money = "\"moneyList\":[{\"id\":\"m1\",\"name\":\"6元\"},{\"id\":\"m2\",\"tipsBR\":\"送\",\"tipsBR2\":\"券\"}]";
        // Types with selectMoneyType 0 go to cpRechargeList and those with 1 to npRechargeList:
        // two and one here; isNeedLogin 1 reads as true.
        RechargeListBeanInfo info = new RechargeListBeanInfo().parseJSON(answer(OK, "{\"isNeedLogin\":1,\"notice\":[\"n1\",\"n2\"],"
                + "\"typeList\":[{\"selectMoneyType\":0," + money + "},{\"selectMoneyType\":1},{\"selectMoneyType\":0}]}"));
        List<RechargeListBean> types = info.getRechargeBeanList();
        assertEquals(3, types.size());
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(types.get(0).selectMoneyType, types.get(1).selectMoneyType, types.get(2).selectMoneyType));
        // The first type is marked selected, and getSelectedRechargeMoneyBean returns its money
        // list.
        assertTrue(types.get(0).isSelected);
        assertEquals(2, info.cpRechargeList.size());
        assertEquals(1, info.npRechargeList.size());
        assertEquals(Arrays.asList("n1", "n2"), info.noticeList);
        List<RechargeMoneyBean> selected = info.getSelectedRechargeMoneyBean();
        assertEquals("6元", selected.get(0).getName());
        assertEquals(RechargeMoneyBean.VIEW_LIPIN3, selected.get(0).getView_type());
        assertEquals(RechargeMoneyBean.VIEW_LIPIN1, selected.get(1).getView_type());
        assertTrue(info.isNeedLogin());

        // With a failing status the type list stays null even though pri has one, and isNeedLogin
        // is false.
        RechargeListBeanInfo failed = new RechargeListBeanInfo().parseJSON(answer("{\"status\":1}", "{\"typeList\":[{}]}"));
        assertNull(failed.getRechargeBeanList());
        assertNull(failed.getSelectedRechargeMoneyBean());
        assertFalse(failed.isNeedLogin());
    }

    @Test
    public void rechargeMoneyBeanTurnsTheLimitIntoAnExpiry() throws Exception {
        // Whole seconds taken before parsing; the expiry may land one second later if the clock
        // ticks during the parse.
        long before = System.currentTimeMillis() / 1000;
        RechargeMoneyBean bean = new RechargeMoneyBean().parseJSON(new JSONObject("{\"limit_time\":3600,\"tipsBR\":\"送\",\"recharge_num\":5}"));
        // A positive limit_time is a duration added to now: 3600 gives now plus 3600, with one
        // second of slack.
        assertTrue(bean.getLimit_time() >= before + 3600 && bean.getLimit_time() <= before + 3601);
        assertEquals(RechargeMoneyBean.VIEW_LIPIN2, bean.getView_type());
        assertEquals(5, bean.getRecharge_num());
        // A negative limit_time is kept as it is, not added to now.
        assertEquals(-5, new RechargeMoneyBean().parseJSON(new JSONObject("{\"limit_time\":-5}")).getLimit_time());
        // Null input gives null.
        assertNull(new RechargeMoneyBean().parseJSON(null));
    }
}
