package com.pelnelix.ventures.event;

/**
 * Posted on the default EventBus by TMDZAnalyticsUtil; data is the JSON payload to upload.
 */
public class TMDZAnalyticsEvent {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
