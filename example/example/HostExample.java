package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.server.Destination;
import com.brirador.utils.QuoteProvider;
import com.brirador.zclasses.UserProfile;

/**
 * The host's part, and no more: a logged-in user, two baskets with symbols and quotes, the
 * destinations, and a call into CreateWaveDialogManager with what the user selected.
 * Choices (first argument): baskets (default) or bss.
 */
public class HostExample {

    public static void main(String[] args) {
        String choice = args.length > 0 ? args[0] : "baskets";
        List<Basket> baskets = setUpHost();
        if ("bss".equals(choice)) {
            List<BasketSymbolStatus> bsses = new ArrayList<BasketSymbolStatus>();
            for (Basket basket : baskets) {
                bsses.addAll(basket.getStatusSymbols());
            }
            CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(bsses);
        } else {
            CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        }
    }

    /** Logs the user in, lists the destinations and builds the user's two baskets with quotes. */
    public static List<Basket> setUpHost() {
        ZConnection.getInstance().setUserProfile(new UserProfile("trader1", "DESK1"));
        for (String name : Arrays.asList("NYSE", "ARCA")) {
            Destination destination = new Destination(name, name);
            destination.setConnected(true);
            ZConnection.getInstance().getRemoteTable().addOutboundDestination(destination);
            BrokerAvailabilityUtil.DESTINATIONS.put(name, DestinationType.STANDARD);
        }
        Basket growth = new Basket("GROWTH", "1", "1", "DESK1");
        addSymbol(growth, "IBM", 1000, 140.10, 140.20);
        addSymbol(growth, "MSFT", 500, 410.50, 410.60);
        Basket value = new Basket("VALUE", "1", "2", "DESK1");
        addSymbol(value, "XOM", 800, 105.30, 105.40);
        addSymbol(value, "KO", 1200, 60.05, 60.10);
        for (Basket basket : Arrays.asList(growth, value)) {
            AbstractConnection.getBasketStore().put(basket.getID(), basket);
        }
        return Arrays.asList(growth, value);
    }

    private static void addSymbol(Basket basket, String symbol, long quantity, double bid, double ask) {
        Quote quote = QuoteProvider.getQuote(symbol);
        quote.setBid(bid);
        quote.setAsk(ask);
        quote.setLast((bid + ask) / 2);
        basket.addSymbol(new BasketSymbolStatus(symbol, null, quantity));
    }
}
