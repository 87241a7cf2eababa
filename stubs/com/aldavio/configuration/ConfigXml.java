package com.aldavio.configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Replacement for the maker's library (part of the config manager): reads and writes one config as an XML file. */
final class ConfigXml {
    // A file holds one config, for example (key, id, global and users are optional: the key defaults to the folder
    // path under the config folder, the id to the file name, global to id "GLOBAL"; users lists who it is assigned to):
    //   <config key="/DestinationGrouping/Group" id="US" users="jsmith,akhan">
    //     <config key="Destinations"><list><string>NYSE</string><string>ARCA</string></list></config>
    //     <config key="Display this automatically in the Routing Dropdown?"><boolean>true</boolean></config>
    //   </config>
    // A config element holds at most one value element (string, boolean, int, long, double, null, list of values,
    // or table holding one config element whose child configs are the rows) and any number of child config elements.

    /** What a file holds: the config and the users it is assigned to. */
    static final class Stored {
        final Config config;
        final Set<String> users;

        Stored(Config config, Set<String> users) {
            this.config = config;
            this.users = users;
        }
    }

    private ConfigXml() {
    }

    /** Reads the file; a missing key or id is taken from where the file lies (folder path, file name). */
    static Stored read(File file, String keyFromLocation) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        Config config = readConfig(root);
        if (config.getKey() == null) {
            config.setKey(keyFromLocation);
        }
        if (config.getId() == null) {
            config.setId(file.getName().replaceFirst("\\.xml$", ""));
        }
        if (!root.hasAttribute("global")) {
            config.setGlobal("GLOBAL".equals(config.getId()));
        }
        Set<String> users = new LinkedHashSet<String>();
        for (String user : root.getAttribute("users").split(",")) {
            if (!user.trim().isEmpty()) {
                users.add(user.trim());
            }
        }
        return new Stored(config, users);
    }

    static void write(File file, Config config, Set<String> users) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = writeConfig(doc, config);
        if (config.isGlobal()) {
            root.setAttribute("global", "true");
        }
        if (!users.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String user : users) {
                sb.append(sb.length() == 0 ? "" : ",").append(user);
            }
            root.setAttribute("users", sb.toString());
        }
        doc.appendChild(root);
        file.getParentFile().mkdirs();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.transform(new DOMSource(doc), new StreamResult(file));
    }

    private static Config readConfig(Element element) {
        Config config = new Config();
        if (element.hasAttribute("key")) {
            config.setKey(element.getAttribute("key"));
        }
        if (element.hasAttribute("id")) {
            config.setId(element.getAttribute("id"));
        }
        config.setGlobal("true".equals(element.getAttribute("global")));
        for (Element child : elements(element)) {
            if ("config".equals(child.getTagName())) {
                config.addChild(readConfig(child));
            } else {
                config.setValue(readValue(child));
            }
        }
        return config;
    }

    private static Object readValue(Element element) {
        String tag = element.getTagName();
        String text = element.getTextContent().trim();
        if ("boolean".equals(tag)) {
            return Boolean.valueOf(text);
        } else if ("int".equals(tag)) {
            return Integer.valueOf(text);
        } else if ("long".equals(tag)) {
            return Long.valueOf(text);
        } else if ("double".equals(tag)) {
            return Double.valueOf(text);
        } else if ("list".equals(tag)) {
            List<Object> list = new ArrayList<Object>();
            for (Element item : elements(element)) {
                list.add(readValue(item));
            }
            return list;
        } else if ("table".equals(tag)) {
            List<Element> configs = elements(element);
            return configs.isEmpty() ? null : readConfig(configs.get(0));
        } else if ("string".equals(tag)) {
            return element.getTextContent();
        } else if ("null".equals(tag)) {
            return null;
        }
        throw new IllegalArgumentException("Unknown value element <" + tag + ">");
    }

    private static Element writeConfig(Document doc, Config config) {
        Element element = doc.createElement("config");
        if (config.getKey() != null) {
            element.setAttribute("key", config.getKey());
        }
        if (config.getId() != null) {
            element.setAttribute("id", config.getId());
        }
        if (config.getValue() != null) {
            element.appendChild(writeValue(doc, config.getValue()));
        }
        for (Config child : config.getChildren()) {
            element.appendChild(writeConfig(doc, child));
        }
        return element;
    }

    private static Element writeValue(Document doc, Object value) {
        Element element;
        if (value == null) {
            element = doc.createElement("null");
        } else if (value instanceof List) {
            element = doc.createElement("list");
            for (Object item : (List<?>) value) {
                element.appendChild(writeValue(doc, item));
            }
        } else if (value instanceof Config) {
            element = doc.createElement("table");
            element.appendChild(writeConfig(doc, (Config) value));
        } else {
            String tag = value instanceof Boolean ? "boolean" : value instanceof Integer ? "int" : value instanceof Long ? "long"
                    : value instanceof Number ? "double" : "string";
            element = doc.createElement(tag);
            element.setTextContent(String.valueOf(value));
        }
        return element;
    }

    private static List<Element> elements(Element parent) {
        List<Element> result = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                result.add((Element) node);
            }
        }
        return result;
    }
}
