/*
 * Builds two ConfigDescription entries for the order in which strategies are listed. One is a
 * required String setting whose allowed values come from
 * FixAtdlConfigDescriptor.StrategiesSequenceType. The other is an optional List setting for a
 * custom order. Each call creates a new ConfigDescription object. The file also defines
 * QuantityValidationOptions, an enum that pairs each constant with a display label.
 */
package configdescriptor;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;

import java.util.List;

public class ConfigDescriptonUtils {

    public static final String STRATEGIES_SEQUENCE_TYPE_CONFIG_KEY = "Strategies Sequence";

    public static final String STRATEGIES_CUSTOM_SEQUENCE_CONFIG_KEY = "Strategies Custom Sequence";

    /**
     * When setDefaultValue is false the default-value setter is never called. When it is true, the
     * default is the name of SAME_AS_IN_XML, a constant of the same enum that supplies the
     * possible values.
     */
    public static ConfigDescription getStrategiesSequenceConfigDescripton(boolean setDefaultValue) {

        ConfigDescription strategiesSequence = new ConfigDescription();

        strategiesSequence.setKey(STRATEGIES_SEQUENCE_TYPE_CONFIG_KEY);

        strategiesSequence.setRequired(true);

        strategiesSequence.setType(String.class);

        strategiesSequence.setDescription("Sequence of Strategies to be appeared in the Strategies Dropdown in Order Entry Panel");

        strategiesSequence.setPossibleValues(FixAtdlConfigDescriptor.StrategiesSequenceType.getValuesArray());

        if (setDefaultValue) {

            strategiesSequence.setDefaultValue(FixAtdlConfigDescriptor.StrategiesSequenceType.SAME_AS_IN_XML.name());

        }

        return strategiesSequence;

    }

    /**
     * Sets no possible values and no default, and marks the setting as not required, so it may be
     * left out entirely.
     */
    public static ConfigDescription getStrategiesCustomSequenceConfigDescripton() {

        ConfigDescription strategiesCustomSequence = new ConfigDescription();

        strategiesCustomSequence.setKey(STRATEGIES_CUSTOM_SEQUENCE_CONFIG_KEY);

        strategiesCustomSequence.setRequired(false);

        strategiesCustomSequence.setType(List.class);

        strategiesCustomSequence.setDescription("Custom Sequence of Strategies to be appeared in the Strategies Dropdown in Order Entry Panel");

        return strategiesCustomSequence;

    }

    public enum QuantityValidationOptions {
        DISABLE_VALIDATION("Disable Validation"),
        PROMPT_ON_FAILURE("Prompt On Failure"),
        REJECT_WAVES_ON_FAILURE("Reject Waves On Failure");

        private final String displayKey;

        QuantityValidationOptions(String key) {
            this.displayKey = key;
        }

        public static QuantityValidationOptions getDefault() {
            return DISABLE_VALIDATION;
        }

        /**
         * Fills the array in declaration order, so index i matches values()[i]. For example, index
         * 1 is "Prompt On Failure". The counter advances once per constant, so all three slots are
         * filled.
         */
        public static String[] getDisplayKeys() {
            int i = 0;
            String[] items = new String[QuantityValidationOptions.values().length];
            for (QuantityValidationOptions element : QuantityValidationOptions.values()) {
                items[i++] = element.getDisplayKey();
            }
            return items;
        }

        public String getDisplayKey() {
            return this.displayKey;
        }

    }

}
