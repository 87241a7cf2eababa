package example;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import com.aldavio.ccw.gui.CreateWaveDialog;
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
 * First argument, the choice: baskets (default) or bss. With --execute, the user's part is
 * played too, for a run with no one at the screen: route to NYSE, press Execute, then exit.
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        List<String> arguments = Arrays.asList(args);
        String choice = args.length > 0 && !args[0].startsWith("--") ? args[0] : "baskets";
        if (arguments.contains("--execute")) {
            System.setProperty("ccw.headless.messages", "true");
        }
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
        if (arguments.contains("--execute")) {
            pressExecute();
            System.exit(0);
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

    /** Waits for the dialog, picks the NYSE destination and presses Execute, as the user would. */
    @SuppressWarnings("unchecked")
    private static void pressExecute() throws Exception {
        for (int i = 0; i < 100 && !isOpen(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CreateWaveDialog dialog = CreateWaveDialogManager.getInstance().getCreateWaveDialog();
                dialog.getOrderEntryPanel().getId2EditorMap().get("Routing")
                        .set(new com.aldavio.ccw.gui.data.RoutingData("Specific", "NYSE"));
                find(dialog, "Execute").doClick();
            }
        });
        Thread.sleep(1000);
    }

    private static boolean isOpen() {
        CreateWaveDialog dialog = CreateWaveDialogManager.getInstance().getCreateWaveDialog();
        return dialog != null && dialog.isVisible();
    }

    private static AbstractButton find(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? find((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
