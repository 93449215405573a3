// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVRoomMulti).
package com.tencent.av.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A room with several members. Members on other devices cannot be seen from this process, so every member
 * asked for is taken as present.
 */
public class AVRoomMulti extends AVRoom {
    private final Map<String, AVEndpoint> endpoints = new HashMap<String, AVEndpoint>();

    AVRoomMulti(int roomId) {
        super(roomId);
    }

    /**
     * @return the member identifier in this room, null for an empty identifier
     */
    public synchronized AVEndpoint getEndpointById(String identifier) {
        if (identifier == null || identifier.length() == 0) {
            return null;
        }
        AVEndpoint endpoint = endpoints.get(identifier);
        if (endpoint == null) {
            endpoint = new AVEndpoint(identifier);
            endpoints.put(identifier, endpoint);
        }
        return endpoint;
    }
}
