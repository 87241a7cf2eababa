package com.aldavio.ccw.gui.data.prefs;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.message.ZOrder;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.ccw.util.InboundOrdersTagState;
import com.aldavio.ccw.util.MiscUtils;
import com.aldavio.orderentry.data.PricePanelData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Derives create-wave defaults (quantity, time in force, order type, limit and stop prices) from
 * the selected basket symbols or inbound tickets. Fields it never sets keep the values
 * AbstractCreateWavePreferences gives them.
 */
public class DefaultCreateWavePreferences extends AbstractCreateWavePreferences {
	

	private static final String CLASS_NAME = DefaultCreateWavePreferences.class.getName();
	
	// Internal flag to identify if a list contains index or basket
	protected boolean isIndex = true;
	private RoutingOptionsConfigManager ROCF =  RoutingOptionsConfigManager.getInstance();
	private boolean mixOrdTypeEnabled;
	
	/**
	 * This is default implementation of ICreateWavePreferences
	 */
	public DefaultCreateWavePreferences() {
		super();
	}
	
	/**
	 * Constructor
	 * @param bssList
	 */
	public DefaultCreateWavePreferences(List<BasketSymbolStatus> bssList) {
	    super(bssList);
	    setAttributes();
	}
	
	/**
	 * 
	 * @param ccwSelectionData
	 */
	public DefaultCreateWavePreferences(CCWSelectionData ccwSelectionData) {
		super(ccwSelectionData);
		setAttributes();
	}
	
	/**
	 * Does nothing for a null or empty selection, so the defaults stay as constructed. Quantity
	 * and time in force are set before the order type and prices, because
	 * setPreferencesForTwoTickets and setPreferencesForMultipleTickets read this.timeInForce.
	 */
	private void setAttributes() {
	    if(CollectionUtils.isEmpty(bssList)) {
	        return;
	    }

	    if (ccwSelectionData == null)
            ccwSelectionData = new CCWSelectionData(bssList);
	    
	    // Below attributes will be mandatory for any CCW preference extending DefaultCreateWavePreferences.
	    // If CCW preference needs basket specific preferences can instantiate other instances.
	    
	    mixOrdTypeEnabled = ROCF.isMixedOrderTypeEnabled();
        
	    // Setting if BSS list if index list or not
        isIndex = bssList.get(0).getBasket().isIndex();
	    
        setQuantityToOpenShares(ccwSelectionData);
        setTimeInForcePreference(ccwSelectionData);
 
	    // Handle the case if only one BSS is selected
	    if(bssList.size() == 1) { 
	        setPreferencesForSingleBSS(bssList.get(0));
	    } 
	    else { // Handle the case if multiple BSS are selected
	        setPreferencesForMultipleBSS(bssList);
	    }
	}
	

	
	/**
	 * Changes timeInForce only when the routing config asks for it and every inbound ticket, or
	 * every symbol's inbound tickets, agree on tag 59; in any other state the inherited value
	 * stays.
	 */
	private void setTimeInForcePreference(CCWSelectionData ccwSelectionData) {
		if(ROCF.isDefaultTIFBasedOnInboundTicket()) {
			if(ccwSelectionData!=null && ccwSelectionData.isInboundTicketsSelected()) {
				// 59 = TimeInForce tag
				InboundOrdersTagState state = MiscUtils.evaluateTagStateForInboundOrders(ccwSelectionData.getListOfInboundTickets(), 59);
				switch(state) {
					case ALL_IBTICKETS_HAVE_SAME_VALUE :
						// Reading element 0 is safe here because the same-value state was computed
						// from this list.
						Ticket ticket = ccwSelectionData.getListOfInboundTickets().get(0);
						if(ticket != null) {
							this.timeInForce = ticket.getTimeInForce();
						}
						break;
				}
			}
			else {
				// Time In-force preference
				InboundOrdersTagState state = MiscUtils.evaluateInboundOrdersTagState(bssList, 59);
				switch(state) {
					case ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE :
						Ticket firstInboundTicket = MiscUtils.getFirstInboundTicket(bssList.get(0));
						if(firstInboundTicket != null)
							this.timeInForce = firstInboundTicket.getTimeInForce();
						break;
				}
				Log.debug(CLASS_NAME, "setTimeInForcePreference", "TIF state:" + state + ", TIF value:" + this.timeInForce);
				
			}
		}
	}

    /**
     * Set PX preference
     * @param bss
     * @param price
     */
    private void setPricePanelPreferences(BasketSymbolStatus bss, Double price) {
        if (Fields.isSellSide(Utilities.getSide(bss))) {
            setSellPriceParams(24, price, 36);
        } else {
            setBuyPriceParams(24, price, 36);
        }        
    }
    
    /**
     * Sets StopPx perference.
     * @param bss
     * @param stopPx
     */
    private void setStopPxPreferences(BasketSymbolStatus bss, double stopPx) {
        if (Fields.isSellSide(Utilities.getSide(bss))) {
            this.sellStopPriceData = new PricePanelData(24, 36,
                    stopPx);
        } else {
            this.buyStopPriceData = new PricePanelData(24, 36, stopPx);
        }
    }    
	
	/**
	 * Set PX preference
	 * @param ticket
	 */
	private void setPricePanelPreferences(Ticket ticket) {
	    double userPrice = ticket.getOrderPrice();
		if ( userPrice > 0) {
			if ( Fields.isSellSide(ticket.getSide())) {
				setSellPriceParams(24, userPrice, 36);
			} else {
				setBuyPriceParams(24, userPrice, 36);
			}
		}
	}
		
	/**
	 * Set the preferences for single BSS
	 * @param bss
	 */
	private void setPreferencesForSingleBSS(BasketSymbolStatus bss) {
	    setOrderTypePreference(bss);
	    setPricePreference(bss);
	}
	
	/* 
	* Sets the buy and sell prices for two tickets, the first of which
	* decides which price is the buy price.
	*/
	private void setPreferencesForTwoTickets(List<Ticket> tkts) {
		Ticket t1 = tkts.get(0);
		Ticket t2 = tkts.get(1);
		
		double buyOp, sellOp;
		if(Fields.isBuySide(t1.getSide())) {
			buyOp = t1.getOrderPrice();
			sellOp = t2.getOrderPrice();
		} else {
			buyOp = t2.getOrderPrice();
			sellOp = t1.getOrderPrice();
		}
		
		// 40 = OrdType tag
		InboundOrdersTagState ordTypeState = MiscUtils.evaluateTagStateForInboundOrders(tkts, 40);
		
		switch(ordTypeState) {
		case ALL_IBTICKETS_HAVE_SAME_VALUE :
			// This branch reads the current orderType and does not set it from the tickets, unlike
			// setPreferencesForMultipleTickets.
			if(MiscUtils.isMarketOrLimit(this.orderType, this.timeInForce)) {
				setPreferences(buyOp, sellOp, true, true);
			} else if(ZOrder.isLimit(this.orderType)) {
	            setPreferences(buyOp, sellOp, false, true);
	        }
			break;
		default :
			if(this.mixOrdTypeEnabled) {
				this.orderType = "MIXED";
			 }
			break;
		}
		
	}
	
	/**
	 * Splits the priced tickets into buys and sells and sets the order type and prices from them
	 * 
	 * @param tkts list of inbound tickets
	 */
	private void setPreferencesForMultipleTickets(List<Ticket> tkts) {
		 List<Ticket> buyTickets = new ArrayList<Ticket>();
		 List<Ticket> sellTickets = new ArrayList<Ticket>();
		 
		 for(Ticket tkt : tkts) {
			if(tkt.getOrderPrice() <= 0) {
				continue;
			}
			if(Fields.isSellSide(tkt.getSide())) {
				sellTickets.add(tkt);
			} else {
				buyTickets.add(tkt);
			}
		 }

		 // 40 = OrdType tag
		 InboundOrdersTagState ordTypeState = MiscUtils.evaluateTagStateForInboundOrders(tkts, 40);
		 switch(ordTypeState) {
		 case ALL_IBTICKETS_HAVE_SAME_VALUE :
			 this.orderType = tkts.get(0).getOrdType();
			 Log.debug(CLASS_NAME, "setPreferencesForMultipleTickets", "Derived OrdType state:" + ordTypeState + ", OrdType value:" + this.orderType);
			 if(MiscUtils.isMarketOrLimit(this.orderType, this.timeInForce)) {
				 setPreferencesForTickets(buyTickets, sellTickets, true, true);
			 } else if(ZOrder.isLimit(this.orderType)) {
					setPreferencesForTickets(buyTickets, sellTickets, false, true);
			 }
			 break;
		 default :
			 if(this.mixOrdTypeEnabled) {
				 this.orderType = "MIXED";
			 }
			 break;
		 }
	}
	
	/**
	 * This method sets order preferences for list of bss passed on GUI
	 * @param bssList This is list of bss for which order preferences are calculated
	 */
	private void setPreferencesForMultipleBSS(List<BasketSymbolStatus> bssList) {
	    /**
	     * To keep tracks of various orderType and other grouping of BSS
	     */
		Map<Basket, LinkedHashMap<String, ArrayList<BasketSymbolStatus>>> basketToOrderTypeToBSSListMap  = new LinkedHashMap<Basket, LinkedHashMap<String, ArrayList<BasketSymbolStatus>>>();
        List<BasketSymbolStatus> upBuys = new ArrayList<BasketSymbolStatus>();
        List<BasketSymbolStatus> upSells = new ArrayList<BasketSymbolStatus>();
        List<BasketSymbolStatus> spBuys = new ArrayList<BasketSymbolStatus>();
        List<BasketSymbolStatus> spSells = new ArrayList<BasketSymbolStatus>();
        HashSet<String> orderTypes = new HashSet<String>();
        String ordTyp = "";
        
        // Iterating over all the BSS
        for(BasketSymbolStatus bss : bssList) {
            
            ordTyp = MiscUtils.getOrderType(bss);
            orderTypes.add(ordTyp);
            // Adding all the BSS as per their orderType and corresponding basket in basketToOrderTypeToBSSListMap
            MiscUtils.getBSSList(basketToOrderTypeToBSSListMap, bss.getBasket(), ordTyp).add(bss);
                            
            /**
             * Segmenting all the BSS into various categories.
             */          
            if( Fields.isSellSide(Utilities.getSide(bss)) ) {
            	 if( ZOrder.isLimit(ordTyp) ) {
                     upSells.add(bss);
                 } 
            	 if( ZOrder.isStop(ordTyp) ) {
                     spSells.add(bss);
                 }
            } else {
               	if( ZOrder.isLimit(ordTyp) ) {
    				upBuys.add(bss);
    			}
                if( ZOrder.isStop(ordTyp) ) {
                    spBuys.add(bss);
                }
            }
        }

        // All new waves will have this orderType
        if( orderTypes.size() == 1 ) {
			ordTyp = orderTypes.iterator().next();
            if( ZOrder.isLimit(ordTyp) ) {
            	if( upSells.size() > 0 ) {
                    int type = (upSells.size()==1)?24:26;
                    double delta = (upSells.size()==1)?upSells.get(0).getUserPrice(): 0;
                    setSellPriceParams(type, delta, 36);
                }
                if( upBuys.size() > 0 ) {
                    int type = (upBuys.size()==1)?24:26;
                    double delta = (upBuys.size()==1)?upBuys.get(0).getUserPrice(): 0;
                    setBuyPriceParams(type, delta, 36);
                }
    		}
    		
            if( ZOrder.isStop(ordTyp) ) {
                if( spSells.size() > 0 ) {
                    int type = (spSells.size()==1)?24:32;
                    // A null stop price becomes 0.0, so a single stop order with no stop price
                    // gets a delta of 0.
                    double stopPx = (MiscUtils.getStopPrice(spSells.get(0))!=null)?MiscUtils.getStopPrice(spSells.get(0)):0.0;
                    double delta = spSells.size()==1? stopPx:0;
                    sellStopPriceData = new PricePanelData(type, 36, delta, "StopPx");
                }
                if( spBuys.size() > 0 ) {
                    int type = (spBuys.size()==1)?24:32;
                    double stopPx = (MiscUtils.getStopPrice(spBuys.get(0))!=null)?MiscUtils.getStopPrice(spBuys.get(0)):0.0;
                    double delta = spBuys.size()==1? stopPx:0;
                    buyStopPriceData = new PricePanelData(type, 36, delta, "StopPx");
                }
            }
            // Set the orderType
			this.orderType = ordTyp;
		} else if (mixOrdTypeEnabled) {
			if (MiscUtils.isValidMixedOrder(orderTypes)) {
				this.orderType = "MIXED";
			} else {
				this.orderType = "";
			}
		} 
        
        ccwSelectionData.setBasketToOrderTypeToBSSListMap(basketToOrderTypeToBSSListMap);
	}
	
	/**
	 * @param type
	 * @param delta
	 * @param deltaType
	 */
	private void setBuyPriceParams(int type, double delta, int deltaType) {
	    this.buyLimitPriceData = new PricePanelData(type, deltaType, delta);
	}
	
	/**
	 * @param type
	 * @param delta
	 * @param deltaType
	 */
	private void setSellPriceParams(int type, double delta, int deltaType) {
	    this.sellLimitPriceData = new PricePanelData(type, deltaType, delta);
	}

    /**
     * Index baskets keep the inherited quantity settings. A single ticket or symbol takes its
     * exact open quantity (exec option 2); a larger selection takes 100 with exec option 0 and
     * percentOf 7.
     */
    private void setQuantityToOpenShares(CCWSelectionData ccwSelectionData) {
		if(!isIndex) {
			if (ccwSelectionData != null && ccwSelectionData.isInboundTicketsSelected()) {
				List<Ticket> ibTikcets = ccwSelectionData.getListOfInboundTickets();
				if (ibTikcets.size() == 1) {
					this.quantity = new Double(ccwSelectionData.getOpenQuantity(ibTikcets.get(0)));
					this.quantityExecOption = 2;
				} else {
					// 100 percent of the open shares
					this.quantity = new Double(100);
					this.quantityExecOption = 0;
					this.percentOf = 7;
				}
			} else if (bssList.size() == 1) {
				// Setting the quantity to the bss's open quantity
				this.quantity = new Double(bssList.get(0).getOpenQuantity());
				this.quantityExecOption = 2;
			} else {
				// 100 percent of the open shares
				this.quantity = new Double(100);
				this.quantityExecOption = 0;
				this.percentOf = 7;
			}
		}
	}
    
    /**
     * It evaluates the buy side or sell side direction by checking the sides of the two tickets and returns whether they are opposite direction or not
     * 
     * @param t1
     * @param t2
     * 
     * @return true if two inputs are opposite direction, else false.
     */
    private boolean hasOppositeDirection(Ticket t1, Ticket t2) {
    	boolean isBuy1 = Fields.isBuySide(t1.getSide());
    	boolean isBuy2 = Fields.isBuySide(t2.getSide());
    	
    	return isBuy1 != isBuy2;
	}

    /**
     * Set the internal fields based on the given symbols
     * @param symbols
     */
    @Override
    public void setSymbols(List<BasketSymbolStatus> symbols) {
        super.setSymbols(symbols);
        setAttributes();
    }
    
    /**
     * Setting the preferences
     * @param ticket
     * @param setOrderType
     * @param setPriceData
     */
    private void setPreferences(Ticket ticket, boolean setOrderType, boolean setPriceData) {
    	// A positive price sets order type "2" and the limit price; anything else sets type "1"
    	// and leaves the prices as they were.
    	double ordPrice = ticket.getOrderPrice();
		if(ordPrice > 0) {
			if(setOrderType)
				this.orderType = "2";
			
			if(setPriceData)
				setPricePanelPreferences(ticket); // PRICE
			
		} else {
			if(setOrderType)
				this.orderType = "1";
		}
    }
    
    private void setOrderTypePreference(BasketSymbolStatus bss) {
        // Order type preference
        this.orderType =  MiscUtils.getOrderType(bss);          
    }
 
    /**
     * The user price is tried first. The PM_LIMIT_PRICE UDF is used only when it parses as a
     * nonzero number. The stop price is checked separately, so one symbol can get both a limit
     * price and a stop price.
     */
    private void setPricePreference(BasketSymbolStatus bss) {
    	String pmLimitPriceUdf = bss.getUDF("PM_LIMIT_PRICE");
        Double stopPx = MiscUtils.getStopPrice(bss);
        if(MiscUtils.isValidPrice(bss, new Double(bss.getUserPrice()))) {
        	this.setPricePanelPreferences(bss, bss.getUserPrice());
        } else if(NumberUtils.isNumber(pmLimitPriceUdf) && Double.parseDouble(pmLimitPriceUdf) != 0) {
        	this.setPricePanelPreferences(bss, Double.parseDouble(pmLimitPriceUdf));        	
        }
        if( MiscUtils.isValidPrice(bss, stopPx) ) {
            this.setStopPxPreferences(bss, stopPx);
        }
    }
    
	/**
	 * Sets prices only when both symbols have a usable value of the same kind. If both are on the
	 * same side, bss2 overwrites bss1's price data.
	 */
	private void setPricePreference(BasketSymbolStatus bss1, BasketSymbolStatus bss2) {
		String pmLimitPriceUdf1 = bss1.getUDF("PM_LIMIT_PRICE");
		String pmLimitPriceUdf2 = bss2.getUDF("PM_LIMIT_PRICE");
		double stopPx1 = (MiscUtils.getStopPrice(bss1)!=null)?MiscUtils.getStopPrice(bss1):0.0;
		double stopPx2 = (MiscUtils.getStopPrice(bss2)!=null)?MiscUtils.getStopPrice(bss2):0.0;
		
		if(bss1.getUserPrice() > 0 && bss2.getUserPrice() > 0 ) {
			setPricePanelPreferences(bss1, bss1.getUserPrice());
			setPricePanelPreferences(bss2, bss2.getUserPrice());
		} else if(NumberUtils.isNumber(pmLimitPriceUdf1) && Double.parseDouble(pmLimitPriceUdf1) != 0 &&
				  NumberUtils.isNumber(pmLimitPriceUdf2) && Double.parseDouble(pmLimitPriceUdf2) != 0 ) {
        	this.setPricePanelPreferences(bss1, Double.parseDouble(pmLimitPriceUdf1));
        	this.setPricePanelPreferences(bss2, Double.parseDouble(pmLimitPriceUdf2));
		}
		if( stopPx2>0 &&  stopPx1>0) {
			setStopPxPreferences(bss1, stopPx1);
			setStopPxPreferences(bss2, stopPx2);
		}
	}

	private void setPreferencesForTickets(List<Ticket> buyTickets, List<Ticket> sellTickets,	boolean setOrdType, boolean setPriceData) {
		// Every inbound ticket must have a positive price for order type "2" and limit prices.
		// Several tickets on one side get a price only if they all share it, and the loop stops as
		// soon as a second distinct price appears.
		if(this.ccwSelectionData.getListOfInboundTickets().size() == (buyTickets.size()+sellTickets.size())) {
			if(setOrdType)
				this.orderType = "2";
			
			if(setPriceData) {
				if(sellTickets.size() == 1) {
					// sellTickets.size() is 1 inside this branch, so type is always 24 and the
					// delta is that ticket's price.
					int type = (sellTickets.size()==1)? 24 : 26;
	                double delta = (sellTickets.size()==1)?sellTickets.get(0).getOrderPrice(): 0;
	                setSellPriceParams(type, delta, 36);
				} else if( sellTickets.size() >0) {
	        		Set<Double> sellLimitPrices = new HashSet<Double>();
					for(Ticket t : sellTickets) {
						sellLimitPrices.add(t.getOrderPrice());
						if(sellLimitPrices.size()>1) {
							break;
						}
					}
					if(sellLimitPrices.size() == 1) {
						int type = 24;
		                double delta = sellTickets.get(0).getOrderPrice();
		                setSellPriceParams(type, delta, 36);
					}
				}
				if(buyTickets.size() == 1) {
					// buyTickets.size() is 1 here, so type is always 24.
					int type = (buyTickets.size()==1)? 24 : 26;
	                double delta = (buyTickets.size()==1)?buyTickets.get(0).getOrderPrice(): 0;
	                setBuyPriceParams(type, delta, 36);
				} else if( buyTickets.size() >0) {
					Set<Double> buyLimitPrices = new HashSet<Double>();
					for(Ticket t : buyTickets) {
						buyLimitPrices.add(t.getOrderPrice());
						if(buyLimitPrices.size()>1) {
							break;
						}
					}
					if(buyLimitPrices.size() == 1) {
						int type = 24;
		                double delta = buyTickets.get(0).getOrderPrice();
		                setBuyPriceParams(type, delta, 36);
					}
				}
			}
		} else if(buyTickets.isEmpty() && sellTickets.isEmpty()) {
			if(setOrdType)
				this.orderType = "1";
		} else if(this.mixOrdTypeEnabled) {
			if(setOrdType)
				this.orderType = "MIXED";
		}
	}

	/**
	 * Sets the buy and sell order 
	 * @param buyUserPrice
	 * @param sellUserPrice
	 * @param setOrdType
	 * @param setPriceData
	 */
	private void setPreferences(double buyUserPrice,	double sellUserPrice, boolean setOrdType, boolean setPriceData) {
		if(buyUserPrice > 0 && sellUserPrice > 0 ) {
			if(setOrdType)
				this.orderType = "2";
			
			if(setPriceData) {
				setBuyPriceParams(24, buyUserPrice, 36);
				setSellPriceParams(24, sellUserPrice, 36);
			}
			
		} else if(buyUserPrice == 0 && sellUserPrice == 0) {
			if(setOrdType)
				this.orderType = "1";
		} else if(this.mixOrdTypeEnabled) {
			if(setOrdType)
				orderType = "MIXED";
		}
		
	}
}
