/*
 * Decides, for each basket symbol status row, whether a blotter cell's reload button is enabled
 * and what its tooltip says. The checks run in order, and the first one that fails disables the
 * button. The open quantity must be nonzero, and the ticket map stored in ScratchPad must list
 * tickets for the row. At least one of those tickets must be neither pending ack, pending new, nor
 * in status "8", and at most one of them may be open. A single open ticket must have a paper or
 * connected destination and must allow replacement.
 */
package com.aldavio.ccw.util;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.ccw.generic.util.Utilities;
import com.brirador.neuron.gui.blotter.AbstractAlgoButtonRenderer;
import com.brirador.neuron.gui.blotter.BasicBlotter;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.ScratchPad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.apache.commons.collections.CollectionUtils;

public class ReloadBSSButtonRenderer extends
		AbstractAlgoButtonRenderer<BasketSymbolStatus> {
	public ReloadBSSButtonRenderer(BasicBlotter blotter, String label,
			String iconName) {
		super(blotter, label, iconName);
	}

	@Override
	public JComponent getTableCellRendererComponent(JTable table,
			boolean isSelected, BasketSymbolStatus bss) {
		// Disable the reload button if open quantity for the bss is zero
		if (Quant.equals(bss.getOpenQuantity(), 0.0)) {
			button.setEnabled(false);
			button.setToolTipText("No open quantity remains for bss.");
		} else {
			// Get the OutboundTicketCollector's BSS-to-Ticket map.
			Object bssInfo = ScratchPad
					.get("OutboundTicketCollector.BSS_TICKETS");
			// When the ScratchPad entry is missing or is not a Map, none of the ticket checks run,
			// and control falls through to the enabling step below.
			if (bssInfo instanceof Map) {
				Map<BasketSymbolStatus, Set<Ticket>> bssToTicketsMap = (Map<BasketSymbolStatus, Set<Ticket>>) ScratchPad
						.get("OutboundTicketCollector.BSS_TICKETS");
				if (bssToTicketsMap != null) {
					// Now get the collection of Tickets for a specific bss from
					// the hashmap.
					Collection<Ticket> outboundTickets = bssToTicketsMap.get(bss);
					// A row with no entry in the map gets null here and a row with an empty set
					// gets an empty collection; both disable the button.
					if (CollectionUtils.isEmpty(outboundTickets)) {
						button.setEnabled(false);
						button
								.setToolTipText("Reloading requires that tickets have been previously routed.");
						return button;
					} else {
						List<Ticket> validTickets = new ArrayList<Ticket>();
						ArrayList<Ticket> openTickets = new ArrayList<Ticket>();
						ArrayList<Ticket> closedTickets = new ArrayList<Ticket>();

						for (Ticket ticket : outboundTickets) {
							// Tickets that are pending ack or pending new, or that have status
							// "8", are dropped entirely and count as neither open nor closed. A
							// row whose tickets are all in those states ends in the "no valid
							// tickets" branch.
							if (!(ticket.isPendingAck() || ticket.isPendingNew() || ticket
									.getStatus().equals("8"))) {
								validTickets.add(ticket);
								if (ticket.isOpenOrder()) {
									openTickets.add(ticket);
								} else {
									closedTickets.add(ticket);
								}
							}
						}

						if (CollectionUtils.isEmpty(validTickets)) {
							button.setEnabled(false);
							button.setToolTipText("No valid tickets exist to reload from.");
							return button;
						} else if (openTickets.size() > 1) {
							button.setEnabled(false);
							button
									.setToolTipText("Reloading can not be performed due to multiple open tickets.");
							return button;
						} else if (openTickets.size() == 1) {
							// check if the only open ticket satisfies the
							// conditions for reloading
							// a. check if the destination is up, if it is not
							// paper.
							Ticket ticket = openTickets.get(0);
							String destinationName = ticket.getOrder().getDestinationName();
							// Paper destinations skip the connection check. Only the single open
							// ticket is checked this way, and a row with valid tickets but none
							// open leaves the button enabled.
							if (!Utilities.isDestinationPaper(destinationName)) {
								ZConnection zconn = ZConnection.getInstance();
								if (!zconn.checkDestinationConnected(destinationName, true)) {
									String msg = "The connection to destination "
											+ destinationName + " is down.";
									button.setEnabled(false);
									button.setToolTipText(msg);
									return button;
								}
							}
							// b. check if the ticket is replaceable
							if (!ticket.isReplaceAllowed()) {
								// The Unacknowledged text is the default message; the checks below
								// replace it when a replace or cancel request is pending.
								String msg = "Ticket " + ticket.getID()
										+ " cannot be replaced as order is Unacknowledged";
								if (ticket.isPendingAck()) {
									msg = "Ticket " + ticket.getID()
											+ " cannot be replaced as order is Unacknowledged";
								} else if (ticket.isReplaceRequested()) {
									msg = "Ticket " + ticket.getID()
											+ " cannot be replaced as OrderReplace request is pending";
								} else if (ticket.isCancelRequested()) {
									msg = "Ticket " + ticket.getID()
											+ " cannot be replaced as OrderCancel request is pending";
								}
								button.setEnabled(false);
								button.setToolTipText(msg);
								return button;
							}
						}
					}
				}
			}

			// The same button object is returned for every cell, so the tooltip is cleared here.
			// Otherwise a message set for an earlier row would stay on an enabled button.
			button.setEnabled(true);
			button.setToolTipText(null);
		}

		return button;
	}

	@Override
	public JComponent getTableCellRendererComponent(JTable table,
			boolean isSelected, BasketSymbolStatus[] bsses) {
		return null;
	}
}
