/*
 * Holds one Otto Bus shared by the whole app; the private constructor stops anyone creating
 * another instance.
 */
package com.zennovan.event;

import com.squareup.otto.Bus;

public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
