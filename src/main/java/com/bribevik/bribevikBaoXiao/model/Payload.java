package com.bribevik.bribevikBaoXiao.model;

public class Payload {
    private String text;

    public String getText() { return text; }
}
