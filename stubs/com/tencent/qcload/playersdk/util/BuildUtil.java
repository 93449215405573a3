// Stand-in for the Tencent qcloud player SDK's BuildUtil: looks up the ids of the player's own views by name.
package com.tencent.qcload.playersdk.util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in player has no resources: each (type, name) gets an id made once with
 * View.generateViewId(), and VideoRootFrame gives its views the ids of their names.
 */
public class BuildUtil {

    private static final Map<String, Integer> ids = new HashMap<String, Integer>();

    public static synchronized int getResourceIdByName(String type, String name) {
        String key = type + "/" + name;
        Integer id = ids.get(key);
        if (id == null) {
            id = View.generateViewId();
            ids.put(key, id);
        }
        return id;
    }
}
