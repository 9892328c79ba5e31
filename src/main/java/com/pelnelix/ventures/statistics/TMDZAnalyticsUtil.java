/*
 * Turns user actions on content into analytics records and posts each one, as a JSON string inside
 * a TMDZAnalyticsEvent, on the default EventBus, where subscribers of that event take over. The
 * per-action methods all delegate to the three-argument reportEvent, which builds the JSON from an
 * event id, a target id and an optional url. The string and JsonObject overloads instead pass
 * caller-built JSON through after checking its two required keys. The only state is the lazily
 * created singleton.
 */
package com.pelnelix.ventures.statistics;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.event.TMDZAnalyticsEvent;
import com.pelnelix.ventures.tools.GsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class TMDZAnalyticsUtil {

    /**
     *  资讯点击 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_NEWS = "news";
    /**
     *  点赞 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_PRAISE = "praise";
    /**
     *  分享 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_SHARE = "share";
    /**
     *  评论 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_COMMENT = "comment";
    /**
     *  注册 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_REG = "reg";
    /**
     *  登录 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_LOGIN = "login";
    /**
     *  收藏 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_COLLECT = "collect";
    /**
     *  专题 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_ZT = "zt";
    /**
     *  直播 ID
     */
    public static String DZ_ANALYTICS_EVENT_ID_LIVE = "live";

    private TMDZAnalyticsUtil() {}

    private static TMDZAnalyticsUtil instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; it holds no
     * fields, so every call path behaves identically.
     */
    public static TMDZAnalyticsUtil getInstance () {
        if (instance == null) {
            instance = new TMDZAnalyticsUtil();
        }
        return instance;
    }

    /**
     * 资讯点击统计事件
     * @param newsId 资讯ID
     */
    public void reportNews (String newsId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_NEWS, newsId, url);
    }

    /**
     * 点赞统计事件
     * @param newsId 资讯ID
     */
    public void reportPraise (String newsId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_PRAISE, newsId, url);
    }

    /**
     * 分享统计事件
     * @param newsId 资讯ID
     */
    public void reportShare (String newsId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_SHARE, newsId, url);
    }

    /**
     * 评论统计事件
     * @param newsId 资讯ID
     */
    public void reportComment (String newsId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_COMMENT, newsId, url);
    }

    /**
     * 注册统计事件
     * @param userId 用户ID
     */
    public void reportReg (String userId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_REG, userId, url);
    }

    /**
     * 登录统计事件
     * @param userId 用户ID
     */
    public void reportLogin (String userId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_LOGIN, userId, url);
    }

    /**
     * 收藏统计事件
     * @param newsId 资讯ID
     */
    public void reportCollect(String newsId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_COLLECT, newsId, url);
    }

    /**
     * 专题统计事件
     * @param newsId 资讯ID
     */
    public void reportZt(String newsId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_ZT, newsId, url);
    }

    /**
     * 直播统计事件
     * @param newsId 资讯ID
     */
    public void reportLive(String newsId, String url) {
        reportEvent(DZ_ANALYTICS_EVENT_ID_LIVE, newsId, url);
    }

    /**
     * 统一接口统计事件
     * @param params 请求参数。如：{"eventId": "news", "eventData": {"targetID": "xxx", "url": "", "xxx": "xxx"}}
     */
    public void reportEvent (String params) {
        // Parses with the shared Gson; malformed text makes Gson throw JsonSyntaxException back to
        // the caller instead of posting anything.
        reportEvent(GsonUtil.gson.fromJson(params, JsonObject.class));
    }

    public void reportEvent (JsonObject params) {
        // Unlike the three-argument overload, this path adds no nowUpload flag and does not check
        // the type of eventData; an object lacking either key is dropped without notice.
        if (params == null) return;
        if (params.has("eventId") && params.has("eventData")) {
            TMDZAnalyticsEvent event = new TMDZAnalyticsEvent();
            // Re-serializes the object so subscribers always receive a string, the same form the
            // three-argument overload produces.
            event.setData(GsonUtil.gson.toJson(params));
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 统计事件
     * @param eventId 事件ID：news点击、点赞、分享、评论
     * @param newsId 资讯ID
     */
    public void reportEvent(String eventId, String newsId) {
        // Passing "" means the url check below always fails, so these events never carry a url
        // key.
        reportEvent(eventId, newsId, "");
    }

    /**
     * 统计事件
     * @param eventId 事件ID：news点击、点赞、分享、评论
     * @param newsId 资讯ID
     * @param url 资讯链接，为空时不上报
     */
    public void reportEvent(String eventId, String newsId, String url) {
        TMDZAnalyticsEvent event = new TMDZAnalyticsEvent();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("eventId", eventId);
        Map<String, Object> eventData = new ArrayMap<>();
        eventData.put("targetID", newsId);
        // TextUtils.isEmpty is true for both null and "", so either value omits the url key
        // entirely.
        if (!TextUtils.isEmpty(url)) {
            eventData.put("url", url);
        }
        // eventData is stored as a JSON string rather than a nested object, e.g. eventId "news"
        // with target "42" yields
        // {"eventId":"news","eventData":"{\"targetID\":\"42\"}","nowUpload":true}.
        jsonObject.addProperty("eventData", GsonUtil.gson.toJson(eventData));
        jsonObject.addProperty("nowUpload", true);
        event.setData(GsonUtil.gson.toJson(jsonObject));
        EventBus.getDefault().post(event);
    }
}
