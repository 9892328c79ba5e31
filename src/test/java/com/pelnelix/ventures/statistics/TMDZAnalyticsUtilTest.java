/*
 * Checks what TMDZAnalyticsUtil posts on the default EventBus: each test registers this instance
 * first, collects the posted payload strings in posted, then parses them to check eventId, the
 * eventData JSON and nowUpload, or checks that nothing was posted.
 */
package com.pelnelix.ventures.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.pelnelix.ventures.event.TMDZAnalyticsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TMDZAnalyticsUtilTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> posted = new ArrayList<>();
    private final TMDZAnalyticsUtil util = TMDZAnalyticsUtil.getInstance();

    @Subscribe
    public void onEvent(TMDZAnalyticsEvent event) {
        posted.add(event.getData());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this, instances from earlier tests stay registered on the process-wide default
        // bus and keep receiving later posts.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fails unless exactly one payload was posted, then parses that one as a JSON object.
     */
    private JsonObject only() {
        assertEquals(1, posted.size());
        return JsonParser.parseString(posted.get(0)).getAsJsonObject();
    }

    private static JsonObject eventData(JsonObject payload) {
        // eventData is read with getAsString, so the tests expect it to be a string holding JSON,
        // which is parsed a second time.
        return JsonParser.parseString(payload.get("eventData").getAsString()).getAsJsonObject();
    }

    @Test
    public void namedReportPostsIdDataAndNowUpload() {
        util.reportPraise("42", "https://example.org/n/42");
        JsonObject payload = only();
        assertEquals("praise", payload.get("eventId").getAsString());
        assertEquals("42", eventData(payload).get("targetID").getAsString());
        assertEquals("https://example.org/n/42", eventData(payload).get("url").getAsString());
        assertTrue(payload.get("nowUpload").getAsBoolean());
    }

    @Test
    public void reportByEventIdCarriesNoUrl() {
        util.reportEvent("visit", "7");
        JsonObject payload = only();
        assertEquals("visit", payload.get("eventId").getAsString());
        assertEquals("7", eventData(payload).get("targetID").getAsString());
        assertFalse(eventData(payload).has("url"));
    }

    @Test
    public void jsonPayloadIsPostedAsGiven() {
        String json = "{\"eventId\":\"news\",\"eventData\":{\"targetID\":\"9\",\"extra\":\"x\"}}";
        util.reportEvent(json);
        // The whole list is compared with the input, so the payload must be posted once and
        // unchanged, extra field included.
        assertEquals(List.of(json), posted);
    }

    @Test
    public void nullUrlIsLeftOut() {
        util.reportEvent("share", "3", null);
        assertFalse(eventData(only()).has("url"));
    }

    @Test
    public void incompleteOrEmptyPayloadPostsNothing() {
        util.reportEvent("{\"eventData\":{}}");
        util.reportEvent("{\"eventId\":\"news\"}");
        util.reportEvent("");
        // The casts choose between the String and JsonObject overloads, which a bare null would
        // make ambiguous.
        util.reportEvent((String) null);
        util.reportEvent((JsonObject) null);
        assertTrue(posted.isEmpty());
    }

    @Test
    public void malformedJsonThrows() {
        // Malformed JSON is expected to throw rather than be dropped, and the next check shows
        // nothing was posted.
        assertThrows(JsonSyntaxException.class, () -> util.reportEvent("{\"eventId\":"));
        assertTrue(posted.isEmpty());
    }
}
