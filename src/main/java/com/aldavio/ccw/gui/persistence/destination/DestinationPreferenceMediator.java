/*
 * Remembers the ID of the most recently sent matching ticket across a set of baskets, then reads
 * routing data and user-defined fields back from that ticket. updateLastDestination must run
 * before the getters; for each basket it searches the waves backward for a ticket whose symbol is
 * in that basket's symbol set, keeps the one with the latest sending time, and records its ID.
 * Both getters look the ID up in the ticket store on every call and return null when the store has
 * no ticket for it.
 */
package com.aldavio.ccw.gui.persistence.destination;

import com.brirador.base.Basket;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.RoutingData;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class DestinationPreferenceMediator {
  /**
   * Shared by all callers through the singleton; holds null after an update that found no ticket.
   */
  private String lastTicketID = null;
  
  public static DestinationPreferenceMediator getInstance() {
    return singleton;
  }
  private static final DestinationPreferenceMediator singleton = new DestinationPreferenceMediator();

  private DestinationPreferenceMediator () {} // Singleton

  public void updateLastDestination(List<Basket> baskets, CreateWaveSymbolData ccwData) {
    Map<String, Set<String>> id2SymbolMap = ccwData.getBasketIdToSymbolMap();
    Ticket lastTkt = null;

    for (Basket b : baskets) {
      // Each basket ID must have an entry in the map, because getLastTicket calls contains on this
      // set.
      Set<String> symbols = id2SymbolMap.get(b.getID());
      Ticket tkt = getLastTicket(b.getWaves(), symbols);
      if (tkt == null) {
        continue;
      }
      // find the most recent ticket in all baskets
      if (lastTkt == null || tkt.getSendingTime().compareTo(lastTkt.getSendingTime()) > 0) {
        // On equal sending times the ticket from the earlier basket stays, because the test is
        // strictly greater.
        lastTkt = tkt;
      }
    }
    
    // An update that finds no ticket clears the previous ID instead of keeping the stale one.
    lastTicketID = (lastTkt == null) ? null : lastTkt.getID();
  }

  private Ticket getLastTicket(Vector<Wave> waves, Set<String> symbols) {

    // Walks waves and their tickets from the last index down and returns the first match; with
    // waves [A, B], every ticket in B is checked before any ticket in A.
    for (int i = waves.size()-1; i >= 0; --i) {
      Vector<Ticket> tickets = waves.get(i).getTickets();

      for (int j = tickets.size()-1; j >=0 ; --j) {
        Ticket t = tickets.get(j);
        if (symbols.contains(t.getSymbol())) {
          return t;
        }
      }
    }
    return null;
  }

  public RoutingData getLastRoutingData() {
    Ticket lastTicket = ZConnection.getTicketStore().get(lastTicketID);
    if (lastTicket == null) {
      return null;
    }

    ZOrder order = lastTicket.getOrder();
    
    // get the group
    String group = order.getUserDefinedField(-420);
    // Without a group no routing data is returned, even when a destination could be found.
    if (StringUtils.isEmpty(group)) {
      Log.debug(getClass().getName(), "getLastRoutingData", "Failed to find last routing data from ticket: " + lastTicketID);
      return null;
    }
    
    // get the destination: UDF -422, else UDF -203, else the destination name
    String destination = order.getUserDefinedField(-422);
    if (StringUtils.isEmpty(destination)) {
      destination = order.getUserDefinedField(-203);
      if (StringUtils.isEmpty(destination)) {
        destination = order.getDestinationName();
      }
    }
    
    return new RoutingData(group, destination);
  }

  public Map<Integer, String> getLastTicketUDFs() {
    Ticket lastTicket = ZConnection.getTicketStore().get(lastTicketID);
    if (lastTicket == null) {
      return null;
    }
    Map<Integer, String> latest =  getLatestUDFs(lastTicket);
    return latest;
  }

  private Map<Integer, String> getLatestUDFs(Ticket t) {
    // A ticket with no order replace takes the fields of its original order; otherwise the ticket
    // supplies its latest fields.
    if (t.getLatestOrderReplace() == null) {
      return t.getOrder().getUserDefinedFields().toMap();
    }
    return t.getLatestUDFs();
  }
  
}
