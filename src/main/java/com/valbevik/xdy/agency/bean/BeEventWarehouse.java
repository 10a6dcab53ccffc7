package com.valbevik.xdy.agency.bean;

/**
 * EventBus event: the cloud warehouse's data changed; type tells which.
 */
public class BeEventWarehouse {
    public int type;

    public BeEventWarehouse(int type) {
        this.type = type;
    }
}
