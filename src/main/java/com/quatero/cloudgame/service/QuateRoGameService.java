/*
 * Keeps one service object per protocol interface in a static map, filled through registerService
 * and read back typed through getService.
 */
package com.quatero.cloudgame.service;

import java.util.HashMap;
import java.util.Map;

public class QuateRoGameService {

    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    /** The host app hands in each protocol's service here. */
    public static <T> void registerService(Class<T> protocol, T service) {
        sServices.put(protocol, service);
    }

    public static <T> T getService(Class<T> protocol) {
        // An unregistered protocol yields null, since the map returns null and Class.cast passes
        // null through.
        return protocol.cast(sServices.get(protocol));
    }
}
