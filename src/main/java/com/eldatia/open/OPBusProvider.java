package com.eldatia.open;

import com.squareup.otto.Bus;

/**
 * Holds the one Otto bus that screens register on.
 */
public final class OPBusProvider {

    /**
     * Default Otto bus: register, unregister and post on the main thread only.
     */
    private static final Bus BUS = new Bus();

    private OPBusProvider() {
    }

    public static Bus getBus() {
        return BUS;
    }
}
