// Stand-in for the mediation library's settings merger (the JSON merge InstanceRegistry calls).
package com.ironsource.mediationsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class SettingsMerger {

    /**
     * Returns a new object with the keys of both; where both hold a key, the first one's value
     * wins. A null side adds nothing.
     */
    public static JSONObject merge(final JSONObject first, final JSONObject second) {
        final JSONObject merged = new JSONObject();
        try {
            for (JSONObject source : new JSONObject[] {second, first}) {
                if (source != null) {
                    for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                        final String key = keys.next();
                        merged.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return merged;
    }
}
