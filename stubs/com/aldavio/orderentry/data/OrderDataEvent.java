package com.aldavio.orderentry.data;

import com.aldavio.eventmanager.core.Event;

/** Replacement for the maker's library: the event fired when a dialog field changes, with old and new value and the order data update. */
public class OrderDataEvent extends Event {
    // The sender is the field's name, or "ALL_DATA" for a full refresh; the payload is the OrderDataUpdate.

    private final String target;
    private final Object oldValue;
    private final Object newValue;
    private final OrderDataUpdate updateInfo;
    private final Object context;

    public OrderDataEvent(String sender, String target, Object oldValue, Object newValue, OrderDataUpdate updateInfo,
            Object context) {
        super(sender, updateInfo);
        this.target = target;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.updateInfo = updateInfo;
        this.context = context;
    }

    public Object getNewValue() {
        return newValue;
    }

    public OrderDataUpdate getUpdateInfo() {
        return updateInfo;
    }

    public String toString() {
        return "OrderDataEvent[sender=" + getSender() + (target == null ? "" : ", target=" + target) + ", old=" + oldValue
                + ", new=" + newValue + ", update=" + updateInfo + (context == null ? "" : ", context=" + context) + "]";
    }
}
