/*
 * Sets the create-wave dialog's default time in force from the order's destination. onEvent sends
 * each OrderDataEvent to handleOrderDataEvent. That method reads the destination group and
 * destination from a RoutingData value or from a full update's common tag map. Under the ALL group
 * it strips an algorithm suffix, then looks the destination up under a fixed mapping key. A
 * non-empty String result reaches setTIF on the Swing event thread.
 */
package com.aldavio.ccw.eventmanager;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.configuration.mapping.CustomMappingAccess;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.Map;

import javax.swing.SwingUtilities;

public class DestinationToTIFConfigEventListener extends DefaultCCWEventListener
{

    /**
     * Shared routing configuration that supplies the ALL-group display name and both algorithm
     * suffixes used below.
     */
    private RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();

    //the key to use in the CustomMappingAccess when retrieving TIF based on destination
    private String DESTINATION_TIF_MAPPING_KEY = "DestinationToDefaultTIF";

    /**
     * Holds the last looked-up TIF; it is reset before each lookup and read by the queued Runnable
     * when that runs.
     */
    private String defaultTIF = "";

    public DestinationToTIFConfigEventListener()
    {
        super("Destination To TIF Configuration Event Listener");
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

        // Only these two senders are handled; any other sender, or a Routing event whose new value
        // is not RoutingData, leaves the TIF untouched.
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

        // With no destination group nothing is looked up, so an update that carries no group keeps
        // the current TIF.
        if (StringUtils.isNullOrEmpty(destinationGroup))
        {
            return;
        }
        if (destinationGroup.equals(ROCF.getDestinationGroupALLDisplayName()))
        {
            if (DestinationUtil.isBrokerAlgorithm(destination))
            {
                // Broker algorithms are tested before Aldavio ones, and the text from the last
                // occurrence of the suffix onward is cut: if the suffix were "_ALGO", "ABC_ALGO"
                // would be looked up as "ABC".
                destination = destination.substring(0, destination.lastIndexOf(ROCF.getBrokerAlgoSuffix()));
            }
            else if (DestinationUtil.isAldavioAlgorithm(destination))
            {
                destination = destination.substring(0, destination.lastIndexOf(ROCF.getAldavioAlgoSuffix()));
            }
        }

        //reset for safety
        defaultTIF = "";

        // lookup tif based on destination
        try
        {
            Object value = CustomMappingAccess.getMappedValue(DESTINATION_TIF_MAPPING_KEY, destination.trim());

            if (value instanceof String)
            {
                defaultTIF = (String) value;
                // An empty mapped value returns before the panel is touched, just like a missing
                // or non-String one, so the previously shown TIF stays.
                if (defaultTIF.equals(""))
                {
                    return;
                }

            }
            else
            {
                return;
            }
        }
        catch (Exception e)
        {
            // Any exception from the lookup is logged with the destination and ends handling
            // without changing the TIF.
            Log.error(this.getClass().getName(), "handleOrderDataEvent", "Exception occure while getting TIF value for destination :" + destination);
            return;
        }

        // Swing components are updated on the event dispatch thread, so calls from other threads
        // are queued with invokeLater instead of running here.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setTIF(defaultTIF);
                }
            });
        }
        else
        {
            setTIF(defaultTIF);
        }
    }

    private void setTIF(String defaultTIF)
    {
        this.getCreateWaveDialog().getBasketInfoPanel().setTIF(defaultTIF);
    }


}
