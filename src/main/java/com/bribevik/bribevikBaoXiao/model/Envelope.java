/*
 * Wraps one Payload; with no setter, only reflection, as in Gson, fills it.
 */
package com.bribevik.bribevikBaoXiao.model;

public class Envelope {
    private Payload payload;
    public Payload getPayload() { return payload; }
}
