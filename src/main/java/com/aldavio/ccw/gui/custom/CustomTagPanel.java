/*
 * A titled panel that builds the custom tag components from an XML-configured factory and lays
 * them out in a compact grid. On execute it writes their values into the order as user defined
 * fields. Basket and symbol updates go first to basket-aware components and are then replayed
 * through the mediator, so dependent states and per-restore defaults are applied again.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.base.OrderData;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.utils.gui.LayoutUtilities;
import com.brirador.utils.gui.dialog.DialogStateListener;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.CreateWaveWorkerPanel;
import com.aldavio.ccw.gui.data.CCWSelectionData;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

@SuppressWarnings("rawtypes")
public class CustomTagPanel extends CreateWaveWorkerPanel implements DialogStateListener {

	private static final long serialVersionUID = 1L;

	private List componentList;
    private List basketListeners = new ArrayList();
    private AbstractCustomTagComponentMediator mediator;

    public CustomTagPanel(List baskets) {
	    super(new BorderLayout());
	    refresh();
		updateBaskets(baskets);
	}

    private void refresh(){
        removeAll();
        
        // get xml filename
        RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();
        String xmlFilename = ROCF.getCustomComponentXmlFilename();
        String xmlFilenameFromDB = ROCF.getCustomComponentXmlFilenameFromDB();
        
        AbstractCustomTagComponentFactory factory = null;
        
        // initialize factory or mediator class
        if(ROCF.isLoadCustomComponentFilenameFromDB())
            factory = new XmlCustomTagComponentFactory(xmlFilenameFromDB,true);
        else factory = new XmlCustomTagComponentFactory(xmlFilename);
        
        // dialogStateRestored calls the mediator without a null check, so the panel depends on the
        // factory supplying one.
        mediator = factory.getMediator();
        
        JPanel panel = new JPanel(new SpringLayout());
		
        this.setBorder(BorderFactory.createTitledBorder("Custom Tag"));
        int numOfColumn = factory.getNumOfColumn();
        //create componentList
        componentList = factory.createCustomComponents();
        
        int i;
        for(i=0;i< componentList.size();i++){
		    CustomTagComponent comp = (CustomTagComponent) componentList.get(i);
            panel.add(comp.getLabelPanel());
            if(comp instanceof BasketListenerComponent)
                basketListeners.add(comp);
        }
        // Pads the grid with empty panels so that makeCompactGrid gets whole rows. For example, 5
        // components in 3 columns give 3 - 2 = 1 filler, while an exact multiple gives 3 - 0 = 3,
        // a full blank row. The column count must be positive.
        int remainder = numOfColumn - (i)%numOfColumn;
        for(int j=0;j< remainder;j++){
            panel.add(new JPanel());
        }
        LayoutUtilities.makeCompactGrid(panel, numOfColumn);
		this.add(panel, BorderLayout.NORTH);

	}

	public int getNumOfComponents(){return componentList.size();}
	public void dialogStateRestored() {
		Iterator it = componentList.iterator();
		while (it.hasNext()) {
			CustomTagComponent component = (CustomTagComponent) it.next();
			// Each component is passed to the mediator as if it had fired, so states that depend
			// on its current value are applied again; its per-restore default runs afterwards.
			mediator.triggerInvoked(component.getComponent(true));
			component.setDefaultEveryTime();
		}
		
	}
	
    public void update(CCWSelectionData ccwSelectionData){
            updateBaskets(ccwSelectionData.getListOfBaskets());
            updateBSSes(ccwSelectionData.getListOfBSS());
    }    

    private void updateBaskets(List baskets){
            for(int i=0;i<basketListeners.size();i++){
                    ((BasketListenerComponent)basketListeners.get(i)).updateBasket(baskets);
            }
            // This also runs from the constructor, so the initial states are applied after the
            // basket listeners see the first list.
            dialogStateRestored();
    }
    
    private void updateBSSes(List bssList){
            dialogStateRestored();
    }
    

	@SuppressWarnings("unchecked")
	public boolean execute(ExecuteData executeData) {
        OrderData orderData = executeData.getOrderData();
		for(int j=0;j<componentList.size();j++){
			CustomTagComponent comp = (CustomTagComponent) componentList.get(j);
			
			// Advanced components may write several fields. Every other component writes one field
			// under its own tag, which can be null, for example from an empty date.
			if(comp instanceof AdvancedCustomTagComponent){
				Map<Integer, String> udfs = ((AdvancedCustomTagComponent)comp).getTagValues(); 
				AdvancedCustomTagComponent.AdvancedCustomTagComponentUtils.setTagValues(orderData, udfs);
			} else orderData.setUserDefinedField(comp.getTag(), comp.getValue()); 
			
		}
        
        //Set additional algorithm options
		HashMap options = orderData.getAlgorithmOptions();
		// Creates and attaches the options map when it is absent, then stores every user defined
		// field under "UDF".
		if (options == null) {
			options = new HashMap();
        	orderData.setAlgorithmOptions(options);
		}
    	options.put("UDF", orderData.getUserDefinedFields().toMap());
		return true;
	}

}
