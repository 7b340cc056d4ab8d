package com.networkbench.agent.impl.session;

import com.google.gson.JsonObject;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: a named event of a type, with its attributes and the time it was made. */
public class Event {
    private final String name;
    private final int type;
    private final long timestamp = System.currentTimeMillis();
    private final JsonObject attributes;

    public Event(String name, int type, JsonObject attributes) {
        this.name = name;
        this.type = type;
        this.attributes = attributes == null ? new JsonObject() : attributes;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("type", type);
        json.addProperty("timestamp", timestamp);
        json.add("attributes", attributes);
        return json;
    }
}
