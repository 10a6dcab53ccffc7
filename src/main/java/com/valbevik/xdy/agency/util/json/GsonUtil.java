/*
 * Keeps one Gson per instance and serializes any object to JSON.
 */
package com.valbevik.xdy.agency.util.json;

import com.google.gson.Gson;

public class GsonUtil {
    private Gson gson = new Gson();

    public String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
