/*
 * Read-only text and picture path, which only reflection, as Gson uses, can fill.
 */
package com.bribevik.bribevikBaoXiao.model;

public class Payload {
    private String text;
    private String picturePath;

    public String getText() { return text; }

    public String getPicturePath() { return picturePath; }
}
