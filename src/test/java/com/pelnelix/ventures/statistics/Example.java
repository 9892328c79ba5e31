/*
 * Registers this object on the default EventBus before reporting, so the payloads that the reports
 * post reach onEvent and are printed.
 */
package com.pelnelix.ventures.statistics;

import com.pelnelix.ventures.event.TMDZAnalyticsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The README's example: an app's subscriber, here printing what it would upload.
 */
public class Example {

    @Subscribe
    public void onEvent(TMDZAnalyticsEvent event) {
        System.out.println(event.getData());
    }

    public static void main(String[] args) {
        EventBus.getDefault().register(new Example());
        TMDZAnalyticsUtil analytics = TMDZAnalyticsUtil.getInstance();
        analytics.reportNews("1001", "https://example.org/news/1001");
        analytics.reportEvent("visit", "1002");
        // This overload takes a whole JSON payload with eventId and eventData instead of separate
        // arguments.
        analytics.reportEvent("{\"eventId\":\"zt\",\"eventData\":{\"targetID\":\"1003\"}}");
    }
}
