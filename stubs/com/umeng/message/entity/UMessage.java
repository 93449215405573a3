// Stand-in for the UMeng push SDK's UMessage: the title, text and custom part of one push message.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * Read from a flat JSON object: {"title": "...", "text": "...", "custom": ...}. custom may be a
 * string or a JSON object (kept as its JSON text). Missing keys give "".
 */
public class UMessage {

    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) {
        title = json.optString("title");
        text = json.optString("text");
        custom = json.optString("custom");
    }
}
