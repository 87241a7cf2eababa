/*
 * Builds trading waves from baskets and supplies the quantity, price and link checks that go with
 * them. createWave validates the WaveData and may edit it first. It then hands tradable baskets
 * (type "1") to getTradableBasketWave and index baskets (type "2") to getIndexBasketWave. Both
 * builders walk the selected symbols, skip held, unacquired or unusable ones while counting why,
 * size each order through the quantity helpers, price it through getOrderPrices and add a
 * WaveSymbolStatus to the wave. A wave left with no quantity is turned into one BasketException by
 * throwErrorMessage. Linking is read from the LINK_ID and LINK_TYPE UDFs, and the remaining
 * helpers read the ScratchPad price panel selection and application properties, or run a preview
 * dialog that writes price edits back into the order's algorithm options.
 */
package com.brirador.ccw.generic.util;

import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.InvalidWaveException;
import com.brirador.base.OrderData;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveData;
import com.brirador.base.WaveDataParameters;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.UserDefinedFields;
import com.brirador.message.ZOrder;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.neuron.orders.OrderPrices;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.neuron.orders.SideValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.Destination;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.QuantityStrategy;
import com.brirador.utils.ScratchPad;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.aldavio.ccw.gui.CustomPreviewPanel;
import com.aldavio.ccw.gui.PriceStrategyAbsolute;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.exception.BasketError;
import com.aldavio.exception.InvalidWaveError;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.plugin.applicationproperties.ApplicationProperties;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.MapUtils;

public class Utilities
{
  public static final String CCW_APP_ID = "CCW";
  private static final String CLASS_NAME = Utilities.class.getName();
  /**
   * UDF key on a BasketSymbolStatus. A symbol counts as linked only when both this and LINK_TYPE
   * hold non-blank values, which is what every link check in this class tests.
   */
  public static final String LINK_ID = "LINK_ID";
  public static final String LINK_TYPE = "LINK_TYPE";
  public static final int PRICE_VALID = -398;
  
  /**
   * ScratchPad key under which a Map of price panel selections is expected. getPricePanelData
   * looks inside that map with the buy or sell key below, picked by the symbol's side.
   */
  public static final String CCW_PRICE_PANEL_DATA_KEY = "CCW_PRICEPANEL_SELECTION";
  public static final String CCW_BUY_PRICE_PANEL_DATA_KEY = "CCW_BUY_PRICE_PANEL_DATA";
  public static final String CCW_SELL_PRICE_PANEL_DATA_KEY = "CCW_SELL_PRICE_PANEL_DATA";

  /**
   * @return a List of Baskets from the list of BasketSymbolStatus objects.
   */
  public static List<Basket> getBaskets(List<BasketSymbolStatus> bsses)
  {
    // A HashSet collapses symbols that share a basket, so each Basket appears once according to
    // Basket's equals and hashCode. The returned list follows the set's order, not the input
    // order, and an empty input yields an empty list.
    Set<Basket> baskets = new HashSet<Basket>();
    for (BasketSymbolStatus bss : bsses)
    {
      baskets.add(bss.getBasket());
    }
    return new ArrayList<Basket>(baskets);
  }
  
  
  /**
   * @param ticketList A collection of tickets to get the BSSKey and additional BSS data from.
   * @return a Map with BSSKey keys and a Map of additional BSS data as the value
   */
  public static Map<BSSKey, Map<Integer, Object>> getBSSSpecificData(Collection<Ticket> ticketList)
  {
    // Keys are built from the ticket's basket ID plus its symbol. Two tickets for the same symbol
    // of one basket therefore collide, and the later one's map replaces the earlier. Only the side
    // is stored, under OrderDataTag.SIDE. A null collection gives an empty map, and tickets with
    // no basket are left out.
    Map<BSSKey, Map<Integer, Object>> bssMap = new HashMap<BSSKey, Map<Integer, Object>>();
    if(ticketList != null)
    {
      for (Ticket ticket: ticketList)
      {
        Basket basket = ticket.getBasket();
        if (basket != null)
        {
          BSSKey bssKey = BSSKey.create(basket.getID(),ticket.getSymbol());
          Map<Integer, Object> valueMap = new HashMap<Integer, Object> ();
          valueMap.put(OrderDataTag.SIDE, ticket.getSide());
          bssMap.put(bssKey, valueMap);
        }
      }
    }
    return bssMap;
  }
  
  public static long getOrderQuantity( int execOption, QuantityStrategy quantityStrategy, double quantity,
      int indexRebalance, BasketSymbolStatus bss, boolean buying )
  {
    // Stays 0 unless a branch completes. A null bss, or any exception caught below, therefore
    // yields 0 instead of an error, and only the log tells a failure apart from a genuine zero.
    long orderQuantity = 0;
  
    try
    {
      if( bss != null )
      {
        // The option picks the formula. 30 takes the strategy's quantity for this symbol and 31 a
        // percentage of it. 2 takes the given quantity truncated, 27 the symbol's user quantity
        // and 29 a percentage of that. Anything else goes to the index basket formulas.
        if( execOption == 30 ) // via quantity strategy
        {
          if( quantityStrategy == null )
            throw new Exception( "No quantity strategy set." );
          // The strategy is pointed at this symbol before its quantity is read, so one strategy
          // object can serve many symbols in turn. The quantity it reports depends on whichever
          // bss was set last.
          quantityStrategy.setBSS( bss );
          orderQuantity = quantityStrategy.getQuantity();
        }
        else if( execOption == 31 )
        {
          if( quantityStrategy == null )
            throw new Exception( "No quantity strategy set." );
          quantityStrategy.setBSS( bss );
          double val = ( quantity * quantityStrategy.getQuantity() ) / 100.0;
          // Rounds half up for non-negative values, where the cast alone would truncate. Example:
          // quantity 50 (per cent) of a strategy quantity of 7 gives 3.5, which becomes 4, while
          // 3.49 stays 3.
          orderQuantity = ( val - (long)val >= 0.5 ) ? ((long)val) + 1 : (long)val;
        }
        else if( execOption == 2 )
        {
          // The given quantity is used as shares, truncated by the cast: 120.9 becomes 120.
          orderQuantity = (long)quantity;
        }
        else if( execOption == 27 )
        {
          // The symbol's own user quantity; the quantity argument is ignored for this option.
          orderQuantity = bss.getUserQty();
        }
        else if( execOption == 29 )
        {
          // Percentage of the user quantity. Example: 25 of 10 shares gives 2.5, which the next
          // line rounds up to 3.
          double val = ( quantity * bss.getUserQty() ) / 100.0;
          orderQuantity = ( val - (long)val >= 0.5 ) ? ((long)val) + 1 : (long)val;
        }
        else
        {
          // Rebalance value 11 selects the absolute formulas, which ignore existing net positions.
          // Any other value uses the net-adjusted formulas, which also need the side.
          if( indexRebalance == 11 )//special case for absolute quatity
          {
            orderQuantity = getIndexAbsoluteOrdQty(execOption, quantity, bss );
          }
          else
          {
            orderQuantity = getIndexOrderQuantity( execOption, quantity, bss, buying );
          }
        }
      }
    }
    catch (Exception e)
    {
      Log.notice(CLASS_NAME,"getOrderQuantity","Exception in getting OrderQuantity"+e.getMessage(),e);
    }
    return orderQuantity;
  }
  
  /**
   * @param o the object that we want to call the method
   * @param methodName the name of the method
   * @param paramsType the types of the method's arguments
   * @param returnType the expected return type of the method
   * @param args the arguments of the method
   * @return the object returned by the method or null if void
   */
  public static <T> T invokeMethod(Object o, String methodName, Class<?>[] paramsType, Class<T> returnType, Object[] args) throws Exception 
  {
    // getMethod finds public methods only, inherited ones included, and needs the exact parameter
    // types. Lookup and invocation failures propagate, and an exception thrown by the target
    // arrives wrapped in InvocationTargetException.
    Method m = o.getClass().getMethod(methodName, paramsType);
    // returnType only fixes T for the compiler. The cast is unchecked, so a mismatched result
    // surfaces as a ClassCastException where the caller uses it. A void method yields null.
    return (T) m.invoke(o, args); 
  }
  


  /**
   * Calculates order quantity for a symbol of an index basket.
   * @param qtyTypeIndex Quantity type index of the basket.
   * @param quantity Quantity of the order to be sent.
   * @param bss BasketSymbolStatus for which qauntity is to be calculated.
   * @param buying true for the buy side.
   * @return long value representing order qauntity.
   */
  private static long getIndexOrderQuantity(int qtyTypeIndex, double quantity, BasketSymbolStatus bss, boolean buying) throws Exception
  {
    // Net-adjusted quantity for one index basket symbol, chosen by the basket's weighting index.
    // qtyTypeIndex is the execution option, where 3 and 4 are handled as deltas and baskets per
    // the case labels. Weightings 0 and 4 return here after rounding, weightings 1, 2 and 3 leave
    // the switch and end in computeQty, and unknown weightings give 0.
    Basket b = bss.getBasket();
    double val = 0; 
 
    switch(b.getWeightingIndex())
    {
      case 0 :
        
          if(buying)
          {
            switch(qtyTypeIndex)
            {

              case 3: // deltas
                quantity = quantity + b.getNetDeltas();
                // Target holding scaled by outstanding shares over the divisor, minus the shares
                // already held. Example: outstanding 1000 and divisor 10, with quantity 2 plus net
                // deltas 1, gives 100 × 3 = 300. With 120 net shares the order is 180.
                val = ((getSharesOutStanding(bss) / b.getDivisor()) * quantity) - bss.getNetShares();
                break;
              case 4: // baskets
                quantity = quantity + b.getNetBaskets();
                val = (((getSharesOutStanding(bss) / b.getDivisor()) * quantity)*b.getDeltas()) - bss.getNetShares();
                break;
              default:

                throw  new Exception("Execution option must be either WaveData.EXEC_OPT_DELTAS or WaveData.EXEC_OPT_BASKETS.");
            }
          }
          else
          {
            switch(qtyTypeIndex)
            {
              case 3: // deltas                
                quantity = b.getNetDeltas() - quantity;
                // The sell side mirrors the buy formula with the sign flipped. Example:
                // outstanding 1000 and divisor 10, with net deltas 5 minus quantity 2, gives -100
                // × 3 = -300. Adding 400 net shares makes the order 100.
                val = (-getSharesOutStanding(bss)/b.getDivisor() * quantity) + bss.getNetShares();
                break;
              case 4: // baskets
                quantity = b.getNetBaskets() - quantity ;
                val = (((-getSharesOutStanding(bss)/b.getDivisor()) * quantity)*b.getDeltas()) + bss.getNetShares();
                break;
              default:
                throw  new Exception("Execution option must be either WaveData.EXEC_OPT_DELTAS or WaveData.EXEC_OPT_BASKETS.");
            
            }
          }
          // Half-up rounding for non-negative values, so 180.5 becomes 181. The next line turns
          // any negative result into 0, so a target already reached sends nothing.
          val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
          return (val > 0)? (long)val: 0;

      case 1 :
      {
        // Only the deltas option is accepted here. The break then leads to computeQty with type 3,
        // the weight-based formula, using the unadjusted quantity.
        switch(qtyTypeIndex)
        {
          case 3://deltas
          {
            val = quantity/b.getDivisor();
            break;
          }
          default:
            throw  new BasketException(BasketError.execution_option_either_delta_or_baskets_error, new Object[]{});
        }
        break;
      }
      // These weightings compute nothing here; computeQty receives the weighting index itself as
      // its type.
      case 2 :
      case 3 :
      {
        break;
      }
      // Same shape as weighting 0 without the divisor, but an unknown execution option yields 0
      // here instead of throwing.
      case 4 :
        
        if(buying) 
          {
            switch(qtyTypeIndex)
            {

              case 3: // deltas
                quantity = quantity + b.getNetDeltas();
                // Example: outstanding 500, with quantity 2 plus net deltas 1, gives 1500. Less
                // 300 net shares, the order is 1200.
                val = (getSharesOutStanding(bss) * quantity) - bss.getNetShares();
                break;
              case 4: // baskets
                quantity = quantity + b.getNetBaskets();
                val = ((getSharesOutStanding(bss) * quantity) *b.getDeltas()) - bss.getNetShares();
                break;
              default:
                val=0;
            }
          }
          else
          {
            switch(qtyTypeIndex)
            {
              case 3: // deltas              
                quantity = b.getNetDeltas() - quantity;
                val = (-getSharesOutStanding(bss) * quantity) + bss.getNetShares();
                break;
              case 4: // baskets
                quantity = b.getNetBaskets() - quantity ;
                val = ((-getSharesOutStanding(bss) * quantity) * b.getDeltas())+ bss.getNetShares();
                break;
              default:
                val=0;
            }
          }
          val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
          return (val > 0)? (long)val: 0;
      default:
        return 0;
      }
    
    // Only weightings 1, 2 and 3 reach this line. For weighting 1 the passed qtyTypeIndex is 3,
    // since any other value threw above.
    return computeQty(b,bss,b.getWeightingIndex() == 1 ? qtyTypeIndex : b.getWeightingIndex(),quantity);

  }
  
  /**
   * Absolute quantity for an index basket symbol. It uses the same shapes as getIndexOrderQuantity
   * but leaves out net deltas, net baskets and net shares, and does not clamp at zero. Weighting 1
   * truncates quantity over divisor instead of rounding, and weightings 2 and 3 go to computeQty
   * with the weighting as type.
   */
  private static long getIndexAbsoluteOrdQty(int qtyTypeIndex, double quantity, BasketSymbolStatus bss ) throws Exception
  {
    Basket b = bss.getBasket();
    double val = 0;

    switch(b.getWeightingIndex())
    {
      case 0:

        switch(qtyTypeIndex)
        {
          case 3: // deltas
  
            // Example: outstanding 1000 and divisor 10 with quantity 2.5 gives 250. With option 4
            // and 3 deltas per basket the same inputs give 750.
            val = ((getSharesOutStanding(bss) / b.getDivisor()) * quantity);
            break;
          case 4: // baskets
  
            val = (((getSharesOutStanding(bss) / b.getDivisor()) * quantity)*b.getDeltas());
            break;
          default:
            val=0;
        }
  
        val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
        return (long)val;
  
      case 1 :
      {
        switch(qtyTypeIndex)
        {
          case 3://deltas
          {
            return (long)( quantity/b.getDivisor() );
          }
          default:
          {
            return 0;
          }
        }
      }
      case 2 :
      case 3 :
      {
        return computeQty(b,bss,b.getWeightingIndex(),quantity);
      }
      case 4 :

        switch(qtyTypeIndex)
        {
          case 3: // deltas
            val = (getSharesOutStanding(bss) * quantity);
            break;
          case 4: // baskets
            val = ((getSharesOutStanding(bss) * quantity) *b.getDeltas());
            break;
          default:
            val=0;
        }

        val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
        return (long)val;

      default:
        return 0;
    }
  }

  /**
   * Price-based sizing. Type 2 splits the quantity evenly over the basket's symbols of the same
   * listing category, then divides by a price. Type 3 takes the symbol's weight as a percentage of
   * the quantity, then divides by a price. The weighting price index picks prior close (0), last
   * (1) or strike price (2). Results are truncated, and other types or price indexes give 0.
   */
  private static long computeQty(Basket b,BasketSymbolStatus bss,int qtyTypeIndex ,double quantity )
  {
    if( qtyTypeIndex == 2 )
    {
      switch(b.getWeightingPriceIndex())
      {
        case 0 :
        {
          if( bss.getListingInfo() == 0 )
          {
            // Example: 100000 over 20 listed symbols at a prior close of 50 gives 100 shares.
            // Listing info 1 uses the OTC count, and any value other than 0 or 1 uses the foreign
            // count.
            return (long)( quantity / b.getTotalListedSymbols() / bss.getQuote().getPriorClose() );
          }
          else if( bss.getListingInfo() == 1 )
          {
            return (long)( quantity / b.getTotalOTCSymbols() / bss.getQuote().getPriorClose() );
          }
          else
          {
            return (long)( quantity / b.getTotalForeignSymbols() / bss.getQuote().getPriorClose() );
          }
        }
        case 1:
        {
          if( bss.getListingInfo() == 0 )
          {
            return (long)( quantity / b.getTotalListedSymbols() / bss.getQuote().getLast() );
          }
          else if( bss.getListingInfo() == 1 )
          {
            return (long)( quantity / b.getTotalOTCSymbols() / bss.getQuote().getLast() );
          }
          else
          {
            return (long)( quantity / b.getTotalForeignSymbols() / bss.getQuote().getLast() );
          }
        }
        case 2 :
        {
          if( bss.getListingInfo() == 0 )
          {
            return (long)( quantity / b.getTotalListedSymbols() / bss.getStrikePrice() );
          }
          else if( bss.getListingInfo() == 1 )
          {
            return (long)( quantity / b.getTotalOTCSymbols() / bss.getStrikePrice() );
          }
          else
          {
            return (long)( quantity / b.getTotalForeignSymbols() / bss.getStrikePrice() );
          }
        }
        default:
          return 0;
      }
    }
    else if( qtyTypeIndex == 3 )
    {
      switch(b.getWeightingPriceIndex())
      {
        case 0 :
        {
          // Example: quantity 100000 with weight 2.5 gives 2500, which at a prior close of 25 is
          // 100 shares.
          return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getQuote().getPriorClose() );
        }
        
        case 1:
        {
          return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getQuote().getLast() );
        }
        
        case 2:
        {
          return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getStrikePrice() );
        }
        default: 
          return 0; 
      }
    }
    
    Log.warning(CLASS_NAME,"computeQty","Ignoring the unsupported qtyTypeIndex:"+qtyTypeIndex+" received to compute the quantity for Basket:"+b.getID()+" , Symbol:"+bss.getSymbol()+" , qtyTypeIndex: "+qtyTypeIndex+" , quantity:"+quantity);
    return 0;
    
  }
  

  private static double getSharesOutStanding(BasketSymbolStatus bss) throws Exception
  {
    // Declared to throw Exception, which obliges the bss-only quantity methods that call it to
    // declare it as well.
    return bss.getQuantityOutStanding();
  }
  
  /**
   * Util method that fetches the available users.
   *
   * @return A Set of available users
   */
  public static Set<String> getAvailableUsers()
  {
    // The TreeSet sorts the names and drops duplicates. If the configuration lookup fails, the
    // error is logged and the set is returned as it stands, so callers get a possibly empty set
    // instead of an exception.
    Set<String> users = new TreeSet<String> ();
    try
    {
      users.addAll(ConfigManagerFactory.getInstance().getConfigManager().getAllUsers()); 
    }
    catch (Exception e)
    {
      Log.error(CLASS_NAME,"getAvailableUsers","Exception while getting users", e);
    }
    return users;
  }

  public static boolean showSinglePricePanel(CreateWaveSymbolData ccwSymbolData)
  {
    // The flag turns true at the first linked symbol, and from then on any unlinked symbol returns
    // false. An empty list, or one with no linked symbols, returns false. A list whose symbols are
    // all linked returns true, and a linked symbol followed by an unlinked one returns false.
    boolean isInputLinkedSymbols = false;
    List<BasketSymbolStatus> bssList = ccwSymbolData.getBSSList();
    for (Iterator<BasketSymbolStatus> it = bssList.iterator(); it.hasNext();)
    {
      BasketSymbolStatus bss = it.next();
      boolean isBSSLinked = isSymbolsAssociated(bss); 
      if (isBSSLinked)
      {
        isInputLinkedSymbols = true;
      }
      if (isInputLinkedSymbols != isBSSLinked)
      {
        return false;
      }
    }
    if (isInputLinkedSymbols)
    {
      return true; 
    }
    return false;
  }

  private static boolean isSymbolsAssociated(BasketSymbolStatus bss)
  {
    // A null bss counts as not linked, and both UDFs must be non-blank.
    return bss != null && !StringUtils.isNullOrWhitespace(bss.getUDF(LINK_ID)) &&
            !StringUtils.isNullOrWhitespace(bss.getUDF(LINK_TYPE));
  }
  
  public static boolean isDestinationPaper(String dest)
  {
    // The name itself is tested first. For standard destinations the outbound destination is then
    // looked up in the connection's remote table and its comp ID tested too, so a destination
    // counts as paper when its comp ID is, even if its name is not.
    if(OrderData.isPaper(dest))
    {
      return true;
    }
    if(DestinationUtil.isStandard(dest))
    {
      Destination destination = ZConnection.getInstance().getRemoteTable().getOutboundDestination(dest);
      if(OrderData.isPaper(destination.getCompId()))
      {
        return true;
      }
    }
    return false;
  }

  public static boolean isLinked(List<Wave> waves)
  {
    // Every symbol of every wave must be linked. The BSS is looked up through each wave symbol's
    // basket, since the UDFs live on BasketSymbolStatus. An empty list, or waves without symbols,
    // give true.
    for (Wave wave:waves)
    {
      List wssList = wave.getStatusSymbols();
      Iterator wssIter = wssList.iterator();
      while(wssIter.hasNext())
      {
        WaveSymbolStatus wss = (WaveSymbolStatus)wssIter.next();
        String symbol = wss.getSymbol();
        BasketSymbolStatus bss = wss.getBasket().getSymbol(symbol);
        String linkID = bss.getUDF(Utilities.LINK_ID);
        String linkType = bss.getUDF(Utilities.LINK_TYPE);
        if(StringUtils.isNullOrWhitespace(linkID) || StringUtils.isNullOrWhitespace(linkType))
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * @return true if every symbol has both a link id and a link type UDF
   */
  public static boolean isBssLinked(List<BasketSymbolStatus> bssList)
  {
    // True for an empty list; the first symbol missing either UDF returns false.
    for(BasketSymbolStatus bss:bssList)
    {
      String linkID = bss.getUDF(Utilities.LINK_ID);
      String linkType = bss.getUDF(Utilities.LINK_TYPE);
      if(StringUtils.isNullOrWhitespace(linkID) || StringUtils.isNullOrWhitespace(linkType))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * @return true if every given symbol of the basket has both a link id and a link type UDF
   */
  public static boolean isBssLinked(List<String> symbols, Basket basket)
  {
    for(String symbol:symbols)
    {
      // Names are resolved through the basket, so each must be one of its symbols.
      BasketSymbolStatus bss = basket.getSymbol(symbol);
      String linkID = bss.getUDF(Utilities.LINK_ID);
      String linkType = bss.getUDF(Utilities.LINK_TYPE);
      if(StringUtils.isNullOrWhitespace(linkID) || StringUtils.isNullOrWhitespace(linkType))
      {
        return false;
      }
    }
    return true;
  }

  public static Wave createWave(WaveData waveData, Basket basket, CCWSelectionData ccwSelectionData) throws InvalidWaveException
  {
    if ( waveData == null )
    {
      // A null WaveData is rejected before anything else. The basket must be non-null here because
      // its ID goes into the error.
      throw new InvalidWaveException( InvalidWaveError.wavedata_is_null, new Object[]{basket.getID()} );
    }
    // no symbols in the wave data means all symbols of the basket
    String[] waveSymbols = waveData.getSymbols() != null ? waveData.getSymbols() : basket.getAllSymbolNames();
    // Applies when every selected symbol is linked and configuration suppresses price validation.
    // Each listing category (0, 1, 2) whose price type is still -1 then gets an absolute price
    // strategy and price type 32. This edits the caller's WaveData, and it must happen before
    // isValid below so that validation sees the new price settings.
    if( Utilities.isBssLinked(Arrays.asList(waveSymbols), basket) &&
        RoutingOptionsConfigManager.getInstance().isSuppressPriceValidation() )
    {
      for (int listingInfo : new int[] {0, 1, 2})
      {
        if(waveData.getPriceType(listingInfo) == -1)
        {
          waveData.setPriceStrategy(new PriceStrategyAbsolute(), listingInfo);
          waveData.setPriceType(32, listingInfo);
        }
      }
    }

    if( !waveData.isValid() )
      throw new InvalidWaveException( InvalidWaveError.error_happen_while_create_wave_with_invalid_wave,
          new Object[]{basket.getID(), waveData.getErrorMessage()} );
    // A held basket refuses the whole wave. This is checked only after the WaveData itself has
    // passed validation.
    if( basket.isActionHeld() )
      throw new InvalidWaveException( InvalidWaveError.basket_has_been_put_on_hold, new Object[]{basket.getID()} );
    try
    {
      Wave wave = null;
      // The basket type string picks the builder: "1" tradable, "2" index, and any other type is a
      // BasketException. Builder errors are logged with the basket ID and rethrown unchanged.
      if( basket.getBasketType().equals( "1" ) )
      {
        wave = getTradableBasketWave( waveData, basket, ccwSelectionData );
      }
      else if( basket.getBasketType().equals( "2" ) )
      {
        wave = getIndexBasketWave( waveData, basket );
      }
      else
      {
        throw new BasketException( BasketError.unknown_basket_type_error, new Object[]{basket.getBasketType(), basket.getID()} );
      }
      return wave;
    }
    catch( BasketException be )
    {
      Log.error( CLASS_NAME, "createWave", "Basket Exception for basket [" + basket.getID() + "]", new Object[]{be.getMessage()} );
      throw be;
    }
  }
  
  private static Double[] getOrderPrices(BasketSymbolStatus bss, WaveDataParameters params)
  {
    // Returns {limit, stop}. A price the order type does not need stays 0.0. A needed price that
    // fails the zero-or-negative rule becomes null, which the wave builders treat as a reason to
    // skip and count the symbol.
    Double limitPx = 0.0, stopPx = 0.0;
    String ordType = params.getOrderType();
    boolean allowZeroNeg = PropertyFile.getInstance().allowZeroNegativePrice(); 
    // Stop prices of zero or less are rejected unless the property allows them. Unlike limit
    // prices, stops have no linked-symbol exception.
    if(ZOrder.isStop(ordType))
    {
      stopPx = OrderPrices.getPrice(bss, params.getStopPriceDeltaType(), params.getStopPriceDelta(), params.getStopPriceType(), params.getStopPriceStrategy());
      if(!allowZeroNeg && stopPx<=0)
      {
        stopPx = null;
      }
    }
    if(ZOrder.isLimit(params.getOrderType()))
    {
      limitPx = OrderPrices.getPrice(bss, params.getPriceDeltaType(), params.getPriceDelta(), params.getPriceType(), params.getPriceStrategy());
      // A zero or negative limit is kept only when such prices are allowed, or when the symbol is
      // linked and price validation is suppressed. In every other case it becomes null.
      if(!allowZeroNeg && limitPx<=0)
      {
        List<BasketSymbolStatus> bssList = new ArrayList<BasketSymbolStatus>();
        bssList.add(bss);
        if(!Utilities.isBssLinked(bssList) || !RoutingOptionsConfigManager.getInstance().isSuppressPriceValidation())
        {
          limitPx = null;
        }
      }
    }
    // An order type that is both stop and limit can produce both prices, and either or both may be
    // null.
    return new Double[]{limitPx,stopPx};
  }
  
  
  public static boolean areAllWavesPricesValid(List<Wave> waves)
  {
    // Checks limit-type symbols only, and only when zero or negative prices are disallowed. The
    // first offending limit price returns false. Stop prices are not examined, and an empty list
    // gives true.
    boolean allowZeroNeg = PropertyFile.getInstance().allowZeroNegativePrice();
    for(Wave wave : waves)
    {
      Double limitPx = 0.0;
      for( String symbol : wave.getAllSymbolNames() )
      {
        WaveSymbolStatus wss = wave.getSymbol( symbol );
        if(ZOrder.isLimit(wss.getOrderType()))
        {
          limitPx = wss.getLimitPrice();
          if(!allowZeroNeg && limitPx<=0)
          {
            return false;
          }
        }
      }
    }
    return true;
  }




  /* This method retrieves a list of WaveSymbolStatus's by:
  *
  * 1)  get all the symbols in the basket
  * 2)  add these symbols to the wave if they are not held, are acquired and have open shares
  *
  */
  private static Wave getTradableBasketWave( WaveData waveData, Basket basket, CCWSelectionData ccwSelectionData ) throws BasketException
  {
    // The WaveData must also describe a tradable basket; a mismatch with this builder is an error.
    if( waveData.getBasketType() != 1 )
    {
      throw new BasketException( BasketError.wavedata_basket_type_must_be_tradable_error, new Object[]{basket.getID(), waveData.getBasketType()} );
    }
    String[] symbols = waveData.getSymbols();
    if( symbols == null )
    {
      symbols = basket.getAllSymbolNames();
    }

    int SIZE = symbols.length;
    // The side is checked against the basket before the empty-selection check.
    SideValidator.checkSide( basket, waveData.getSide() );
    if( SIZE == 0 )
    {
      throw new BasketException( BasketError.no_symbols_to_create_wave_error, new Object[]{} );
    }
    WaveSymbolStatus wss;
    BasketSymbolStatus bss;
    Wave wave;
    double orderPrice, stopPrice;
    long orderQuantity;
    String ordType ="";
    int roundingOption;
    // The wave takes a fresh ID from the basket and its side from the WaveData. Symbols are added
    // below, and the wave is returned only if its total quantity is non-zero.
    wave = new Wave( basket, basket.getNewWaveID(), waveData.getWaveType() );
    wave.setBasketID( basket.getID() );
    wave.setSide( waveData.getSide() );
    orderQuantity = 0;
    orderPrice = 0;
    stopPrice = 0;
    // Per-symbol price fields start at these defaults and are reset for every symbol. A symbol
    // whose order type is not a peg therefore keeps -1 and 0.0 rather than the previous symbol's
    // values.
    int pegType = -1;
    double pegDifference = 0.0;
    boolean buying = Fields.isBuySide( wave.getSide() );

    // One parameter set per listing category, chosen below by each symbol's listing info: 0
    // listed, 1 OTC, 2 foreign.
    WaveDataParameters listedParams = waveData.getWaveDataParameters( 0 );
    WaveDataParameters otcParams = waveData.getWaveDataParameters( 1 );
    WaveDataParameters foreignParams = waveData.getWaveDataParameters( 2 );

    double totalValue_Symbols =0;
    // The selection's total value is computed only when some category uses option 28. It is then
    // passed to ccwSelectionData's quantity calculation for every category.
    if( listedParams.getExecutionOption() == 28 || otcParams.getExecutionOption() == 28 || foreignParams.getExecutionOption() == 28)
    {
      totalValue_Symbols=ccwSelectionData.getTotalValue( symbols, basket );
    }
    // Counters of why symbols produced no order; throwErrorMessage uses them to explain an empty
    // wave.
    int symbolsHeld =0;
    int symbolsWithZeroPx=0;
    int symbolsFailedInRounding=0;
    int symbolsFilled=0;
    int symbolsWithZeroStopPx=0;
    int buyInvalidStopLimitPx=0;
    int sellInvalidStopLimitPx=0;
    List<String> unacquiredSymbols= new ArrayList<String>();
    UserProfile userProfile = ZConnection.getInstance().getUserProfile();
    for( int i = 0; i < SIZE; i++ )
    {
      // Reset per symbol. It stays -1 unless a listing category branch sets it, and the capping
      // step below reads it.
      roundingOption = -1;

      bss = basket.getSymbol( symbols[i] );

      if( bss == null )
      {
        // A selected name missing from the basket aborts the whole wave instead of being counted.
        throw new BasketException( BasketError.bss_does_not_exist_error, new Object[]{symbols[i], basket.getID()} );
      }
      if (bss.actionHeld)
      {
        // The hold check comes before the acquisition check, so a symbol that is both held and
        // unacquired is counted as held only.
        Log.notice(CLASS_NAME, "getTradableBasketWave", "bss is on hold:"+bss);
        symbolsHeld++;
      }
      else if( !userProfile.canExecute(bss))
      {
        // The user profile must be able to execute the symbol. Refused names are kept so the error
        // can list them.
        Log.notice(CLASS_NAME, "getTradableBasketWave", "bss is not acquired:"+bss);
        unacquiredSymbols.add( bss.getSymbol() );
      }
      else
      {
        // An open quantity that Quant judges at or below zero counts the symbol as filled, and it
        // gets no order.
        if (Quant.lessEquals(bss.getOpenQuantity(), 0.0))
        {
          Log.notice(CLASS_NAME, "getTradableBasketWave", "bss symbol is filled:" + bss);
          symbolsFilled++;
        }
        else
        {

          orderPrice = 0.0;
          stopPrice = 0.0;
          pegDifference = 0.0;
          pegType = -1;

          if( bss.getListingInfo() == 0 )
          {
            WaveDataParameters params = listedParams;
            ordType = params.getOrderType();
            roundingOption = params.getRoundingOption();
            try
            {
              // ccwSelectionData sizes the order from the listed parameters, the selection's total
              // value and quantity strategy 0. The cast truncates the total amount to whole
              // shares.
              orderQuantity = (long) ccwSelectionData.getOrderQuantity( bss,
                  listedParams.getQuantity(), listedParams.getExecutionOption(), listedParams.getPercentOf(),
                  listedParams.getRoundingOption(), totalValue_Symbols, waveData.getQuantityStrategy( 0 ) ).getTotalAmount();
            }
            catch( Exception e )
            {

              // A failed quantity calculation is logged with the parameters and the symbol is
              // skipped. It is counted as filled rather than as a separate failure, so
              // throwErrorMessage reports it under the filled messages.
              Log.notice(CLASS_NAME, "getTradableBasketWave", "Exception occure while calculating the quantity for Listed bss : " + bss, new Object[]{e.getMessage()});
              try
              {
                Log.notice(CLASS_NAME, "getTradableBasketWave", "Quantity :" + listedParams.getQuantity() + ", Execution option : " +
                    listedParams.getExecutionOption() + ",PercentOf :" + listedParams.getPercentOf() + ", RoundingOption : " + listedParams.getRoundingOption());
              }
              catch( Exception ex )
              {
                Log.notice(CLASS_NAME, "getTradableBasketWave", "Insufficient Info", new Object[]{ex.getMessage()});
              }
              symbolsFilled++;
              continue;
              
            }
            // A null price skips the symbol. When both prices are null the symbol raises both
            // counters.
            Double[] prices = getOrderPrices(bss, params);
            if(prices[0] == null || prices[1] == null)
            {
              symbolsWithZeroPx += prices[0] == null? 1 : 0;
              symbolsWithZeroStopPx += prices[1] == null? 1 : 0;
              continue;
            }
            orderPrice = prices[0];
            stopPrice = prices[1];
            // Peg fields are set only for order type "P", with the peg delta computed for this
            // symbol by OrderPrices.
            if("P".equals( ordType ))
            {
              pegType = params.getPegType();
              pegDifference = OrderPrices.getPegDelta( bss,params.getPegDifference(),params.getPegDifferenceType());
            }
          }
          else if( bss.getListingInfo() == 1 )
          {
            WaveDataParameters params = otcParams;
            ordType = params.getOrderType();
            roundingOption = params.getRoundingOption();
            try
            {
              // The OTC branch takes its order type, prices and quantity from otcParams, and
              // uses quantity strategy 1.
              orderQuantity = (long) ccwSelectionData.getOrderQuantity( bss, params.getQuantity(), params.getExecutionOption(),
                  params.getPercentOf(), params.getRoundingOption(), totalValue_Symbols, waveData.getQuantityStrategy( 1 ) ).getTotalAmount();
            }
            catch( Exception e )
            {
              Log.notice(CLASS_NAME, "getTradableBasketWave", "Exception occure while calculating the quantity for OTC bss : " + bss, new Object[]{e.getMessage()});
              try
              {
                Log.notice(CLASS_NAME, "getTradableBasketWave", "Quantity :" + listedParams.getQuantity() + ", Execution option : " +
                    listedParams.getExecutionOption() + ",PercentOf :" + listedParams.getPercentOf() + ", RoundingOption : " + listedParams.getRoundingOption());
              }
              catch( Exception ex )
              {
                Log.notice(CLASS_NAME, "getTradableBasketWave", "Insufficient Info", new Object[]{ex.getMessage()});
              }
              symbolsFilled++;
              continue;
              
            }
            Double[] prices = getOrderPrices(bss, params);
            if(prices[0] == null || prices[1] == null)
            {
              symbolsWithZeroPx += prices[0] == null? 1 : 0;
              symbolsWithZeroStopPx += prices[1] == null? 1 : 0;
              continue;
            }
            orderPrice = prices[0];
            stopPrice = prices[1];
            if("P".equals( ordType ))
            {
              pegType = params.getPegType();
              pegDifference = OrderPrices.getPegDelta( bss,params.getPegDifference(),params.getPegDifferenceType());
            }
          }
          else if( bss.getListingInfo() == 2 )
          {
            WaveDataParameters params = foreignParams;
            ordType = params.getOrderType();
            roundingOption = params.getRoundingOption();
            try
            {
              // The foreign branch likewise takes its quantity, prices and order type from
              // foreignParams, and uses quantity strategy 2.
              orderQuantity = (long) ccwSelectionData.getOrderQuantity( bss, params.getQuantity(), params.getExecutionOption(),
                  params.getPercentOf(), params.getRoundingOption(), totalValue_Symbols, waveData.getQuantityStrategy( 2 ) ).getTotalAmount();
            }
            catch( Exception e )
            {
              Log.notice(CLASS_NAME, "getTradableBasketWave", "Exception occure while calculating the quantity for Foreign bss : " + bss, new Object[]{e.getMessage()});
              try
              {
                Log.notice(CLASS_NAME, "getTradableBasketWave", "Quantity :" + listedParams.getQuantity() + ", Execution option : " +
                    listedParams.getExecutionOption() + ",PercentOf :" + listedParams.getPercentOf() + ", RoundingOption : " + listedParams.getRoundingOption());
              }
              catch( Exception ex )
              {
                Log.notice(CLASS_NAME, "getTradableBasketWave", "Insufficient Info", new Object[]{ex.getMessage()});
              }
              symbolsFilled++;
              continue;
              
            }
            Double[] prices = getOrderPrices(bss, params);
            if(prices[0] == null || prices[1] == null)
            {
              symbolsWithZeroPx += prices[0] == null? 1 : 0;
              symbolsWithZeroStopPx += prices[1] == null? 1 : 0;
              continue;
            }
            orderPrice = prices[0];
            stopPrice = prices[1];
            if("P".equals( ordType ))
            {
              pegType = params.getPegType();
              pegDifference = OrderPrices.getPegDelta( bss,params.getPegDifference(),params.getPegDifferenceType());
            }
          }
          /* adjust quantity based on rounding option */
          if (orderQuantity > bss.getOpenQuantity())
          {
            // Applies only when the computed quantity exceeds the open quantity. Rounding option
            // 17 caps it at the open shares, and any other option rounds the open shares with
            // option 16. Example: open 250 and computed 300 with option 17 gives 250. A result of
            // 0 counts as a rounding failure and skips the symbol.
            if( roundingOption == 17 )
            {
              orderQuantity = bss.getOpenShares();
            }
            else
            {
              orderQuantity = OrderQuantities.getRounded(bss.getSymbol(), 16, bss.getOpenShares());
            }
            if( orderQuantity == 0 )
            {
              Log.notice(CLASS_NAME, "getTradableBasketWave", "bss symbol is failed in rounding:"+bss);
              symbolsFailedInRounding++;
              continue;
            }
  
          }
          // Order type "4" needs its limit price on the correct side of the stop. Otherwise the
          // symbol is counted by side and left out of the wave.
          if("4".equals(ordType) && Utilities.isStopLimitPriceInvalid(stopPrice, orderPrice, buying))
          {
          	Log.notice(CLASS_NAME, "getTradableBasketWave", "Invalid stop limit price" + bss);
          	buyInvalidStopLimitPx += buying?1:0;
          	sellInvalidStopLimitPx += buying?0:1;
  
          }
          else if( orderQuantity > 0 )
          {
            // build order information
            wss = new WaveSymbolStatus();
            // Reached only with a positive quantity. The WaveSymbolStatus takes customer, account
            // and strategy from the basket and its ID and side from the wave.
            wss.setID( wave.getID() );
            wss.setCustomer( basket.getCustomerName() );
            wss.setAccount( basket.getAccountNO() );
            wss.setStrategy( basket.getStrategy() );
            wss.setSymbol( bss.getSymbol() );
            wss.setSide( wave.getSide() );
            wss.setTotalQuantity( orderQuantity );
            wss.setWaveID( wave.getID() );
            wss.setQuote( bss.getQuote() );
            wss.setBidAndAsk();
            wss.setOrderType( ordType );
            wss.setListingInfo( bss.getListingInfo() );
            wss.setLimitPrice( orderPrice );
            wss.setStopPrice( stopPrice );
            wss.setPegType(pegType);
            wss.setPegDifference( pegDifference );
            wave.addSymbol( wss );
          }
        }
      }
    }
    // An empty wave is an error. throwErrorMessage throws whenever a counter explains it; if it
    // returns, the generic no-shares error is thrown instead.
    if(Quant.equals( wave.getTotalQuantity(), 0.0))
    {
      throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), symbolsWithZeroPx, symbolsFailedInRounding,symbolsFilled,symbolsWithZeroStopPx,buyInvalidStopLimitPx, sellInvalidStopLimitPx,unacquiredSymbols,basket);

      throw new BasketException( BasketError.no_shares_in_wave_error, new Object[]{basket.getID()} );
    }
    return wave;
  }
  
  public static boolean isStopLimitPriceInvalid(double stopPx, double limitPx, boolean isBuy)
  {
    // A buy stop-limit is invalid when the limit is below the stop, a sell when the limit is above
    // it; equal prices pass. Example: stop 10 with limit 9.5 is invalid for a buy and valid for a
    // sell.
    return isBuy? limitPx < stopPx:limitPx > stopPx;
  }
  
  private static String getUnAcquiredSymbols(List<String> unacquiredSymbols)
  {
    // A null list gives null and an empty list an empty string. Up to four names are joined with
    // commas and the trailing comma is trimmed, so A, B, C becomes "A,B,C". A fifth name is
    // appended with "..." and the loop stops, so A to F gives "A,B,C,D,E...".
    String symbols = null;
    if (unacquiredSymbols != null)
    {
      StringBuilder unacqSymbs = new StringBuilder();
    int i;
      for(i=0;i < unacquiredSymbols.size();i++)
      {
        if(i>=4)
        {
          unacqSymbs.append(unacquiredSymbols.get(i)).append("...");
          break;
        }
        unacqSymbs.append(unacquiredSymbols.get(i)).append(",");
      }
    
      if(i<4 && unacqSymbs.length()>1)
      {
       symbols = unacqSymbs.substring(0, unacqSymbs.length()-1);
      }
      else
      {
        symbols = unacqSymbs.toString();
      }
    }
    return symbols;
  }

  private static void throwErrorMessage(int symbolsToExecute, int symbolsHeld, int symbolsUnacquired, int symbolsWithZeroPx, int symbolsFailedInRounding, int symbolsFilled, int symbolsWithZeroStopPx, int buyInvalidStopLimitPx, int sellInvalidStopLimitPx,List<String> unacquiredSymbols, Basket basket)
      throws BasketException
  {
    // The exception carries the basket ID and collects one message per reason before it is thrown.
    BasketException ex = new BasketException(BasketError.create_wave_error, new Object[]{basket.getID()});
    // When every symbol was filled, that is the only message. Otherwise the filled symbols are
    // taken out of the count, and if every remaining symbol failed for one reason, only that
    // message is thrown. The reasons are tested in this order: held, unacquired, limit price, stop
    // price, rounding. Example: 10 symbols, 4 filled and 6 held gives net 6 and the held message
    // alone.
    if (symbolsFilled==symbolsToExecute)
    {
      ex.addError(new BasketException(BasketError.no_open_shares_error,new Object[]{basket.getID()}).getMessage());
      throw ex;
    }
    int netSymbolsToExecute=symbolsToExecute-symbolsFilled;
  
    if(symbolsHeld==netSymbolsToExecute)
    {
      ex.addError(new BasketException(BasketError.symbols_held_in_basket_error,new Object[]{basket.getID()}).getMessage());
      throw ex;

    }
    if (symbolsUnacquired==netSymbolsToExecute)
    {
      // The unacquired message names at most five symbols, via getUnAcquiredSymbols.
      ex.addError(new BasketException(BasketError.symbols_not_acquired_error, new Object[]{getUnAcquiredSymbols(unacquiredSymbols), basket.getID()}).getMessage());
      throw ex;
    }
    if(symbolsWithZeroPx==netSymbolsToExecute)
      {
        ex.addError(new BasketException(BasketError.invalid_limit_price_error,new Object[]{basket.getID()}).getMessage());
        throw ex;
      }
    if(symbolsWithZeroStopPx==netSymbolsToExecute)
      {
        ex.addError(new BasketException(BasketError.invalid_stop_price,new Object[]{basket.getID()}).getMessage());
        throw ex;
      }
    if(symbolsFailedInRounding == netSymbolsToExecute)
      {
        ex.addError(new BasketException(BasketError.rounding_results_zero_shares_error,new Object[]{basket.getID()}).getMessage());
        throw ex;
      }

    // Mixed causes: every non-zero counter adds its own message. This includes the stop-limit side
    // errors, which have no single-cause check above.
    if(symbolsFilled>0)
    {
      ex.addError(new BasketException(BasketError.symbols_are_already_filled,new Object[]{basket.getID()}).getMessage());
    }

    if(symbolsHeld>0)
    {
      ex.addError(new BasketException(BasketError.symbols_held_in_basket_error,new Object[]{basket.getID()}).getMessage());
    }
    if (symbolsUnacquired > 0)
    {
      ex.addError(new BasketException(BasketError.symbols_not_acquired_error, new Object[]{getUnAcquiredSymbols(unacquiredSymbols), basket.getID()}).getMessage());
    }
    if(symbolsWithZeroPx>0)
    {
      ex.addError(new BasketException(BasketError.limit_price_is_zero,new Object[]{basket.getID()}).getMessage());
    }
    if(symbolsWithZeroStopPx>0)
    {
      ex.addError(new BasketException(BasketError.stop_price_is_zero,new Object[]{basket.getID()}).getMessage());
    }
    if(symbolsFailedInRounding>0)
    {
      ex.addError(new BasketException(BasketError.rounding_results_zero_shares_error,new Object[]{basket.getID()}).getMessage());
    }

    if(buyInvalidStopLimitPx>0)
    {
      ex.addError(new BasketException(BasketError.stop_price_must_be_less_than_order_price_for_buy_side_orders,new Object[]{basket.getID()}).getMessage());
    }

    if(sellInvalidStopLimitPx>0)
    {
      ex.addError(new BasketException(BasketError.stop_price_must_be_greater_than_order_price_for_sell_side_orders,new Object[]{basket.getID()}).getMessage());
    }

    // Returns normally when no message was collected, and the callers then throw their own
    // no-shares error.
    if (!ex.getErrors().isEmpty())
    {
      throw ex;
    }
  }

  // =============== INDEX BASKET ===================

  /* Builds a wave for an index basket:
  *
  * 1)  Look at quantity type (deltas or baskets)
  * 2)  Calculate and round the number of shares for each selected symbol
  * 3)  Create a wave using the symbols from the basket and the quantity each symbol qualifies to transact
  *
  * If a symbol does not exist in the basket, a BasketException will be thrown
  */
  private static Wave getIndexBasketWave( WaveData waveData, Basket basket ) throws BasketException
  {
    // The WaveData must be of index type 2. The flow mirrors the tradable builder, but orders are
    // sized with the index formulas and index levels are recorded on the wave.
    if( waveData.getBasketType() != 2 )
    {
      throw new BasketException( BasketError.wavedata_basket_type_must_be_index_error, new Object[]{basket.getID(), waveData.getBasketType()} );
    }
    String[] symbolArray = waveData.getSymbols();
    if( symbolArray == null )
    {
      symbolArray = basket.getAllSymbolNames();
    }
    int SIZE = symbolArray.length;
    if( SIZE == 0 )
    {
      throw new BasketException( BasketError.no_symbols_to_create_wave_error, new Object[]{} );
    }
    // Whether the selection covers the whole basket, judged by count alone. Below, it decides
    // whether the wave records deltas and baskets.
    boolean tradingAllSymbols = SIZE == basket.getAllSymbolNames().length;
    String ordType = "";
    Wave wave = new Wave( basket, basket.getNewWaveID(), waveData.getWaveType() );
    wave.setBasketID( basket.getID() );
    wave.setSide( waveData.getSide() );

    WaveDataParameters listedParams = waveData.getWaveDataParameters( 0 );
    WaveDataParameters otcParams = waveData.getWaveDataParameters( 1 );
    WaveDataParameters foreignParams = waveData.getWaveDataParameters( 2 );

    // Option 28 converts a notional value into baskets. For example, 1,000,000 divided by a basket
    // value of 250,000 gives 4 baskets. This changes the caller's waveData, and the parameters are
    // read again so that the quantities below use it.
    if( listedParams.getExecutionOption() == 28 )
    {
      // the notional value is converted into a number of baskets
      double baskets = listedParams.getQuantity() / getTotalValue( symbolArray, basket );
      // Only the listed parameters are tested for option 28. After the switch to option 4, all
      // three parameter sets are re-read from the changed WaveData.
      waveData.setExecOption( 4 );
      waveData.setQuantity( baskets );
      listedParams = waveData.getWaveDataParameters( 0 );
      otcParams = waveData.getWaveDataParameters( 1 );
      foreignParams = waveData.getWaveDataParameters( 2 );
    }
    boolean buying = Fields.isBuySide( wave.getSide() );
    double orderPrice = 0.0;
    long orderQuantity = 0;
    double stopPrice = 0.0;
    int pegType = -1;
    double pegDifference = 0.0;
    // The same acquisition check and skip counters as the tradable builder, but with no filled
    // counter, so throwErrorMessage receives 0 filled.
    UserProfile userProfile = ZConnection.getInstance().getUserProfile();
    int symbolsHeld =0;
    int symbolsWithZeroPx=0;
    int symbolsFailedInRounding=0;
    int symbolsWithZeroStopPx=0;
    int buyInvalidStopLimitPx=0;
    int sellInvalidStopLimitPx=0;
    List<String> unacquiredSymbols= new ArrayList<String>();
    for( int i = 0; i < SIZE; i++ )
    {
      // Held and unacquired symbols are handled as in the tradable builder, but open quantity is
      // not checked here.
      BasketSymbolStatus bss = basket.getSymbol( symbolArray[i] );
      if( bss == null )
      {
        throw new BasketException( BasketError.bss_does_not_exist_error, new Object[]{symbolArray[i], basket.getID()} );
      }
      if (bss.actionHeld)
      {
        Log.notice(CLASS_NAME, "getIndexBasketWave", "bss is on hold:"+bss);
        symbolsHeld++;
      }
      else if( !userProfile.canExecute(bss))
      {
        Log.notice(CLASS_NAME, "getIndexBasketWave", "bss is not acquired:"+bss);
        unacquiredSymbols.add( bss.getSymbol() );
      }
      else
      {
        orderPrice = 0.0;
        stopPrice = 0.0;
        pegDifference = 0.0;
        pegType = -1;

        if( bss.getListingInfo() == 0 )
        {
          ordType = listedParams.getOrderType();
          // Uses the private overload, which reads option, quantity and strategy from the
          // parameters. It throws, rather than logging, when no strategy is set, and that
          // exception leaves createWave.
          orderQuantity = getOrderQuantity( listedParams, bss, buying, basket );
          // Only a positive quantity is rounded with the category's rounding option, and a result
          // of 0 counts as a rounding failure. Prices are fetched afterwards, so a symbol that
          // fails rounding is not also counted for its price.
          if( orderQuantity > 0 )
          {
            orderQuantity = OrderQuantities.getRounded( bss.getSymbol(), listedParams.getRoundingOption(), orderQuantity );
            if( orderQuantity == 0 )
            {
              Log.notice(CLASS_NAME, "getIndexBasketWave", "listed bss symbol failed in rounding:"+bss);
              symbolsFailedInRounding++;
              continue;
            }
          }
          Double[] prices = getOrderPrices(bss, listedParams);
          if(prices[0] == null || prices[1] == null)
          {
            symbolsWithZeroPx += prices[0] == null? 1 : 0;
            symbolsWithZeroStopPx += prices[1] == null? 1 : 0;
            continue;
          }
          orderPrice = prices[0];
          stopPrice = prices[1];
          if("P".equals( ordType ))
          {
            pegType = listedParams.getPegType();
            pegDifference = OrderPrices.getPegDelta( bss,listedParams.getPegDifference(),listedParams.getPegDifferenceType());
          }
        }
        else if( bss.getListingInfo() == 1 )
        {
          ordType = otcParams.getOrderType();
          orderQuantity = getOrderQuantity( otcParams, bss, buying, basket );
          if( orderQuantity > 0 )
          {
            orderQuantity = OrderQuantities.getRounded( bss.getSymbol(), otcParams.getRoundingOption(), orderQuantity );
            if( orderQuantity == 0 )
            {
              Log.notice(CLASS_NAME, "getIndexBasketWave", "OTC bss symbol failed in rounding:"+bss);
              symbolsFailedInRounding++;
              continue;
            }
          }
          Double[] prices = getOrderPrices(bss, otcParams);
          if(prices[0] == null || prices[1] == null)
          {
            symbolsWithZeroPx += prices[0] == null? 1 : 0;
            symbolsWithZeroStopPx += prices[1] == null? 1 : 0;
            continue;
          }
          orderPrice = prices[0];
          stopPrice = prices[1];
          if("P".equals( ordType ))
          {
            pegType = otcParams.getPegType();
            pegDifference = OrderPrices.getPegDelta( bss,otcParams.getPegDifference(),otcParams.getPegDifferenceType());
          }
        }
        else if( bss.getListingInfo() == 2 )
        {
          ordType = foreignParams.getOrderType();
          orderQuantity = getOrderQuantity( foreignParams, bss, buying, basket );
          if( orderQuantity > 0 )
          {
            orderQuantity = OrderQuantities.getRounded( bss.getSymbol(), foreignParams.getRoundingOption(), orderQuantity );
            if( orderQuantity == 0 )
            {
              Log.notice(CLASS_NAME, "getIndexBasketWave", "foreign bss symbol failed in rounding:"+bss);
              symbolsFailedInRounding++;
              continue;
            }
          }
          Double[] prices = getOrderPrices(bss, foreignParams);
          if(prices[0] == null || prices[1] == null)
          {
            symbolsWithZeroPx += prices[0] == null? 1 : 0;
            symbolsWithZeroStopPx += prices[1] == null? 1 : 0;
            continue;
          }
          orderPrice = prices[0];
          stopPrice = prices[1];
          if("P".equals( ordType ))
          {
            pegType = foreignParams.getPegType();
            pegDifference = OrderPrices.getPegDelta( bss,foreignParams.getPegDifference(),foreignParams.getPegDifferenceType());
          }
        }
        if("4".equals(ordType) && Utilities.isStopLimitPriceInvalid(stopPrice, orderPrice, buying))
        {
          Log.notice(CLASS_NAME, "getIndexBasketWave", "Invalid stop limit price" + bss);
          buyInvalidStopLimitPx += buying?1:0;
          sellInvalidStopLimitPx += buying?0:1;
        }
        else if( orderQuantity != 0 )
        {
          // build order information
          WaveSymbolStatus wss = new WaveSymbolStatus();
          // Unlike the tradable builder, any non-zero quantity is added here, not just a positive
          // one.
          wss.setID( wave.getID() );
          wss.setCustomer( basket.getCustomerName() );
          wss.setAccount( basket.getAccountNO() );
          wss.setStrategy( basket.getStrategy() );
          wss.setSymbol( bss.getSymbol() );
          wss.setSide( waveData.getSide() );
          // Index symbols set total shares, where tradable symbols set total quantity.
          wss.setTotalShares( orderQuantity );
          wss.setWaveID( wave.getID() );
          wss.setQuote( bss.getQuote() );
          wss.setBidAndAsk();
          wss.setListingInfo( bss.getListingInfo() );
          wss.setOrderType( ordType );
          wss.setLimitPrice( orderPrice );
          wss.setStopPrice( stopPrice );
          wss.setPegType(pegType);
          wss.setPegDifference( pegDifference );
          wave.addSymbol( wss );
          // The wave's rebalance option comes from the listed parameters whenever a symbol is
          // added, whatever that symbol's category.
          wave.setIndexRebalanceOption( listedParams.getIndexRebalanceOption() );
        }
      }
    }
    if( tradingAllSymbols )
    {
      // Recorded only when the whole basket is traded. Example: 6 deltas at 3 deltas per basket
      // gives 2 baskets. 2.5 baskets at 3 deltas gives 7.5, truncated to 7 deltas. A basket with 0
      // deltas leaves the basket count unset instead of dividing by zero.
      if( listedParams.getExecutionOption() == 3 ) // deltas
      {
        wave.setNoOfDeltas( (int) listedParams.getQuantity() );
        if( basket.getDeltas() != 0 )
        {
          wave.setNoOfBaskets( listedParams.getQuantity() / basket.getDeltas() );
        }
      }
      else if( listedParams.getExecutionOption() == 4 ) // baskets
      {
        wave.setNoOfBaskets( listedParams.getQuantity() );
        wave.setNoOfDeltas( (int) (listedParams.getQuantity() * basket.getDeltas()) );
      }
    }
    if( buying )
    {
      // The expected fill is the calculated index ask when buying and the bid when selling. Both
      // sides are also stored as the sent levels.
      wave.setExpectedIndexLevelFill( basket.getCalculatedIndexAsk() );
    }
    else
    {
      wave.setExpectedIndexLevelFill( basket.getCalculatedIndexBid() );
    }
    wave.setSentIndexBid( basket.getCalculatedIndexBid() );
    wave.setSentIndexAsk( basket.getCalculatedIndexAsk() );
    wave.setRelatedIndexQuote( basket.getRelatedIndexQuote() );
    if(Quant.equals( wave.getTotalQuantity(), 0.0))
    {
      // There is no filled counter here, so 0 is passed. The filled-only branch cannot match
      // because the selection is non-empty.
      throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), symbolsWithZeroPx, symbolsFailedInRounding,0,symbolsWithZeroStopPx,buyInvalidStopLimitPx, sellInvalidStopLimitPx,unacquiredSymbols,basket);

      throw new BasketException( BasketError.no_shares_in_wave_error, new Object[]{basket.getID()} );
    }
    return wave;
  }

  private static double getTotalValue( String[] symbols, Basket basket )
  {
    // Value of one basket or of the selection. Index baskets use shares per basket and other types
    // the symbol's total quantity, each times the last price, or the prior close when last is
    // exactly 0.0. Example: 10 shares at 50 plus 20 at 25 gives 1000.
    double total = 0.0;
    String basketType = basket.getBasketType();
    if( basketType.equals( "2" ) )
    {
      for( int i = 0; i < symbols.length; i++ )
      {
        BasketSymbolStatus bss = basket.getSymbol( symbols[i] );
        double last = bss.getQuote().getLast();
        if( last == 0.0 )
        {
          last = bss.getQuote().getPriorClose();
        }
        total += bss.getNoOfSharesPerBasket() * last;
      }
    }
    else
    {
      for( int i = 0; i < symbols.length; i++ )
      {
        BasketSymbolStatus bss = basket.getSymbol( symbols[i] );
        double last = bss.getQuote().getLast();
        if( last == 0.0 )
        {
          last = bss.getQuote().getPriorClose();
        }
        total += bss.getTotalQuantity() * last;
      }
    }
    return total;
  }

  private static long getOrderQuantity( WaveDataParameters dataParams, BasketSymbolStatus bss, boolean buying, Basket basket )
  {
    // The same option dispatch as the public getOrderQuantity, but the inputs come from the
    // parameters. A missing strategy throws a BasketException, nothing is caught, and the index
    // formulas called take the basket and use the symbol's net quantity.
    long orderQuantity = 0;
    if( dataParams.getExecutionOption() == 30 ) // via quantity strategy
    {
      QuantityStrategy quantityStrategy = dataParams.getQuantityStrategy();
      if( quantityStrategy == null )
        throw new BasketException( BasketError.no_quantity_strategy_set_error, new Object[]{} );
      quantityStrategy.setBSS( bss );
      orderQuantity = quantityStrategy.getQuantity();
    }
    else if( dataParams.getExecutionOption() == 31 )
    {
      QuantityStrategy quantityStrategy = dataParams.getQuantityStrategy();
      if( quantityStrategy == null )
        throw new BasketException( BasketError.no_quantity_strategy_set_error, new Object[]{} );
      quantityStrategy.setBSS( bss );
      double val = ( dataParams.getQuantity() * quantityStrategy.getQuantity() ) / 100.0;
      // Half-up rounding as in the public version, so 3.5 becomes 4.
      orderQuantity = ( val - (long)val >= 0.5 ) ? ((long)val) + 1 : (long)val;
    }
    else if( dataParams.getExecutionOption() == 2 )
    {
      orderQuantity = (long)dataParams.getQuantity();
    }
    else if( dataParams.getExecutionOption() == 27 )
    {
      orderQuantity = bss.getUserQty();
    }
    else if( dataParams.getExecutionOption() == 29 )
    {
      double val = ( dataParams.getQuantity() * bss.getUserQty() ) / 100.0;
      orderQuantity = ( val - (long)val >= 0.5 ) ? ((long)val) + 1 : (long)val;
    }
    else if( dataParams.getIndexRebalanceOption() == 11 )//special case for absolute quatity
    {
      orderQuantity = getIndexAbsoluteOrdQty( dataParams.getExecutionOption(), dataParams.getQuantity(), bss, basket );
    }
    else
    {
      orderQuantity = getIndexOrderQuantity( dataParams.getExecutionOption(), dataParams.getQuantity(), bss, buying, basket );
    }
    return orderQuantity;
  }

  private static long getIndexAbsoluteOrdQty( int qtyTypeIndex, double quantity, BasketSymbolStatus bss, Basket basket )
  {
    // Absolute index quantity using the basket passed in, with no net adjustments. Weightings 2
    // and 3 are inlined here, whatever the execution option. Weighting 2 divides the quantity over
    // the symbol's listing category count and by a price. Weighting 3 takes the weight percentage
    // of the quantity, then divides by a price.
    double val = 0;

    switch(basket.getWeightingIndex())
    {
      case 0:

        switch(qtyTypeIndex)
        {
          case 3: // deltas
            val = ((bss.getQuantityOutStanding() / basket.getDivisor()) * quantity);
            break;
          case 4: // baskets
            val = (((bss.getQuantityOutStanding() / basket.getDivisor()) * quantity)*basket.getDeltas());
            break;
          default:
            val=0;
        }

        val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
        return (long)val;

      case 1 :
      {
        switch(qtyTypeIndex)
        {
          case 3://deltas
          {
            // Truncated, not rounded: quantity 25 over divisor 10 gives 2.
            return (long)( quantity/basket.getDivisor() );
          }
          default:
          {
            return 0;
          }
        }
      }
      case 2 :
      {
        switch(basket.getWeightingPriceIndex())
        {
          case 0 :
          {
            if( bss.getListingInfo() == 0 )
            {
              return (long)( quantity / basket.getTotalListedSymbols() / bss.getQuote().getPriorClose() );
            }
            else if( bss.getListingInfo() == 1 )
            {
              return (long)( quantity / basket.getTotalOTCSymbols() / bss.getQuote().getPriorClose() );
            }
            else
            {
              return (long)( quantity / basket.getTotalForeignSymbols() / bss.getQuote().getPriorClose() );
            }
          }
          case 1 :
          {
            if( bss.getListingInfo() == 0 )
            {
              return (long)( quantity / basket.getTotalListedSymbols() / bss.getQuote().getLast() );
            }
            else if( bss.getListingInfo() == 1 )
            {
              return (long)( quantity / basket.getTotalOTCSymbols() / bss.getQuote().getLast() );
            }
            else
            {
              return (long)( quantity / basket.getTotalForeignSymbols() / bss.getQuote().getLast() );
            }
          }
          case 2 :
          {
            if( bss.getListingInfo() == 0 )
            {
              return (long)( quantity / basket.getTotalListedSymbols() / bss.getStrikePrice() );
            }
            else if( bss.getListingInfo() == 1 )
            {
              return (long)( quantity / basket.getTotalOTCSymbols() / bss.getStrikePrice() );
            }
            else
            {
              return (long)( quantity / basket.getTotalForeignSymbols() / bss.getStrikePrice() );
            }
          }
          default:
            return 0;
        }
      }
      case 3 :
      {
        switch(basket.getWeightingPriceIndex())
        {
          case 0 :
            return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getQuote().getPriorClose() );
          case 1 :
            return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getQuote().getLast() );
          case 2 :
            return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getStrikePrice() );
          default:
            return 0;
        }
      }
      case 4 :

        switch(qtyTypeIndex)
        {
          case 3: // deltas
            val = (bss.getQuantityOutStanding() * quantity);
            break;
          case 4: // baskets
            val = ((bss.getQuantityOutStanding() * quantity) *basket.getDeltas());
            break;
          default:
            val=0;
        }

        val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
        return (long)val;

      default:
        return 0;
    }
  }

  private static long getIndexOrderQuantity( int qtyTypeIndex, double quantity, BasketSymbolStatus bss, boolean buying, Basket basket ) throws BasketException
  {
    // Net-adjusted index quantity using the symbol's net quantity. Weightings 0 and 4 follow the
    // formulas traced in the bss-only version, and weighting 3 uses the weight percentage whatever
    // the option. Weighting 1 (deltas only) and weighting 2 fall through to the per-category even
    // split after the switch, using the unadjusted quantity.
    double val = 0;

    switch(basket.getWeightingIndex())
    {
      case 0 :

          if(buying)
          {
            switch(qtyTypeIndex)
            {
              case 3: // deltas
                quantity = quantity + basket.getNetDeltas();
                val = ((bss.getQuantityOutStanding() / basket.getDivisor()) * quantity) - bss.getNetQuantity();
                break;
              case 4: // baskets
                quantity = quantity + basket.getNetBaskets();
                val = (((bss.getQuantityOutStanding() / basket.getDivisor()) * quantity)*basket.getDeltas()) - bss.getNetQuantity();
                break;
              default:
                // Weighting 0 rejects options other than 3 and 4, while weighting 4 returns 0 for
                // them.
                throw new BasketException(BasketError.execution_option_either_delta_or_baskets_error, new Object[]{});
            }
          }
          else
          {
            switch(qtyTypeIndex)
            {
              case 3: // deltas
                quantity = basket.getNetDeltas() - quantity;
                val = (-bss.getQuantityOutStanding()/basket.getDivisor() * quantity) + bss.getNetQuantity();
                break;
              case 4: // baskets
                quantity = basket.getNetBaskets() - quantity ;
                val = (((-bss.getQuantityOutStanding()/basket.getDivisor()) * quantity)*basket.getDeltas()) + bss.getNetQuantity();
                break;
              default:
                throw new BasketException(BasketError.execution_option_either_delta_or_baskets_error, new Object[]{});
            }
          }
          // Half-up rounding, then negatives become 0, so a position already at or past the target
          // sends nothing.
          val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
          return (val > 0)? (long)val: 0;

      case 1 :
      {
        switch(qtyTypeIndex)
        {
          case 3://deltas
          {
            val = quantity/basket.getDivisor();
            break;
          }
          default:
            throw new BasketException(BasketError.execution_must_be_delta_error, new Object[]{});
        }
        break;
      }
      case 2 :
      {
        break;
      }
      case 3 :
      {
        switch(basket.getWeightingPriceIndex())
        {
          case 0 :
            return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getQuote().getPriorClose() );
          case 1 :
            return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getQuote().getLast() );
          case 2 :
            return (long)( ((quantity * bss.getWeight()) / 100.0 ) / bss.getStrikePrice() );
          default:
            return 0;
        }
      }
      case 4 :

        if(buying)
          {
            switch(qtyTypeIndex)
            {
              case 3: // deltas
                quantity = quantity + basket.getNetDeltas();
                val = (bss.getQuantityOutStanding() * quantity) - bss.getNetQuantity();
                break;
              case 4: // baskets
                quantity = quantity + basket.getNetBaskets();
                val = ((bss.getQuantityOutStanding() * quantity) *basket.getDeltas()) - bss.getNetQuantity();
                break;
              default:
                val=0;
            }
          }
          else
          {
            switch(qtyTypeIndex)
            {
              case 3: // deltas
                quantity = basket.getNetDeltas() - quantity;
                val = (-bss.getQuantityOutStanding() * quantity) + bss.getNetQuantity();
                break;
              case 4: // baskets
                quantity = basket.getNetBaskets() - quantity ;
                val = ((-bss.getQuantityOutStanding() * quantity) * basket.getDeltas())+ bss.getNetQuantity();
                break;
              default:
                val=0;
            }
          }
          val = ((val - (long)val >= 0.5) ? (long)val+1 : (long)val);
          return (val > 0)? (long)val: 0;
      default:
        return 0;
    }

    // Reached by weightings 1 and 2. The quantity is divided by the number of symbols in this
    // symbol's listing category and by the price the weighting price index picks, then truncated.
    // Example: 60000 over 30 OTC symbols at a last price of 20 gives 100.
    switch(basket.getWeightingPriceIndex())
    {
      case 0 :
      {
        if( bss.getListingInfo() == 0 )
        {
          return (long)( quantity / basket.getTotalListedSymbols() / bss.getQuote().getPriorClose() );
        }
        else if( bss.getListingInfo() == 1 )
        {
          return (long)( quantity / basket.getTotalOTCSymbols() / bss.getQuote().getPriorClose() );
        }
        else
        {
          return (long)( quantity / basket.getTotalForeignSymbols() / bss.getQuote().getPriorClose() );
        }
      }
      case 1 :
      {
        if( bss.getListingInfo() == 0 )
        {
          return (long)( quantity / basket.getTotalListedSymbols() / bss.getQuote().getLast() );
        }
        else if( bss.getListingInfo() == 1 )
        {
          return (long)( quantity / basket.getTotalOTCSymbols() / bss.getQuote().getLast() );
        }
        else
        {
          return (long)( quantity / basket.getTotalForeignSymbols() / bss.getQuote().getLast() );
        }
      }
      case 2 :
      {
        if( bss.getListingInfo() == 0 )
        {
          return (long)( quantity / basket.getTotalListedSymbols() / bss.getStrikePrice() );
        }
        else if( bss.getListingInfo() == 1 )
        {
          return (long)( quantity / basket.getTotalOTCSymbols() / bss.getStrikePrice() );
        }
        else
        {
          return (long)( quantity / basket.getTotalForeignSymbols() / bss.getStrikePrice() );
        }
      }
      default:
        return 0;
    }
  }

  public static String getPricePanelData( BasketSymbolStatus bss )
  {
    // ScratchPad is shared state written elsewhere; anything other than a non-empty Map is
    // ignored.
    Object pricePanelSelections = ScratchPad.get( CCW_PRICE_PANEL_DATA_KEY );
    if( pricePanelSelections instanceof Map && MapUtils.isNotEmpty( (Map) pricePanelSelections ) )
    {
      // Symbols not on the buy side read the sell entry. A missing or empty entry gives "" rather
      // than null.
      String key = !bss.isBuySide() ? CCW_SELL_PRICE_PANEL_DATA_KEY : CCW_BUY_PRICE_PANEL_DATA_KEY;
      String priceData = (String) ((Map) pricePanelSelections).get( key );
      if( org.apache.commons.lang.StringUtils.isNotEmpty( priceData ) )
      {
        return priceData;
      }
    }
    return "";
  }

  public static boolean applicationPropertiesContainConfirmValidation()
  {
    // True only when the effective application properties for the user's sub ID contain
    // CONFIRMVALIDATION_TYPE; the value itself is not read. Any failure is logged and yields
    // false.
    boolean containsConfirmValidation = false;
    try
    {
      Map applicationPropertyMap = ApplicationProperties.getInstance().getEffectiveData(ZConnection.getInstance().getUserProfile().getSubId());
      if ( applicationPropertyMap != null && applicationPropertyMap.containsKey("CONFIRMVALIDATION_TYPE"))
      {
        containsConfirmValidation = true;
      }
      else
      {
        containsConfirmValidation = false;
      }
    }
    catch ( Exception e )
    {
      Log.error(CLASS_NAME, "checkForCustomPreview", "Error while getting application property "+e.getMessage());
    }
    return containsConfirmValidation;
  }

  public static boolean customPreviewWave(Component pComponent, List<Wave> waves, OrderData orderData)
  {
    // The first symbol of the first wave decides the listing info, and so the destination shown.
    // At least one wave holding at least one symbol is required.
    Wave wave = waves.get(0);
    WaveSymbolStatus wss = (WaveSymbolStatus) wave.getStatusSymbols().get(0);
    int listingInfo = wss.getListingInfo();
    String destination = orderData.getDestinationName(listingInfo);

    CustomPreviewPanel cpPanel = new CustomPreviewPanel(destination);
    // The panel gets a strategy label built from the order's UDFs, which may be null, and then all
    // the waves.
    cpPanel.setStrategyData(getStrategyFromUDFs(orderData.getUserDefinedFields()));
    cpPanel.setData( waves );
    String title = "Execution Preview";
    // A configured preview title replaces the default when it is non-empty.
    String customPreviewTitle = RoutingOptionsConfigManager.getInstance().getPreviewScreenTitle();
    if(!StringUtils.isNullOrEmpty(customPreviewTitle))
    {
      title = customPreviewTitle;
    }
    short result = cpPanel.showDialog(pComponent, title);
    // A result of 0 counts as confirmation and returns true whether or not prices changed. Any
    // other result returns false and writes nothing.
    if (result == 0)
    {
      if (cpPanel.isPriceChanged())
      {
        Map algorithmOptionsMap = orderData.getAlgorithmOptions();
        Boolean isSingleRow = cpPanel.isSingleRow();
        
        // When the rows differ, the panel's edits are not copied. Instead, a map flagging the
        // price change and the row mode is stored under algorithm option -396.
        if ( !isSingleRow ) //different wss price type
        {
          Map<String, Boolean> priceChangeMap = new HashMap<String, Boolean>();
          priceChangeMap.put("PRICE_CHANGED", Boolean.TRUE);
          priceChangeMap.put("SINGLE_ROW", isSingleRow );
          algorithmOptionsMap.put( -396, priceChangeMap );
        }
        else 
        {
          // With a single row, the first symbol stands for all of them. Its quantity and limit
          // price go into side-specific entries with price type 24 and delta type 36. A stop order
          // type also writes the stop price, and a type that is both limit and stop writes
          // QUANTITY twice with the same value.
          if ( ZOrder.isLimit(wss.getOrderType()) )
          {
            double limitPrice = wss.getLimitPrice();
            algorithmOptionsMap.put( "QUANTITY", String.valueOf( wss.getTotalQuantity() ) );
            if ( wave.isBuyWave() )
            {
              algorithmOptionsMap.put( "PRICE_TYPE_BUY", String.valueOf( 24 ));
              algorithmOptionsMap.put( "PRICE_DELTA_BUY", String.valueOf( limitPrice ));
              algorithmOptionsMap.put( "PRICE_DELTA_TYPE_BUY", String.valueOf( 36 ) );
            }
            else
            {
              algorithmOptionsMap.put( "PRICE_TYPE_SELL", String.valueOf( 24 ));
              algorithmOptionsMap.put( "PRICE_DELTA_SELL", String.valueOf( limitPrice ));
              algorithmOptionsMap.put( "PRICE_DELTA_TYPE_SELL", String.valueOf( 36 ) );
            }
          }
          if ( ZOrder.isStop(wss.getOrderType()) )
          {
            algorithmOptionsMap.put( "QUANTITY", String.valueOf( wss.getTotalQuantity() ) );
            algorithmOptionsMap.put( "STOP_PRICE", String.valueOf( wss.getStopPrice() ));
          }
        }
      }
      return true;
    }
    return false;
  }
  
  private static String getStrategyFromUDFs(UserDefinedFields udfs)
  {
    // Null UDFs give null; otherwise the UDFs are read as a map keyed by tag.
    return (udfs == null) ? null : getStrategyFromUdfMap(udfs.toMap());
  }

  private static String getStrategyFromUdfMap(Map<Integer, String> udfMap)
  {
    if (udfMap != null)
    {
      // Tags -203 and -201 must both be non-empty, or the result is null. The label joins them as
      // algorithm, colon, strategy, e.g. "A: B".
      final String algoName = udfMap.get(-203);
      final String selStrategy = udfMap.get(-201);

      if (com.aldavio.library.util.StringUtils.notNullOrEmpty(algoName)
          && com.aldavio.library.util.StringUtils.notNullOrEmpty(selStrategy))
      {
        return algoName + ": " + selStrategy;
      }
    }

    return null;
  }

}
