package configdescriptor;

/**
 * The custom mappings' configuration: each mapping is a config under this description key, named
 * by the mapping, whose settings map a key to its values.
 */
public class CustomMapping {

    /**
     * The same key HostExample.mapping sets on each mapping config.
     */
    public static final String cdKey = "/Custom Mapping";
}
