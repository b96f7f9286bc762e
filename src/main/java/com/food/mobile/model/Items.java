/*
 * Wraps a text and its source so json-simple can stream them as one JSON object with the keys
 * "text" and "source".
 */
package com.food.mobile.model;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;

import org.json.simple.JSONStreamAware;
import org.json.simple.JSONValue;

/**
 * Class which wraps a text and its source as a JSON object.
 *
 */

public class Items implements JSONStreamAware {

    private String text;
    private String source;

    public Items(String text, String source) {
        this.text = text;
        this.source = source;
    }

    @Override

    @SuppressWarnings("unchecked")
    public void writeJSONString(Writer out) throws IOException {
        // A LinkedHashMap keeps insertion order, so "text" is always written before "source".
        LinkedHashMap obj = new LinkedHashMap();

        obj.put("text", this.text);
        obj.put("source", this.source);

        JSONValue.writeJSONString(obj, out);
    }
}
