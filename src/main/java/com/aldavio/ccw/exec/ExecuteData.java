/*
 * Carries the inputs for one create-wave execution. The constructor gives each basket its own
 * WaveData, built from the basket type, and creates one shared OrderData. The BSS-key map and the
 * selection data are filled later through setters.
 */
package com.aldavio.ccw.exec;

import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.OrderData;
import com.brirador.base.WaveData;
import com.aldavio.ccw.gui.data.CCWSelectionData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteData {

  private OrderData orderData;

  //This is the basket, wave data map
  private Map<Basket, WaveData> basketWaveDataMap = new HashMap<Basket, WaveData>();

  private Map<BSSKey, OrderData> bssKeyToOrderDataMap = new HashMap<BSSKey, OrderData>();

  //The originating CCW basket selection data
  private CCWSelectionData ccwSelectionData;

  public ExecuteData(List<Basket> baskets) {
    for (Basket basket : baskets) {
      // getBasketType must return an integer string or parseInt throws NumberFormatException; a
      // basket equal to an earlier one replaces that entry.
      basketWaveDataMap.put(basket, new WaveData(Integer.parseInt(basket
          .getBasketType())));
    }
    orderData = new OrderData();
  }

  public OrderData getOrderData() {
    return orderData;
  }

  /**
   * Returns the live map, so changes made by a caller are seen by every holder of this object.
   */
  public Map<Basket, WaveData> getBasketWaveData() {
    return basketWaveDataMap;
  }

  public Map<BSSKey, OrderData> getBssKeyToOrderDataMap() {
    return bssKeyToOrderDataMap;
  }

  public void setBssKeyToOrderDataMap(
      Map<BSSKey, OrderData> bssKeyToOrderDataMap) {
    this.bssKeyToOrderDataMap = bssKeyToOrderDataMap;
  }

  public CCWSelectionData getCCWSelectionData() {
    return ccwSelectionData;
  }

  public void setCCWSelectionData(CCWSelectionData ccwSelectionData) {
    this.ccwSelectionData = ccwSelectionData;
  }

}
