/*
 * Static helpers build and fill a three-field commission form (override checkbox, amount spinner,
 * type combo) whose data is a Map keyed by the property names. Each type has a display name and a
 * code in commTypeMapping. Amounts move between display units and FIX units, BPS by a factor of
 * 10000 and Per Share by 100. Defaults and the allowed range are read from PropertyFile during
 * class initialisation, so the static fields depend on their declaration order.
 */
package com.aldavio.ccw.gui.component.customcomponent;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.ui.editor.BooleanEditor;
import com.aldavio.library.ui.editor.Form;
import com.aldavio.library.ui.editor.FormEditorUtils;
import com.aldavio.library.ui.editor.HForm;
import com.aldavio.library.ui.editor.PropertyEditor;
import com.aldavio.library.util.StringUtils;
import com.aldavio.library.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommissionFormUtil {

    /**
     * These names are the keys of the form's data map and are matched by BrokerCommissionComponent
     * when wiring listeners.
     */
    public final static String COMM_TYPE_STR = "COMM_TYPE";
    public final static String COMMISSION_STR = "COMMISSION";
    public final static String ENABLE_COMMISSION_STR = "ENABLE_COMMISSION";

    /**
     * getEditor returns a new BooleanEditor on each call, so each form built by getCommissionForm
     * gets its own editor rather than the one given to the constructor.
     */
    public static EditorUtils.FormProperty ENABLE_COMMISSION = new EditorUtils.FormProperty(ENABLE_COMMISSION_STR, "Override Comm : ", Boolean.class, new BooleanEditor(), true) {
        @Override
        public PropertyEditor getEditor() {
            return new BooleanEditor();
        }
    };

    /**
     * Read as whole numbers, defaulting to 0 and 20; they must be initialised before COMMISSION,
     * whose editors are built from them.
     */
    private static double DEFAULT_MIN_COMMISSION = PropertyFile.getInstance().getInteger("DEFAULT_MIN_COMMISSION", 0);
    private static double DEFAULT_MAX_COMMISSION = PropertyFile.getInstance().getInteger("DEFAULT_MAX_COMMISSION", 20);
    /**
     * Like the checkbox, the spinner editor is recreated on each getEditor call.
     */
    public static EditorUtils.FormProperty COMMISSION = new EditorUtils.FormProperty(COMMISSION_STR, " ", Double.class,
            new FormEditorUtils.NumberSpinnerPropertyEditor(DEFAULT_MIN_COMMISSION, DEFAULT_MAX_COMMISSION, 0.50, 2),
            true) {
        @Override
        public PropertyEditor getEditor() {
            return new FormEditorUtils.NumberSpinnerPropertyEditor(DEFAULT_MIN_COMMISSION, DEFAULT_MAX_COMMISSION, 0.50, 2);
        }
    };
    /**
     * Display name to code; the codes are what the COMMISSION_TYPE tag and the CommType fields
     * hold, and the reverse lookups rely on the codes being distinct.
     */
    public static Map<String, String> commTypeMapping = new HashMap<String, String>();
    public static String DEFAULT_COMM_TYPE;
    private static double DEFAULT_COMMISSION;
    static {
        commTypeMapping.put("BPS", "2");
        commTypeMapping.put("Per Share", "1");

        // The configured default is matched to a key ignoring case, also accepting underscores for
        // spaces, so per_share becomes Per Share and bps becomes BPS; a value matching no key is
        // kept trimmed.
        DEFAULT_COMM_TYPE = PropertyFile.getInstance().getProperty("DEFAULT_COMM_TYPE", "BPS");
        DEFAULT_COMM_TYPE = DEFAULT_COMM_TYPE.trim();
        for (String key : commTypeMapping.keySet()) {
            if (DEFAULT_COMM_TYPE.equalsIgnoreCase(key)) {
                DEFAULT_COMM_TYPE = key;
                break;
            } else {
                String underscored = key.replace(" ", "_");
                if (DEFAULT_COMM_TYPE.equalsIgnoreCase(underscored)) {
                    DEFAULT_COMM_TYPE = key;
                    break;
                }
            }
        }

        // Also a whole number, default 3, used wherever an amount is missing or out of range.
        DEFAULT_COMMISSION = PropertyFile.getInstance().getInteger("DEFAULT_COMMISSION", 3);
    }
    /**
     * Must stay after the static block, since the combo's choices are copied from commTypeMapping,
     * which is empty until that block runs.
     */
    public static EditorUtils.FormProperty COMM_TYPE = new EditorUtils.FormProperty(COMM_TYPE_STR, " ", String.class,
            new FormEditorUtils.ComboPropertyEditor(Arrays.asList(commTypeMapping.keySet().toArray(new String[0]))), true) {
        @Override
        public PropertyEditor getEditor() {
            return new FormEditorUtils.ComboPropertyEditor(Arrays.asList(commTypeMapping.keySet().toArray(new String[0])));
        }
    };

    /**
     * The order of this array sets the order of the form's fields.
     */
    public static EditorUtils.FormProperty[] commissionProperties = new EditorUtils.FormProperty[] { ENABLE_COMMISSION, COMMISSION, COMM_TYPE };

    /**
     * Validator to validate commission defaults.
     * 
     * Resets missing and out of range commission values to the system default, and sets a
     * missing commission type to the system default.
     */
    public static HForm.FormDataValidator commissionValidator = new HForm.FormDataValidator() {
        // Changes and returns the same map; input that is not a Map gives null. With the default
        // range 0 to 20, an amount of 25 or a missing amount becomes DEFAULT_COMMISSION, and a
        // non-Double amount makes the cast throw to the caller.
        public Object validateFormData(Object obj) throws Exception {

            Map data = null;
            //
            // If the object passed is not a Map return.
            //
            if (!(obj instanceof Map)) {
                return null;
            }

            data = (Map) obj;

            //
            // Check the commission type... it should never be null. If it is
            // then can use the DEFAULT_COMM_TYPE.
            //
            Object commType = data.get(COMM_TYPE.getName());
            if (commType == null || ((String) commType).length() == 0) {
                data.put(COMM_TYPE.getName(), DEFAULT_COMM_TYPE);
            }

            //
            // Check to make sure that the commission amount falls within the
            // expected range. If it is missing or outside the range then the
            // DEFAULT_COMMISSION amount is used.
            //
            Object commission = data.get(COMMISSION.getName());
            if (commission != null) {
                Double comm = (Double) commission;
                if (comm < DEFAULT_MIN_COMMISSION || comm > DEFAULT_MAX_COMMISSION) {
                    data.put(COMMISSION.getName(), DEFAULT_COMMISSION);
                }
            } else {
                data.put(COMMISSION.getName(), DEFAULT_COMMISSION);
            }

            return data;
        }
    };

    /**
     * Builds a new map and does no unit conversion, so the amount must already be in display
     * units. An empty type is left out of the map, while the checkbox value is always put in.
     */
    public static void setFormData(Form form, Boolean enableCommission, Double commission, String commType) {
        Map map = new HashMap();
        map.put(ENABLE_COMMISSION.getName(), enableCommission);
        if (commission != null) {
            if (commission < DEFAULT_MIN_COMMISSION || commission > DEFAULT_MAX_COMMISSION) {
                map.put(COMMISSION.getName(), DEFAULT_COMMISSION);
            } else {
                map.put(COMMISSION.getName(), commission.doubleValue());
            }
        } else {
            map.put(COMMISSION.getName(), DEFAULT_COMMISSION);
        }
        if (StringUtils.notNullOrEmpty(commType)) {
            map.put(COMM_TYPE.getName(), commType);
        }
        form.set(map);
    }

    /**
     * The checkbox is on only when the order carries a type code, and the amount is copied
     * unconverted, to be scaled and range-checked by setFormData(Map, HForm). An unknown code
     * leaves the default type name.
     */
    static public Map<String, Object> getCommissionData(Ticket ticket) {
        Map map = getDefaultCommissionData();
        map.put(ENABLE_COMMISSION.getName(), StringUtils.notNullOrEmpty(ticket.getOrder().CommType));
        map.put(COMMISSION.getName(), ticket.getOrder().Commission);
        if (StringUtils.notNullOrEmpty(ticket.getOrder().CommType)) {
            for (Map.Entry<String, String> entry : commTypeMapping.entrySet()) {
                if (entry.getValue().equals(ticket.getOrder().CommType)) {
                    map.put(COMM_TYPE.getName(), entry.getKey());
                }
            }
        }
        return map;
    }

    static public Map<String, Object> getCommissionData(Execution exec) {
        Map map = getDefaultCommissionData();
        map.put(ENABLE_COMMISSION.getName(), StringUtils.notNullOrEmpty(exec.CommType));
        map.put(COMMISSION.getName(), exec.Commission);
        if (StringUtils.notNullOrEmpty(exec.CommType)) {
            for (Map.Entry<String, String> entry : commTypeMapping.entrySet()) {
                if (entry.getValue().equals(exec.CommType)) {
                    map.put(COMM_TYPE.getName(), entry.getKey());
                }
            }
        }
        return map;
    }

    /**
     * Returns a new mutable map without the checkbox key.
     */
    static public Map<String, Object> getDefaultCommissionData() {
        Map map = new HashMap();
        map.put(COMM_TYPE.getName(), DEFAULT_COMM_TYPE);
        map.put(COMMISSION.getName(), DEFAULT_COMMISSION);
        return map;
    }

    /**
     * The form is filled with defaults first, then overwritten from data; setFormData also writes
     * the corrected type and amount back into the caller's map.
     */
    static public HForm createCommissionForm(Map<String, Object> data, boolean showLabel) {
        HForm form = createCommissionForm(showLabel);
        setFormData(data, form);
        return form;
    }

    static public HForm createCommissionForm(Map<String, Object> data) {
        HForm form = createCommissionForm();
        setFormData(data, form);
        return form;
    }

    /**
     * A String amount is parsed, a Double is used as it is, and any other type counts as 0. It is
     * then scaled if it looks like FIX: 0.05 with Per Share lies in (0, 0.2] and becomes 5, while
     * 0.05 with BPS is above 0.002 and is kept as 0.05.
     */
    static public void setFormData(Map<String, Object> data, HForm form) {
        // populate default commission type
        Object commType = data.get(COMM_TYPE.getName());
        if (commType == null || ((String) commType).length() == 0) {
            commType = DEFAULT_COMM_TYPE;
            data.put(COMM_TYPE.getName(), commType);
        }

        Object commission = data.get(COMMISSION.getName());
        if (commission != null) {
            // ensure all commissions passed are in range.
            Double comm = Double.valueOf(0);
            if (commission instanceof String) {
                comm = Double.parseDouble((String) commission);
            } else if (commission instanceof Double) {
                comm = (Double) commission;
            }

            Double commValue = convertCommissionToDisplayFormat(comm, (String) commType);
            System.out.println("Creating HForm with Commission : " + commValue);
            if (commValue < DEFAULT_MIN_COMMISSION || commValue > DEFAULT_MAX_COMMISSION) {
                data.put(COMMISSION.getName(), DEFAULT_COMMISSION);
            } else {
                data.put(COMMISSION.getName(), commValue);
            }
        } else {
            // ensure default commission.
            data.put(COMMISSION.getName(), DEFAULT_COMMISSION);
        }

        form.set(data);
    }

    static public HForm createCommissionForm() {
        return getCommissionForm(false);
    }

    static public HForm createCommissionForm(boolean showLabel) {
        return getCommissionForm(showLabel);
    }

    /**
     * Each property becomes an editor over a MapProperty with the same name and class, which makes
     * the form's data a Map keyed by property name; without labels each field shows a single
     * space.
     */
    static private HForm getCommissionForm(boolean showLabel) {
        List<Form.PropertyEditorInfo> infoList = new ArrayList<Form.PropertyEditorInfo>();
        for (EditorUtils.FormProperty prop : commissionProperties) {
            infoList.add(new Form.PropertyEditorInfo(new Util.MapProperty(prop.getName(), prop.getClazz()), prop.getEditor(), (showLabel) ? prop.getLabel() : " ", prop.isEditable()));
        }
        HForm form = new HForm(infoList, null, null, true);
        form.setToggler(ENABLE_COMMISSION.getName());
        form.set(getDefaultCommissionData());

        form.setValidator(commissionValidator);
        return form;
    }

    /**
     * Gives null when the key is absent or the value is an empty String or neither a String nor a
     * Double; non-numeric text makes valueOf throw.
     */
    static public Double getCommission(Map map) {
        Object obj = map.get(COMMISSION.getName());
        if (obj == null)
            return null;

        Double rate = null;
        if (obj instanceof String) {
            String str = (String) obj;
            if (StringUtils.notNullOrEmpty(str)) {
                rate = Double.valueOf(str);
            }
        } else if (obj instanceof Double) {
            rate = (Double) obj;
        }
        return rate;
    }

    /**
     * Any String, even an empty one, is returned unchanged; only a missing or non-String value
     * gives DEFAULT_COMM_TYPE.
     */
    static public String getCommType(Map map) {
        Object obj = map.get(COMM_TYPE.getName());

        if (obj != null && obj instanceof String) {
            String commTypeName = (String) obj;
            return commTypeName;
        }

        return DEFAULT_COMM_TYPE;
    }

    /**
     * Per Share gives 1; an empty name is returned unchanged and an unknown name gives null.
     */
    static public String translateCommType(String commTypeName) {
        if (StringUtils.nullOrEmpty(commTypeName)) {
            return commTypeName;
        }

        return commTypeMapping.get(commTypeName);
    }

    static public boolean isCommissionEnabled(Map map) {
        Object obj = map.get(ENABLE_COMMISSION.getName());

        if (obj != null && obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        return false;
    }

    /**
     * commType may be a display name or a code, compared ignoring case. Amounts already in the FIX
     * range are only reformatted; otherwise 3 BPS becomes 3 / 10000 = 0.0003 and 3 Per Share
     * becomes 0.03. The pattern keeps at most five decimals, and an unrecognised type is
     * reformatted without scaling.
     */
    static public String convertCommissionToFixFormat(Double commission, String commType) {
        System.out.println("Converting commission to FIX format. commission=" + commission + "; commType=" + commType);
        if (commission == null) {
            return null;
        }
        DecimalFormat df = new DecimalFormat("####.#####");
        String commStr = df.format(commission.doubleValue());
        if (StringUtils.nullOrEmpty(commType)) {
            return commStr;
        }

        if (isCommissionInFixFormat(commission.doubleValue(), commType)) {
            System.out.println("Comm already in FIX format...no need to convert");
            return commStr;
        }
        if ((commType.equalsIgnoreCase("BPS")) || (commType.equalsIgnoreCase((String) commTypeMapping.get("BPS")))) {
            commission = Double.valueOf(commission.doubleValue() / 10000.0D);
        } else if ((commType.equalsIgnoreCase("Per Share")) || (commType.equalsIgnoreCase((String) commTypeMapping.get("Per Share")))) {
            commission = Double.valueOf(commission.doubleValue() / 100.0D);
        }
        commStr = df.format(commission.doubleValue());
        System.out.println("Converted commission : " + commStr);
        return commStr;
    }

    /**
     * Only amounts inside the FIX range are scaled: 0.0003 BPS gives about 3 and 0.03 Per Share
     * about 3, while 5 BPS comes back as it is, as do amounts with an empty or unrecognised type.
     */
    static public double convertCommissionToDisplayFormat(double commission, String commType) {
        System.out.println("Converting commission to display format. commission=" + commission + "; commType=" + commType);
        if (StringUtils.nullOrEmpty(commType)) {
            return commission;
        }
        if (!isCommissionInFixFormat(commission, commType)) {
            System.out.println("Comm not in FIX format..no need to convert");
            return commission;
        }
        if ((commType.equalsIgnoreCase("BPS")) || (commType.equalsIgnoreCase((String) commTypeMapping.get("BPS")))) {
            return commission * 10000.0D;
        }
        if ((commType.equalsIgnoreCase("Per Share")) || (commType.equalsIgnoreCase((String) commTypeMapping.get("Per Share")))) {
            return commission * 100.0D;
        }

        System.out.println("Converted commission : " + commission);
        return commission;
    }

    /**
     * Decides by size alone: BPS, by name or code 2, is FIX in (0, 0.002] and any other type in
     * (0, 0.2], which a display amount of 20 reaches after dividing by 10000 or 100. Zero and
     * negatives are never FIX; commType must not be null.
     */
    static private boolean isCommissionInFixFormat(double commission, String commType) {
        System.out.println("Checking if commission is in FIX format. commission=" + commission + "; commType=" + commType);
        if ((commType.equalsIgnoreCase("BPS")) || (commType.equalsIgnoreCase((String) commTypeMapping.get("BPS")))) {
            return (commission > 0.0D) && (commission <= 0.002D);
        }
        return (commission > 0.0D) && (commission <= 0.2D);
    }
}
