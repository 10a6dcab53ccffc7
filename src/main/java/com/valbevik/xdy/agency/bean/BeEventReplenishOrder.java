package com.valbevik.xdy.agency.bean;

/**
 * EventBus event: a restock of the cloud warehouse was paid.
 */
public class BeEventReplenishOrder {
}
