/*
 * Builds custom tag UI components from an XML description, read either from a file on disk or from
 * an object in the configuration store that holds a Base64 string or raw bytes. refresh parses the
 * document into a root node, caches its layout, components and listeners children, and creates a
 * mediator over the same root. createComponents then turns each component child into a
 * CustomTagComponent through getCustomTagComponent, recording the node under the component's id
 * and collecting required components. Combo box options can come from inline option elements, a
 * provider class, a comma-separated file or a mapping lookup. Every constructor runs refresh, so
 * the parsed state is in place once construction returns, provided loading succeeded.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.utils.Base64;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.xml.Node;
import com.brirador.utils.xml.XmlParser;
import com.aldavio.configuration.mapping.MappingDataRetriever;

import configdescriptor.CustomMapping;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class XmlCustomTagComponentFactory extends AbstractCustomTagComponentFactory 
{
    private static final String LAST_UPDATED = "08/28/08";

    /**
     * Read from the property file once, when the class loads; the default XML file is udf.xml
     * inside this workspace directory.
     */
    public static final String ROOT = PropertyFile.getInstance().getWorkspaceDir();
    private static final String DEFAULT_XML_FILENAME = ROOT + File.separator + "udf.xml";
    /**
     * Column count returned by getNumOfColumn when the document has no layout element.
     */
    private static final int DEFAULT_COLUMN = 4;
    
    /**
     * USER_ID and TYPE, together with xmlNameInDB, are the arguments passed to loadObject when the
     * XML is loaded from the configuration store.
     */
    public static final String USER_ID = "GLOBAL";
    public static final String TYPE = "CustomComponentsXML";

    /**
     * Child element names that populateComboOptions looks for when a combo box has no inline
     * option children.
     */
    public interface JCOMBOBOX_OPTIONS {
    	String CUSTOM_MAPPING_NAME_TAG = "custom_mapping_name";
    	String OPTION_TAG = "option";
    	String OPTION_CLASS_TAG = "options_class";
    	String FILE_TAG = "file";
    }

    /**
     * Each constructor sets only one of these two names; refresh(false) needs xmlFileName and
     * refresh(true) needs xmlNameInDB, and it returns without any change when the needed one is
     * blank.
     */
    private String xmlFileName;
    private String xmlNameInDB;
    /**
     * A failed or empty load leaves parentNode as it was, so the cached child nodes and the
     * mediator are rebuilt from the last root that parsed successfully.
     */
    private Node parentNode;
    private Node layoutNode;
    private Node componentsNode;
    private Node listenersNode;
    
    private AbstractCustomTagComponentMediator mediator;
    /**
     * Filled by createComponents and keyed by component id; calling it again puts the same ids
     * again, replacing their nodes while keeping insertion order.
     */
    private Map<Integer, Node> idToNodeMap = new LinkedHashMap<Integer, Node>();
    /**
     * getCustomTagComponent appends every required component it builds, and nothing in this class
     * clears the list.
     */
    private List<CustomTagComponent> requiredComponents = new LinkedList<CustomTagComponent>();
    
    public XmlCustomTagComponentFactory()
    {
        // Uses udf.xml in the workspace directory.
        this(DEFAULT_XML_FILENAME);
    }

    public XmlCustomTagComponentFactory(String xmlFileName)
    {
        if (xmlFileName == null)
        {
            throw new IllegalArgumentException("Xml Filename cannot be null.");
        }
        this.xmlFileName = xmlFileName;
        Log.info("XmlCustomTagComponentFactory", "Constructor", "Last updated "
                + LAST_UPDATED);
        // Loads from the file path given; a missing file is only logged, so construction still
        // succeeds.
        refresh(false);
    }

    /**
     * It initialized the XmlCustomTagComponentFactory, it tries to load the XML for UI components from database.
     * @param xmlName
     * @param loadFromDB
     */
    public XmlCustomTagComponentFactory(String xmlName, boolean loadFromDB) 
    {
        // When loadFromDB is false, xmlFileName stays null and refresh returns at once, leaving
        // nothing loaded.
        if (xmlName == null) 
        {
            throw new IllegalArgumentException("Xml name cannot be null.");
        }
        xmlNameInDB = xmlName;
        Log.info("XmlCustomTagComponentFactory", "Constructor", "Last updated " + LAST_UPDATED);
        
        refresh(loadFromDB);
    }

    public void refresh()
    {
    	// Always takes the file path; on a factory built from a stored name only, xmlFileName is
    	// null and the call does nothing.
    	refresh(false);
    }
    
    public void refresh(boolean loadFromDB)
    {
        if (StringUtils.isNullOrWhitespace(xmlFileName) && !loadFromDB)
        {
            return;
        }
        if (StringUtils.isNullOrWhitespace(xmlNameInDB) && loadFromDB)
        {
            return;
        }
        if (loadFromDB)
        {
        	try {
        		// The stored object may be a Base64 string, which is decoded, or a byte array; any
        		// other type, including null, leaves inputStream null, and only a notice is
        		// logged.
        		Object file = ConfigUtilFactory.getDefaultInstance().loadObject(USER_ID, TYPE, xmlNameInDB);
        		InputStream inputStream = null;
        		if (file instanceof String) {
        			byte bytes[] = Base64.decode((String)file);
        			inputStream = new ByteArrayInputStream(bytes);

        		}else if (file instanceof byte[]){
        			inputStream = new ByteArrayInputStream((byte[])file);
        		}
        		// Logged before the stream is checked, so it also appears when nothing usable came
        		// back.
        		Log.notice(getClass().getName(), "refresh", "Retrieved {0} of type {1}", new Object[]{
        				xmlNameInDB, TYPE});

        		if (inputStream != null){
        			this.parentNode = XmlParser.parse(inputStream);
        		}else{
        			Log.notice(getClass().getName(), "refresh", "Cannot load xml custom components.");
        		}

        	} catch(SQLException e) {
        		Log.error(getClass().getName(), "refresh", "SQL Exception while retrieving the config", e);
            } catch (Exception e) {                										
                Log.error(getClass().getName(), "refresh", "Exception while initialization:", e);
            }                   
        }
        else
        {        
        	try
        	{
        		File xmlFile = new File(this.xmlFileName);
        		// A missing file is not treated as an error: it is logged as a notice and any
        		// earlier root is kept.
        		if (xmlFile.exists())
        			this.parentNode = XmlParser.parse(xmlFile);
        		else
        			Log.notice(getClass().getName(), "refresh", "Cannot load xml custom components. File: '"+ xmlFile.getAbsolutePath() + "' does not exist.");
        	}
        	catch (Exception e)
        	{
        		Log.error("XmlCustomTagComponentFactory", "refresh", "Exception occured while parsing file " + xmlFileName + e.getMessage());
        	}
        }
        // Runs after either branch, so the child lookups and a new mediator are taken from
        // whatever root is current, including one parsed by an earlier call.
        if (parentNode != null)
        {
        	this.layoutNode = parentNode.getChild("layout");
        	this.componentsNode = parentNode.getChild("components");
        	// The mediator gets the whole root because it reads the conditions element itself.
        	this.mediator = new XmlCustomTagComponentMediator(parentNode);
        	this.listenersNode = parentNode.getChild("listeners");
        }
    }

    public AbstractCustomTagComponentMediator getMediator()
    {  
        return this.mediator;
    }

    protected List createComponents()
    {
        // Returns an empty list when there is no components element.
        List componentList = new ArrayList();
        if (componentsNode != null)
        {
        	List clist = componentsNode.getChildren("component");
        	for (int i = 0; i < clist.size(); i++)
        	{
        		Node component = (Node)clist.get(i);
        		// Components that cannot be built come back as null and are skipped; for example,
        		// three component children whose second names an unloadable class yield a list of
        		// two.
        		CustomTagComponent comp = getCustomTagComponent(component);
        		if (comp != null)
        		{
        			componentList.add(comp);
        			// getComponentNode later finds the source XML node by this id.
        			this.idToNodeMap.put(comp.getId(), component); 
        		}
        	}
        	return componentList;
        }
        return componentList;        
    }
    
    public int getNumOfColumn()
    {
    	int columns = DEFAULT_COLUMN;
    	if (layoutNode == null)
    	{
    		// No layout element gives the default of 4.
    		return columns;
    	}
    	else
    	{
    		Node layout = layoutNode.getChild("column");
    		// The column child's text is parsed as an int, e.g. <column>3</column> gives 3;
    		// non-numeric text throws NumberFormatException from Integer.parseInt.
    		columns = Integer.parseInt(layout.getText());
    	}
    	return columns;
    }
    
    /**
     * Creates the component described by the given XML node. Built-in class names are mapped to
     * their components; any other class name is loaded by reflection.
     *
     * @param component Node representing the XML node for the component.
     * @return the created component, or null if it could not be created
     */
    public CustomTagComponent getCustomTagComponent(Node component) 
    {
        CustomTagComponent customTagComponent = null;
        String id = component.getAttribute("id");
        String label = component.getAttribute("label");
        String tag = component.getAttribute("tag");
        String editable = component.getAttribute("editable");
        String required = component.getAttribute("required");
    	// Editable defaults to true when the attribute is absent; once present, Boolean.valueOf
    	// makes anything other than "true" (any case) false, so editable="yes" becomes false.
    	boolean edit = true;
    	if (editable != null)
    	{
    		edit = Boolean.valueOf(editable);
    	}

    	// Required defaults to false and follows the same Boolean.valueOf rule.
    	boolean isRequired = false;
    	if (required != null) {
    		isRequired = Boolean.valueOf(required);
    	}
    	
    	// An empty string when there is no datacolumn child.
    	String dataColumnName = this.getChildTextValue("datacolumn", component, "");
    	
        // get the class node
        Node classNode = component.getChild("class");
        // The class child is expected to be present; its text picks the branch below by exact,
        // case-sensitive match.
        String className = classNode.getText();
                        
        if (className.equals("JTextField")) 
        {
            customTagComponent = new JTextFieldComponent(id, label, tag, edit, getDefaultText(component));
        } 
        else if (className.equals("JComboBox")) 
        {
            Map comboOptionsMap = new LinkedHashMap();
            
            // populateComboOptions fills the map in document order and returns the display text of
            // the default option, or null.
            String defaultOption = populateComboOptions(component, comboOptionsMap);
            customTagComponent = new JComboBoxComponent(id, label, tag, edit, comboOptionsMap, defaultOption);
        } 
        else if (className.equals("JCheckBox")) 
        {
        	// The check box branches pass no editable flag; their selected and unselected values
        	// are null when the children are absent.
        	String selectedValue = getChildTextValue("selectedValue", component, null);
        	String unselectedValue = getChildTextValue("unselectedValue", component, null);
        	customTagComponent = new JCheckBoxComponent(id, label, tag, getDefaultText(component), selectedValue, unselectedValue);
        } 
        else if (className.equals("DUSComboBox")) {
        	String selectedValue = getChildTextValue("selectedValue", component, null);
        	String unselectedValue = getChildTextValue("unselectedValue", component, null);
        	// The class name DUSComboBox builds a DefaultUnselectedJCheckBoxComponent.
        	customTagComponent = new DefaultUnselectedJCheckBoxComponent(id, label, tag, getDefaultText(component), selectedValue, unselectedValue);
        }
        else if (className.equals("JPriceSpinner")) 
        {
            // Defaults: max Double.MAX_VALUE, min 0.0, default equal to min, step 0.01; with only
            // <min>1</min> given, the default value is 1.0.
            double max = this.getChildDoubleValue("max", component, Double.MAX_VALUE);
            double min = this.getChildDoubleValue("min", component, 0.0);
            double defaultValue = this.getChildDoubleValue("default", component, min);
            double step = this.getChildDoubleValue("step", component, 0.01);
            int precisionDef = PropertyFile.getInstance().getLimitPriceDecimals();
            // Precision falls back to the configured limit price decimals and is parsed as a
            // double and then truncated, so <precision>2.9</precision> gives 2.
            int precision = (int)getChildDoubleValue("precision", component, precisionDef);
            // The flag is the negation of PropertyFile.isFalse applied to the supportKM text, or
            // to null when that child is absent.
            boolean supportKM = !PropertyFile
                    .isFalse(getChildTextValue("supportKM", component, null));
            customTagComponent = new JPriceSpinnerComponent(id, label, tag, min, max, defaultValue, step, precision, supportKM);
        }
        else if (className.equals("DateTime"))
        {
            String dateFormat = getChildTextValue("dateformat", component, "");
            // Time is shown when the format holds an hour letter: "MM/dd/yyyy HH:mm" gives true,
            // "yyyy-MM-dd" gives false.
            boolean showTime = (dateFormat.contains("h") || dateFormat.contains("H"));
            customTagComponent = new DateCustomComponent(id, label, tag, edit, showTime, dateFormat, getDefaultText(component));
        }
        else
        {        	
        	// try to load the class with the constructor with the id, label and tag parameters
        	try
        	{
        		// Any other class text is treated as a fully qualified class name whose public
        		// (String, String, String) constructor receives id, label and tag.
        		Class custClass = Class.forName(className);        		        		        		    
        		Constructor cons = custClass.getConstructor(new Class[] {String.class, String.class, String.class});
        		customTagComponent = (CustomTagComponent)cons.newInstance(new Object[]{id, label, tag});
        	}
        	catch (NoSuchMethodException nme)
                {
        		// try creating the component with no-arg constructor if cannot find a constructor with 
        		// arguments.
        		CustomTagComponent ctc;
			try {
				// Fallback to the public no-arg constructor; in this case id, label and tag are
				// not passed to the component.
				ctc = (CustomTagComponent)Class.forName(className).newInstance();
        		customTagComponent = ctc;
        	}
                catch (Exception e)
                {
        			Log.error("XmlCustomTagComponentFactory", "getCustomTagComponent", 
        							"Error in loading custom CustomTagComponent class: " + className, new Object[]{e.getMessage()});
        	}
        }
        	catch (Exception e)
        	{
        		// Any other failure, such as an unknown class, a failed cast or a throwing
        		// constructor, is logged and leaves the result null.
        		Log.error("XmlCustomTagComponentFactory", "getCustomTagComponent", 
						"Error in loading custom CustomTagComponent class: " + className, new Object[]{e.getMessage()});
        	}
        }
        // Data column and required flag are applied after construction, whichever branch built the
        // component.
        if (customTagComponent != null) 
        {
        	customTagComponent.setDataColumnName(dataColumnName);
			customTagComponent.setRequired(isRequired);
			if (isRequired) {
				requiredComponents.add(customTagComponent);
			}
        }
        return customTagComponent;
    } 

    private String getChildTextValue(String name, Node component, String defaultValue)
    {
		// An absent child gives defaultValue; a child that is present but empty gives its own text
		// instead.
		Node node = (Node) component.getChild(name);
		if (node == null)
		{
			return defaultValue;
		}
		return node.getText();
    }

    private double getChildDoubleValue(String name, Node component, double defaultValue)
    {
        Node node = component.getChild(name);
        if (node == null)
        {
            return defaultValue;
        }
        // Text that does not parse as a double is logged and the default is returned, so "abc"
        // with default 0.01 gives 0.01.
        String value = node.getText();
        double dv = defaultValue;
        try
        {
            dv = Double.parseDouble(value);
        }
        catch (NumberFormatException nfe)
        {
            Log.error("XmlCustomTagComponentFactory", "getNodeDoubleValue", 
                            "Child value " + value + "is not a supported double value." + nfe.getMessage());
        }
        return dv;
    }
    
    private String getDefaultText(Node component) 
    {		
		Node defaultNode = (Node)component.getChild("default");
		// Null when the component has no default child.
		String defaultText = null;
        if (defaultNode != null) 
        {
			defaultText = defaultNode.getText();
        }
        return defaultText;
    }

    private String populateComboOptions(Node component, Map comboOptionsMap) {

		// Option sources are tried in this order, and only the first one present is used: inline
		// option children, an options_class provider, a file, then a custom_mapping_name lookup.
		List clist = component.getChildren("option");
        String defaultOption = null;
	    try
	    {        
	        if (clist != null && clist.size() > 0) 
	        {
	        	for (int i = 0; i < clist.size(); i++)
	        	{
	        		Node option = (Node)clist.get(i);
	        		Node display = option.getChild("display");
	        		Node value = option.getChild("value");
	        		// Display text is the key and value text the value; a repeated display
	        		// replaces the earlier value, and when several options are marked default the
	        		// last one wins.
	        		comboOptionsMap.put(display.getText(), value.getText());
	        		String def = option.getAttribute("default");
	        		/* an option marked as default becomes the combo's default selection, e.g.
	        		 * <option default="true"><display>Value-For-This-Field</display><value>Value-For-This-Field</value></option>
	        		 */
	        		if (def != null && def.equals("true")) 
	        		{
	        			defaultOption = display.getText();
	            	}
	            }
	        }
	        else 
	        {
	    		Node optClass = component.getChild(JCOMBOBOX_OPTIONS.OPTION_CLASS_TAG);
	    		if (optClass != null) 
	    		{
	    			IComboBoxOptionsProvider optPr = 
	    				getOptionsProvider(optClass.getText());
	    			// Both the options and the default come from the provider instance.
	    			comboOptionsMap.putAll(optPr.getOptions());	            
	    			defaultOption = optPr.getDefaultOption();
	    		} 
	    		else 
	    		{
	    			Node file = component.getChild(JCOMBOBOX_OPTIONS.FILE_TAG);
	    			if (file != null) 
	    			{
	            		// Retrieve the default option from xml. 
	    				String def = file.getAttribute("default");
	    				// The file's default attribute is used only when it is non-empty; no check
	    				// is made that it matches a loaded key.
	    				if (!StringUtils.isNullOrEmpty(def))
	    				{
	    					defaultOption = def;
	    				}

	    				String filePath = file.getText();
	    				// A leading prefix is replaced by a configured directory:
	    				// "user_conf/list.csv" becomes the conf directory followed by "/list.csv".
	    				if (filePath.startsWith("user_conf"))
	    				{
	    					String conf = PropertyFile.getInstance().getConfDir();
	    					filePath = conf + filePath.substring("user_conf".length());
	    				}
	    				else if (filePath.startsWith("user_workspace"))
	    				{
	    					String ws = PropertyFile.getInstance().getWorkspaceDir();
	    					filePath = ws + filePath.substring("user_workspace".length());
	    				}
	    				BufferedReader reader = null;
	                FileReader fr = null;
	                try 
	                {
		                String line;
	                    fr = new FileReader(filePath);
		                reader = new BufferedReader(fr);
	                    while (((line = reader.readLine()) != null))
	                    {
	                        //line is not null so process it
	                        String tokens[] = line.split(",");
	                        // Each line is split on commas; lines with fewer than two tokens are
	                        // skipped and extra tokens are ignored, so "NY,New York,extra" maps NY
	                        // to New York.
	                        if (tokens.length >= 2) 
	                        {
	                        	comboOptionsMap.put(tokens[0], tokens[1]);
	                        }
	                    }
	                }
                    finally
                    {
                        try
                        {
                            if (fr != null)
                                fr.close();
                            if (reader != null)
                                reader.close();
                        }
                        catch (IOException e)
                        {
                            Log.error("XmlCustomTagComponentFactory", "populateComboOptions", "Failed to close streams.", new Object[]{e.getMessage()});
                        }
                    }
                } else {
                    Node mappingName = component.getChild(JCOMBOBOX_OPTIONS.CUSTOM_MAPPING_NAME_TAG);
                    if (mappingName != null) {
                        // Each mapping key takes the first element of its list as value, or the
                        // key itself when the list is empty.
                        Map<Object, List<Object>> keyValuePairs = MappingDataRetriever.getKeyValuePairs(CustomMapping.cdKey,
                                                                                                        mappingName.getText());
                        if (MapUtils.isNotEmpty(keyValuePairs)) {
                            for (Map.Entry<Object, List<Object>> entry:keyValuePairs.entrySet()) {
                                if (!entry.getValue().isEmpty()) {
                                    comboOptionsMap.put(entry.getKey(), entry.getValue().get(0));
                                } else {
                                    comboOptionsMap.put(entry.getKey(), entry.getKey());
                                }
                            }
                        }
                    }
                }
	            }
	        }
	    }
	    catch (Exception e)
	    {
	    	// Any exception stops population, keeps whatever was already added to the map, and
	    	// still returns the default found so far.
	    	Log.error("XmlCustomTagComponentFactory", "populateComboOptions", "Failded to populate combo options." + e.getMessage());
	    }
        return defaultOption;
    }

    private IComboBoxOptionsProvider getOptionsProvider(
            String optionsProviderClassname) throws Exception {
        // A blank name throws IllegalArgumentException, which populateComboOptions catches and
        // logs.
        if (StringUtils.isNullOrEmpty(optionsProviderClassname)) 
        {
            throw new IllegalArgumentException(
                    "No classname configured for combo box options provider.");
        }
        Class providerClass = Class.forName(optionsProviderClassname);
        // The provider class needs a public no-arg constructor.
        IComboBoxOptionsProvider optPr = (IComboBoxOptionsProvider)providerClass.newInstance();
        return optPr;
    }

    public List<String> getListenersClassNames()
    {
        Node component;
		String listenersClassName = null;
        
        List<String> listenersClassNames = new ArrayList<String>();
        
        try 
        {
        	// Without a listeners element, the result is an empty list.
        	if(this.listenersNode!=null){
        		List nodes = this.listenersNode.getChildren("listener");
        		
        		for(int i=0;i<nodes.size();i++){
        			component = (Node) nodes.get(i);
        			listenersClassName = component.getText();
        			// Listener children with null text are skipped; on an exception the names
        			// collected so far are still returned.
        			if(listenersClassName != null)
        				listenersClassNames.add(listenersClassName);
        		}
        	}
        }
        catch (Exception e)
        {        	
        	Log.error("XmlCustomTagComponentFactory", "getListenersClassNames", "Exception occurred while extracting the EventHandlers from xml", e);
        }
        return listenersClassNames;
    }

    public Node getComponentNode(int id)
    {
    	// Null for any id that createComponents has not recorded.
    	return this.idToNodeMap.get(id);        
    }

	public List<CustomTagComponent> getRequiredCustomTags()
	{
		// The field itself is returned, so callers see later additions and can change the list.
		return requiredComponents;
	}    
}
