package com.belsavik.talrovo.sdk.internal.models.ticket;

/**
 * The life-cycle state of a ticket.
 */
public enum TicketState {
    PURCHASED,
    ACTIVE,
    EXPIRED
}
