package com.brirador.base;

import com.brirador.message.ZOrder;

import java.util.Date;
import java.util.Map;

/** Stand-in for the host platform: an inbound or outbound order ticket (basket, symbol, side, quantity, prices, order type, TIF, status). */
public class Ticket {
    private final String id;
    private final Basket basket;
    private final boolean outbound;
    private final String symbol;
    private final String side;
    private final double orderQty;
    private final String ordType;
    private final String timeInForce;
    private final ZOrder order;
    private final Date sendingTime = new Date();
    private double orderPrice;
    private double stopPx;
    /** FIX OrdStatus: "A" pending new, "0" new, "1" partly filled, "2" filled, "4" canceled, "6" pending cancel, "8" rejected, "E" pending replace. */
    private String status = "0";
    private ZOrder latestOrderReplace;

    /** An inbound ticket staged to a basket symbol (basket not null) joins that symbol's inbound tickets. */
    public Ticket(String id, Basket basket, boolean outbound, String symbol, String side, double orderQty,
            String ordType, String timeInForce, ZOrder order) {
        this.id = id;
        this.basket = basket;
        this.outbound = outbound;
        this.symbol = symbol;
        this.side = side;
        this.orderQty = orderQty;
        this.ordType = ordType;
        this.timeInForce = timeInForce;
        this.order = order;
        BasketSymbolStatus bss = basket == null ? null : basket.getSymbol(symbol);
        if (!outbound && bss != null) {
            bss.getInboundTickets().add(this);
        }
    }

    public String getID() {
        return id;
    }

    public Basket getBasket() {
        return basket;
    }

    public boolean isOutbound() {
        return outbound;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSide() {
        return side;
    }

    public double getOrderQty() {
        return orderQty;
    }

    public String getOrdType() {
        return ordType;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public ZOrder getOrder() {
        return order;
    }

    public Date getSendingTime() {
        return sendingTime;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getStopPx() {
        return stopPx;
    }

    public void setStopPx(double stopPx) {
        this.stopPx = stopPx;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPendingNew() {
        return "A".equals(status);
    }

    public boolean isReplaceRequested() {
        return "E".equals(status);
    }

    public boolean isCancelRequested() {
        return "6".equals(status);
    }

    /** Waiting for the acknowledgement of a new, replace or cancel request. */
    public boolean isPendingAck() {
        return isPendingNew() || isReplaceRequested() || isCancelRequested();
    }

    /** Still working: not filled, canceled, rejected, done for day or expired. */
    public boolean isOpenOrder() {
        return !("2".equals(status) || "4".equals(status) || "8".equals(status) || "3".equals(status) || "C".equals(status));
    }

    public boolean isReplaceAllowed() {
        return isOpenOrder() && !isPendingAck();
    }

    public ZOrder getLatestOrderReplace() {
        return latestOrderReplace;
    }

    public void setLatestOrderReplace(ZOrder latestOrderReplace) {
        this.latestOrderReplace = latestOrderReplace;
    }

    /** The UDFs of the latest replace, or of the order when it was never replaced. */
    public Map<Integer, String> getLatestUDFs() {
        ZOrder o = latestOrderReplace != null ? latestOrderReplace : order;
        return o == null ? null : o.getUserDefinedFields().toMap();
    }

    @Override
    public String toString() {
        return id;
    }
}
