package com.aldavio.fixatdl.store;

import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Replacement for the maker's library: reads brokers' FIXatdl files (standard FIXatdl 1.1 elements) with the JDK's XML parser. */
public final class FixAtdlRepository {
    // Read: Strategies (strategyIdentifierTag), Strategy (name, uiRep, wireValue, fixMsgType), Parameter (fixTag, use,
    // xsi:type, minValue/maxValue of numeric types, EnumPair), Regions, SecurityTypes and the StrategyLayout's Controls
    // (label, initValue, ListItem). A file is looked up in the folder named by the system property "fixatdl.dir", else on
    // the class path under "fixatdl/".

    public static final String FOLDER_PROPERTY = "fixatdl.dir";

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private static final FixAtdlRepository INSTANCE = new FixAtdlRepository();

    private FixAtdlRepository() {
    }

    public static FixAtdlRepository getInstance() {
        return INSTANCE;
    }

    /** A parameter of a strategy. */
    public static final class Parameter {
        public final String name;
        /** The FIXatdl type without the "_t" ending, e.g. "Int", "Price", "String". */
        public final String type;
        public final int fixTag;
        public final boolean required;
        /** The least and greatest value a numeric parameter may take, or null when the file sets none. */
        public BigDecimal minValue, maxValue;
        /** Text shown for the parameter: its control's label, else its name. */
        public String label;
        /** The control's initial value, or null. */
        public String initValue;
        /** Enumerated values: shown text to wire value, in file order; empty for a free field. */
        public final Map<String, String> enumValues = new LinkedHashMap<String, String>();
        private final Map<String, String> wireByEnumID = new LinkedHashMap<String, String>();
        private final Map<String, String> textByEnumID = new LinkedHashMap<String, String>();

        Parameter(String name, String type, int fixTag, boolean required) {
            this.name = name;
            this.type = type;
            this.fixTag = fixTag;
            this.required = required;
            this.label = name;
        }

        public boolean isNumeric() {
            return type.matches("Int|Length|NumInGroup|SeqNum|TagNum|Float|Qty|Price|PriceOffset|Amt|Percentage");
        }
    }

    /** A strategy of a broker's file. */
    public static final class Strategy {
        public final String name;
        public final String uiRep;
        public final String wireValue;
        /** The tag that carries the wire value (the file's strategyIdentifierTag, 847 by default). */
        public final int strategyTag;
        public final List<Parameter> parameters = new ArrayList<Parameter>();
        /** A strategy for order lists only (fixMsgType "E"), offered for several symbols only. */
        public final boolean listOnly;
        final List<String> regions = new ArrayList<String>();
        final List<String> securityTypes = new ArrayList<String>();

        Strategy(String name, String uiRep, String wireValue, int strategyTag, boolean listOnly) {
            this.listOnly = listOnly;
            this.name = name;
            this.uiRep = uiRep;
            this.wireValue = wireValue;
            this.strategyTag = strategyTag;
        }

        public Parameter getParameter(String parameterName) {
            for (Parameter p : parameters) {
                if (p.name.equals(parameterName)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** The FIXatdl files known: those the broker entries name that can be found, and the folder's *.xml files. */
    public Set<String> getAllProviderNames() {
        Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (FixAtdlConfig config : FixAtdlConfigManager.getInstance().getAllConfigs()) {
            if (exists(config.getXmlFileName())) {
                names.add(config.getXmlFileName());
            }
        }
        File[] files = getFolder() == null ? null : getFolder().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().endsWith(".xml")) {
                    names.add(f.getName());
                }
            }
        }
        return names;
    }

    /**
     * The names of the file's strategies in file order, keeping those whose Regions (if any) include the region
     * (US/Canada = TheAmericas, Europe = EuropeMiddleEastAfrica, Asia = AsiaPacificJapan) and whose SecurityTypes
     * (if any) include the asset type; a null region or asset type keeps all. List-only strategies (fixMsgType
     * "E") are kept for multi-symbol orders only. The order type is not used. An unreadable file gives none.
     */
    public List<String> getStrategyNames(String xmlFileName, String region, String assetType, String orderType,
            boolean isMultiOrder) {
        List<String> names = new ArrayList<String>();
        String atdlRegion = toAtdlRegion(region);
        for (Strategy s : getStrategiesOrEmpty(xmlFileName)) {
            if ((isMultiOrder || !s.listOnly) && (atdlRegion == null || s.regions.isEmpty() || s.regions.contains(atdlRegion))
                    && (assetType == null || s.securityTypes.isEmpty() || s.securityTypes.contains(assetType))) {
                names.add(s.name);
            }
        }
        return names;
    }

    /** The named strategy of the file, or null. */
    public Strategy getStrategy(String xmlFileName, String strategyName) {
        for (Strategy s : getStrategiesOrEmpty(xmlFileName)) {
            if (s.name.equals(strategyName)) {
                return s;
            }
        }
        return null;
    }

    private List<Strategy> getStrategiesOrEmpty(String xmlFileName) {
        try {
            return getStrategies(xmlFileName);
        } catch (Exception e) {
            System.err.println("FixAtdlRepository: cannot read FIXatdl file " + xmlFileName + ": " + e);
            return Collections.emptyList();
        }
    }

    /** Parses the file (read afresh on every call). */
    public List<Strategy> getStrategies(String xmlFileName) throws Exception {
        InputStream in = open(xmlFileName);
        if (in == null) {
            throw new IOException("FIXatdl file not found: " + xmlFileName);
        }
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(in);
        } finally {
            in.close();
        }
        Element root = doc.getDocumentElement();
        if (!"Strategies".equals(root.getLocalName())) {
            throw new IOException(xmlFileName + " is not a FIXatdl file (root " + root.getLocalName() + ")");
        }
        String tagAttr = root.getAttribute("strategyIdentifierTag");
        int strategyTag = tagAttr.length() == 0 ? 847 : Integer.parseInt(tagAttr.trim());
        List<Strategy> result = new ArrayList<Strategy>();
        for (Element se : children(root, "Strategy")) {
            String name = se.getAttribute("name");
            String uiRep = se.getAttribute("uiRep");
            Strategy s = new Strategy(name, uiRep.length() == 0 ? name : uiRep, se.getAttribute("wireValue"), strategyTag,
                    "E".equals(se.getAttribute("fixMsgType")));
            for (Element pe : children(se, "Parameter")) {
                String type = pe.getAttributeNS(XSI, "type");
                type = type.substring(type.indexOf(':') + 1).replaceAll("_t$", "");
                Parameter p = new Parameter(pe.getAttribute("name"), type, Integer.parseInt(pe.getAttribute("fixTag").trim()),
                        "required".equals(pe.getAttribute("use")));
                if (p.isNumeric()) {
                    p.minValue = decimal(pe, "minValue");
                    p.maxValue = decimal(pe, "maxValue");
                }
                for (Element ep : children(pe, "EnumPair")) {
                    p.wireByEnumID.put(ep.getAttribute("enumID"), ep.getAttribute("wireValue"));
                }
                s.parameters.add(p);
            }
            for (Element re : descendants(se, "Region")) {
                if (!"Exclude".equals(re.getAttribute("inclusion"))) {
                    s.regions.add(re.getAttribute("name"));
                }
            }
            for (Element te : descendants(se, "SecurityType")) {
                if (!"Exclude".equals(te.getAttribute("inclusion"))) {
                    s.securityTypes.add(te.getAttribute("name"));
                }
            }
            for (Element ce : descendants(se, "Control")) {
                applyControl(s, ce);
            }
            for (Parameter p : s.parameters) {
                // an enumerated value is shown by its control's ListItem text, else by its wire value
                for (Map.Entry<String, String> e : p.wireByEnumID.entrySet()) {
                    String text = p.textByEnumID.get(e.getKey());
                    p.enumValues.put(text != null ? text : e.getValue(), e.getValue());
                }
            }
            result.add(s);
        }
        return result;
    }

    /** Takes the control's label, initial value and list item texts for the parameter it refers to. */
    private static void applyControl(Strategy s, Element control) {
        Parameter p = s.getParameter(control.getAttribute("parameterRef"));
        if (p == null) {
            return;
        }
        if (control.getAttribute("label").length() > 0) {
            p.label = control.getAttribute("label");
        }
        if (control.getAttribute("initValue").length() > 0) {
            p.initValue = control.getAttribute("initValue");
        }
        for (Element item : children(control, "ListItem")) {
            p.textByEnumID.put(item.getAttribute("enumID"), item.getAttribute("uiRep"));
        }
    }

    private static String toAtdlRegion(String region) {
        if (region == null) {
            return null;
        }
        if ("US".equals(region) || "Canada".equals(region)) {
            return "TheAmericas";
        }
        if ("Europe".equals(region)) {
            return "EuropeMiddleEastAfrica";
        }
        if ("Asia".equals(region)) {
            return "AsiaPacificJapan";
        }
        return region;
    }

    /** The attribute as a number, or null when the element has none. */
    private static BigDecimal decimal(Element element, String name) {
        String value = element.getAttribute(name).trim();
        return value.length() == 0 ? null : new BigDecimal(value);
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static List<Element> descendants(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        NodeList all = parent.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < all.getLength(); i++) {
            result.add((Element) all.item(i));
        }
        return result;
    }

    private static File getFolder() {
        String dir = System.getProperty(FOLDER_PROPERTY);
        return dir == null || dir.trim().length() == 0 ? null : new File(dir.trim());
    }

    private boolean exists(String xmlFileName) {
        try {
            InputStream in = open(xmlFileName);
            if (in == null) {
                return false;
            }
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private InputStream open(String xmlFileName) throws IOException {
        if (xmlFileName == null || xmlFileName.trim().length() == 0) {
            return null;
        }
        File folder = getFolder();
        if (folder != null && new File(folder, xmlFileName.trim()).isFile()) {
            return new FileInputStream(new File(folder, xmlFileName.trim()));
        }
        return FixAtdlRepository.class.getClassLoader().getResourceAsStream("fixatdl/" + xmlFileName.trim());
    }
}
