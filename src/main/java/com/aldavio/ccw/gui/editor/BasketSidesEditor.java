/*
 * Keeps a side combo box whose options follow the selected baskets, and converts display choices
 * to stored side values. updateSides rebuilds the options: no baskets give a single blank choice,
 * and index mode without index-side support gives a fixed list. Otherwise the list starts with a
 * blank or "*" entry, followed by buy, sell-short or sell choices when the data is single-sided.
 * getSimplePreferncesBean refreshes the options, then derives a side for the first basket from the
 * stored advanced preferences. Selection changes fire property changes carrying stored values
 * rather than display text.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.base.Basket;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.ui.SimpleComboBoxModel;
import com.brirador.utils.Fields;
import com.aldavio.ccw.gui.data.AdvancedBasketSideData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.util.Utilities;

import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;

import org.apache.commons.collections.MapUtils;

/**
 * for splitting sides when all baskets specified are all buy
 * or all sell
 */
public class BasketSidesEditor extends ComboBoxEditor implements ComplexPreferencesBeanHandler
{
   
   /** Side display value used when the selected baskets do not all have the same side. */
   public static final String SIDE_DISPLAY_MULTIPLE_BAKSET = "*";
   
   /** Side options offered for buy, sell-short, sell and index baskets. */
   private static final List<String> BUY_SIDES = Arrays.asList("B-", "Buy");
   private static final List<String> SS_SIDES = Arrays.asList("SS", "SS E");
   private static final List<String> SELL_SIDES = Arrays.asList("S+", "SS", "SS E", "Sell");
   /**
    * Offered as-is in index mode when index basket sides are not supported; the blank entry comes
    * first.
    */
   private static final List<String> DEFAULT_INDEX_SIDES = Arrays.asList("", "Buy", "Sell", "SS");

   /**
    * Fetched once when the class loads and shared by all instances.
    */
   private static final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();

   private SimpleComboBoxModel model;

   public BasketSidesEditor()
   {
      // Starts with one blank entry, so there is no real choice until updateSides runs.
      model = new SimpleComboBoxModel(Collections.singleton(""));
      comboBox = new JComboBox(model);
      comboBox.setName("Side");
   }
   
   public String getSelectedSide()
   {
      // Converts the display selection to its stored form through SIDE_MAP; "*" passes through
      // unchanged.
      return getFixValue((String)get());
   }
   
   public String getSimplePreferncesBean(CreateWaveSymbolData data, Object complexBean)
   {
      updateSides(data);
      // A "*" entry means the baskets' sides differ, so it is returned before any preference
      // lookup.
      if (model.containsElement(SIDE_DISPLAY_MULTIPLE_BAKSET))
      {
         return SIDE_DISPLAY_MULTIPLE_BAKSET;
      }
      
      if (MapUtils.isEmpty(data.getBasketIdToSymbolMap()))
      {
         return null;
      }

      AdvancedBasketSideData advancedData;
      if (complexBean instanceof Map)
      {
         advancedData = new AdvancedBasketSideData((Map)complexBean);
      }
      else if (complexBean instanceof AdvancedBasketSideData)
      {
         advancedData = (AdvancedBasketSideData)complexBean;
      }
      else
      {
         return null;
      }

      // Only the first basket key is looked up; the mixed-sides case has already returned.
      String basketId = (String)data.getBasketIdToSymbolMap().keySet().iterator().next();
      Basket basket = AbstractConnection.getBasketStore().get(basketId);
      if (basket == null)
      {
         return null;
      }
      else if (basket.isIndex() && !ROCF.isIndexBasketSideSupported())
      {
         return advancedData.getIndexBasketSide();
      }

      String side = Utilities.getSide(basket);
      String basketSide = Fields.getDisplay(Fields.SIDE_MAP, side);

      Map<String, String> sidesMap = advancedData.getTradeableBasketSidesMap();
      // The preference map translates the basket's display side into an order side. With no entry,
      // the basket's own side is returned; for example, a "Buy" basket missing from the map yields
      // "Buy".
      String orderSide = (sidesMap == null) ? null : sidesMap.get(basketSide);
      return (orderSide == null) ? basketSide : orderSide;
   }

   public void updateSides(CreateWaveSymbolData ccwData)
   {
      if (MapUtils.isEmpty(ccwData.getBasketIdToSymbolMap()))
      {
         model.replaceAll(Collections.singleton(""));
      }
      else if (ccwData.isIndexMode() && !ROCF.isIndexBasketSideSupported())
      {
         model.replaceAll(DEFAULT_INDEX_SIDES);
         setEditable(true);
      }
      else
      {
         Set<String> validSides = new LinkedHashSet<String>();
         // The first entry is blank when all sides match and "*" when they differ. LinkedHashSet
         // keeps the insertion order and drops repeated entries.
         validSides.add(ccwData.isAllSidesSame() ? "" : SIDE_DISPLAY_MULTIPLE_BAKSET);

         if (ccwData.isSingleSided())
         {
            Set<String> basketsIds = ccwData.getBasketIdToSymbolMap().keySet();
            List<String> sides = ccwData.isBuy() ? BUY_SIDES : 
               (isSellShortPresent(basketsIds) ? SS_SIDES : SELL_SIDES);
            validSides.addAll(sides);
         }
         
         model.replaceAll(validSides);
         // The box is editable only when it offers something beyond the first entry.
         setEditable(model.getSize() > 1);
      }
   }

   /**
    * Returns true as soon as any selected basket's side is sell short.
    */
   private boolean isSellShortPresent(Set<String> basketIds)
   {
      for (String id : basketIds)
      {
         Basket b = ZConnection.getBasketStore().get(id);
         if (Fields.isSellShort(Utilities.getSide(b)))
         {
            return true;
         }
      }
      return false;
   }
   
   private String getFixValue(String selection)
   {
      if (SIDE_DISPLAY_MULTIPLE_BAKSET.equals(selection))
      {
         return SIDE_DISPLAY_MULTIPLE_BAKSET;
      }
      else
      {
         return Fields.getStorage(Fields.SIDE_MAP, selection);
      }
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      // The previous selection is saved first, so the event carries both the old and new values in
      // stored form.
      Object oldValue = this.currentSelection;
      this.currentSelection = comboBox.getSelectedItem();
      pcs.firePropertyChange(propertyName, getFixValue((String)oldValue), getFixValue((String)this.currentSelection));
   }

   @Override
   public void close()
   {
      // Resets to the first entry only when there are other choices; a single-entry box is left
      // untouched.
      if (model.getSize() > 1)
      {
         comboBox.setSelectedIndex(0);
      }
   }
}
