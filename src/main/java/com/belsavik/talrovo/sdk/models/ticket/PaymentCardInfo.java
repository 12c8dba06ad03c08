package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.ticket.TicketPart;

/**
 * The payment card a ticket was bought with.
 */
public class PaymentCardInfo extends TicketPart {
}
