/*
 * Holds the order settings a user picks when creating a wave over a basket of symbols, and
 * implements each getter and setter of ICreateWavePreferences as a plain read or write of a
 * protected field that subclasses can also read directly. The symbol selection is kept twice, as
 * bssList and as ccwSelectionData. The constructor chosen decides how the two start, while
 * setSymbols and setCCWSelectionData each replace only one of them afterwards. Setters store the
 * passed object itself, so price data, lists and the custom field map stay shared with the caller.
 */
package com.aldavio.ccw.gui.data.prefs;

import com.brirador.base.BasketSymbolStatus;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.orderentry.data.PricePanelData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Abstract class which implements the methods from {@link ICreateWavePreferences}.
 */
public abstract class AbstractCreateWavePreferences implements ICreateWavePreferences {
	/**
	 * Numeric and text settings use wrapper types, so each stays null until its setter is called;
	 * code that unboxes them must allow for null.
	 */
	protected Double quantity;
	protected Double displayQuantity;
	protected Double minimumQuantity;
	protected String exDest;
	protected String exInst;
	protected String timeInForce;
	protected String handlingInst;
	protected String rule80A;
	protected String message;
	protected Integer quantityExecOption;
	protected Integer percentOf;
	protected Integer indexQuantityOption;
	protected Integer indexWaveOption;
	protected String side;
	protected String orderType;
	protected Integer roundingOption;
	protected String destinationGroupName;
	protected String destinationName;
	protected Double discretionDistance;
	protected Map<Integer, Object> customFieldsMap;
	/**
	 * False until setCustomFieldAsUdf changes it; read back through isSetCustomFieldAsUdf.
	 */
	protected boolean setCustomFieldAsUdf = false;

	/**
	 * Limit prices per side, reached through getBuyPriceData, getSellPriceData and their setters
	 * rather than through methods carrying the word Limit.
	 */
	protected PricePanelData buyLimitPriceData;
	protected PricePanelData sellLimitPriceData;
	protected PricePanelData buyStopPriceData;
	protected PricePanelData sellStopPriceData;
	protected PricePanelData buyPegData;
	protected PricePanelData sellPegData;

	/**
	 * The no-argument constructor puts an empty list from Collections.emptyList here, and adding
	 * to that list throws UnsupportedOperationException.
	 */
	protected List<BasketSymbolStatus> bssList;
	protected CCWSelectionData ccwSelectionData;

	/**
	 * ccwSelectionData stays null on this path until setCCWSelectionData is called.
	 */
	public AbstractCreateWavePreferences() {
		this.bssList = Collections.emptyList();
	}

	/**
	 * Builds a new CCWSelectionData from the same list, so both views start from one selection.
	 */
	public AbstractCreateWavePreferences(List<BasketSymbolStatus> bssList) {
		this.bssList = bssList;
		this.ccwSelectionData = new CCWSelectionData(bssList);
	}

	/**
	 * Takes bssList from the given selection, so a null argument throws NullPointerException here.
	 */
	public AbstractCreateWavePreferences(CCWSelectionData ccwSelectionData) {
		this.ccwSelectionData = ccwSelectionData;
		this.bssList = ccwSelectionData.getListOfBSS();
	}

	@Override
	public Double getQuantity() {
		return quantity;
	}

	@Override
	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	@Override
	public Double getDisplayQuantity() {
		return displayQuantity;
	}

	@Override
	public void setDisplayQuantity(Double displayQuantity) {
		this.displayQuantity = displayQuantity;
	}

	@Override
	public Double getMinimumQuantity() {
		return minimumQuantity;
	}

	@Override
	public void setMinimumQuantity(Double minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}

	@Override
	public String getExDest() {
		return exDest;
	}

	@Override
	public void setExDest(String exDest) {
		this.exDest = exDest;
	}

	@Override
	public String getExInst() {
		return exInst;
	}

	@Override
	public void setExInst(String exInst) {
		this.exInst = exInst;
	}

	@Override
	public String getTimeInForce() {
		return timeInForce;
	}

	@Override
	public void setTimeInForce(String timeInForce) {
		this.timeInForce = timeInForce;
	}

	@Override
	public String getHandlingInst() {
		return handlingInst;
	}

	@Override
	public void setHandlingInst(String handlingInst) {
		this.handlingInst = handlingInst;
	}

	@Override
	public String getRule80A() {
		return rule80A;
	}

	/**
	 * The parameter spelling differs from the field in case, so the assignment needs no this
	 * qualifier.
	 */
	@Override
	public void setRule80A(String rule80a) {
		rule80A = rule80a;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Integer getQuantityExecOption() {
		return quantityExecOption;
	}

	@Override
	public void setQuantityExecOption(Integer quantityExecOption) {
		this.quantityExecOption = quantityExecOption;
	}

	@Override
	public Integer getPercentOf() {
		return percentOf;
	}

	@Override
	public void setPercentOf(Integer percentOf) {
		this.percentOf = percentOf;
	}

	@Override
	public Integer getIndexQuantityOption() {
		return indexQuantityOption;
	}

	@Override
	public void setIndexQuantityOption(Integer indexQuantityOption) {
		this.indexQuantityOption = indexQuantityOption;
	}

	@Override
	public Integer getIndexWaveOption() {
		return indexWaveOption;
	}

	@Override
	public void setIndexWaveOption(Integer indexWaveOption) {
		this.indexWaveOption = indexWaveOption;
	}

	@Override
	public String getSide() {
		return side;
	}

	@Override
	public void setSide(String side) {
		this.side = side;
	}

	@Override
	public String getOrderType() {
		return orderType;
	}

	@Override
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	@Override
	public Integer getRoundingOption() {
		return roundingOption;
	}

	@Override
	public void setRoundingOption(Integer roundingOption) {
		this.roundingOption = roundingOption;
	}

	@Override
	public String getDestinationGroupName() {
		return destinationGroupName;
	}

	@Override
	public void setDestinationGroupName(String destinationGroupName) {
		this.destinationGroupName = destinationGroupName;
	}

	@Override
	public String getDestinationName() {
		return destinationName;
	}

	@Override
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	@Override
	public Double getDiscretionDistance() {
		return discretionDistance;
	}

	@Override
	public void setDiscretionDistance(Double discretionDistance) {
		this.discretionDistance = discretionDistance;
	}

	/**
	 * Stop and peg data for each side are held apart from the limit price data, and setting one of
	 * them leaves the others unchanged.
	 */
	@Override
	public void setBuyStopPriceData(PricePanelData buyStopPriceData) {
		this.buyStopPriceData = buyStopPriceData;
	}

	@Override
	public void setSellStopPriceData(PricePanelData sellStopPriceData) {
		this.sellStopPriceData = sellStopPriceData;
	}

	@Override
	public void setBuyPegData(PricePanelData buyPegData) {
		this.buyPegData = buyPegData;
	}

	@Override
	public void setSellPegData(PricePanelData sellPegData) {
		this.sellPegData = sellPegData;
	}

	@Override
	public PricePanelData getBuyStopPriceData() {
		return buyStopPriceData;
	}

	@Override
	public PricePanelData getSellStopPriceData() {
		return sellStopPriceData;
	}

	@Override
	public PricePanelData getBuyPegData() {
		return buyPegData;
	}

	@Override
	public PricePanelData getSellPegData() {
		return sellPegData;
	}

	/**
	 * Returns the stored map itself, so changes the caller makes to it show up in later reads.
	 */
	@Override
	public Map<Integer, Object> getCustomFieldsMap() {
		return customFieldsMap;
	}

	@Override
	public void setCustomFieldsMap(Map<Integer, Object> customFieldsMap) {
		this.customFieldsMap = customFieldsMap;
	}

	@Override
	public void setCustomFieldAsUdf(boolean setCustomFieldAsUdf) {
		this.setCustomFieldAsUdf = setCustomFieldAsUdf;
	}

	@Override
	public boolean isSetCustomFieldAsUdf() {
		return this.setCustomFieldAsUdf;
	}

	/**
	 * Replaces only bssList; ccwSelectionData keeps whatever selection it held before.
	 */
	@Override
	public void setSymbols(List<BasketSymbolStatus> ccwBssList) {
		this.bssList = ccwBssList;
	}

	@Override
	public PricePanelData getBuyPriceData() {
		return buyLimitPriceData;
	}

	@Override
	public PricePanelData getSellPriceData() {
		return sellLimitPriceData;
	}

	@Override
	public void setBuyPriceData(PricePanelData buyPriceData) {
		buyLimitPriceData = buyPriceData;
	}

	@Override
	public void setSellPriceData(PricePanelData sellPriceData) {
		sellLimitPriceData = sellPriceData;
	}

	/**
	 * Replaces only ccwSelectionData; bssList is not re-read from it, so the new value's
	 * getListOfBSS and bssList can differ until setSymbols is also called.
	 */
	@Override
	public void setCCWSelectionData(CCWSelectionData ccwSelectionData) {
		this.ccwSelectionData = ccwSelectionData;
	}
}
