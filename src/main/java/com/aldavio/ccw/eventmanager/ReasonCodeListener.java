/*
 * Fills the "Reason Code" custom tag on the create-wave order entry panel from the order's
 * destination. onEvent reads the destination group and destination from RoutingData or from a full
 * update's common tag map. Under the ALL group it reduces algorithm destinations to their
 * algorithm name and looks that name up under a fixed mapping key. The result, or an empty string
 * when no String is mapped, is written to the component on the Swing event thread.
 */
package com.aldavio.ccw.eventmanager;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.configuration.mapping.CustomMappingAccess;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.Map;

import javax.swing.SwingUtilities;

public class ReasonCodeListener extends DefaultCCWEventListener
{

  private RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();

  /**
   * Latest looked-up code; it is reset before each lookup and read by setReasonCode, including
   * from the queued Runnable.
   */
  private String reasonCode = "";

  private static final String DESTINATION_REASONCODE_MAPPING_KEY = "Destination To Default-BrokerCode";

  private static final String REASON_CODE_LISTENER_NAME = "ReasonCodeListener";

  /**
   * Name under which setReasonCode fetches the custom tag component from the order entry panel.
   */
  public static final String REASON_CODE_COMPONENT_NAME = "Reason Code";

  public ReasonCodeListener()
  {
    this(REASON_CODE_LISTENER_NAME);
  }

  public ReasonCodeListener(String name)
  {
    super(name);
  }

  public void onEvent(Event o)
  {
    if (o instanceof OrderDataEvent)
    {
      handleOrderDataEvent((OrderDataEvent) o);
    }
  }

  private void handleOrderDataEvent(OrderDataEvent event)
  {
    String sender = event.getSender();

    String destination = "";
    String destinationGroup;

    // Events from other senders, and Routing events without RoutingData, are ignored.
    if (sender.equals("Routing"))
    {
      Object o = event.getNewValue();
      if (o instanceof RoutingData)
      {
        RoutingData data = (RoutingData) o;
        destinationGroup = (String) data.getOrdRouteControlItem();
        destination = (String) data.getOrdRouteItem();
      }
      else
      {
        return;
      }
    }
    else if (sender.equals("ALL_DATA"))
    {
      OrderDataUpdate updates = event.getUpdateInfo();
      Map<Integer, Object> valueMap = updates.getCommonDataTagValueMap();
      destinationGroup = (String) valueMap.get(OrderDataTag.DEST_GROUP);
      destination = (String) valueMap.get(OrderDataTag.DESTINATION);
    }
    else
    {
      return; // Invalid sender
    }

    // An event with no destination group leaves the component as it is.
    if (StringUtils.isNullOrEmpty(destinationGroup))
    {
      return;
    }
    // Under the ALL group, algorithm destinations are reduced to their algorithm name before the
    // lookup; Aldavio algorithms are checked before broker ones.
    if (destinationGroup.equals(ROCF.getDestinationGroupALLDisplayName()))
    {
      if (DestinationUtil.isAldavioAlgorithm(destination))
      {
        destination = DestinationUtil.getAlgorithmName(destination);
      }
      else if (DestinationUtil.isBrokerAlgorithm(destination))
      {
        destination = DestinationUtil.getBrokerAlgorithmName(destination);
      }
    }

    //reset for safety
    reasonCode = "";

    // lookup reason code based on destination; no mapping clears the component
    try
    {
      Object value = CustomMappingAccess.getMappedValue(DESTINATION_REASONCODE_MAPPING_KEY, destination.trim());

      if (value instanceof String)
      {
        reasonCode = (String) value;
      }
    }
    catch (Exception e)
    {
      // A failed lookup returns before the component is touched, so it keeps the old value,
      // whereas a missing mapping clears it.
      Log.error(this.getClass().getName(), "handleOrderDataEvent", "Exception occure while getting ReasonCode value for destination :" + destination);
      return;
    }

    // Queued onto the event dispatch thread when called from elsewhere, since the component is a
    // Swing widget.
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          setReasonCode(reasonCode);
        }
      });
    }
    else
    {
      setReasonCode(reasonCode);
    }
  }

  private void setReasonCode(String reasonCode)
  {
    CustomTagComponent component = this.getCreateWaveDialog().getOrderEntryPanel().getCustomTagComponent(REASON_CODE_COMPONENT_NAME);
    // If the panel has no component with this name, nothing is set.
    if (component != null)
    {
      // Null, empty and whitespace-only codes are all written as "", so a mapped "  " clears the
      // field instead of showing spaces.
      if (!StringUtils.isNullOrWhitespace(reasonCode))
      {
        component.setValue(reasonCode);
      }
      else
      {
        component.setValue("");
      }
    }
  }

}
