/*
 * A stateless TicketPart, so any two instances compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

public class Composite extends TicketPart {
}
