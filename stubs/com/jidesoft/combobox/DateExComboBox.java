package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * Small working replacement for a JIDE class that jide-oss does not serve: a date picker combo. It
 * holds a Date (or none), shows it in a text field through its format (typed text is parsed back)
 * and offers a pop-up picker with Today / None / OK buttons. Action listeners hear every change of
 * the date.
 */
public class DateExComboBox extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(14);
    private final JButton arrow = new JButton("\u25BE");
    private DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    private Date date;
    private boolean editable = true;
    private boolean showOKButton = true;
    private boolean showTodayButton = true;
    private boolean showNoneButton = true;
    private boolean timeDisplayed;

    public DateExComboBox() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        add(arrow, BorderLayout.EAST);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitText();
            }
        });
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commitText();
            }
        });
        arrow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPicker();
            }
        });
    }

    public Date getDate() {
        return date == null ? null : new Date(date.getTime());
    }

    public void setDate(Date date) {
        setSelectedItem(date);
    }

    /** Selects the date (a Date), or no date (anything else, e.g. null). */
    public void setSelectedItem(Object item) {
        Date newDate = item instanceof Date ? new Date(((Date) item).getTime()) : null;
        boolean changed = newDate == null ? date != null : !newDate.equals(date);
        date = newDate;
        field.setText(date == null ? "" : format.format(date));
        if (changed) {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChanged");
            for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                l.actionPerformed(event);
            }
        }
    }

    public DateFormat getFormat() {
        return format;
    }

    public void setFormat(DateFormat format) {
        this.format = format;
        field.setText(date == null ? "" : format.format(date));
    }

    public boolean isEditable() {
        return editable;
    }

    /** Whether the date may be typed; the picker stays available. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        field.setEditable(editable);
    }

    public void setShowOKButton(boolean show) {
        showOKButton = show;
    }

    public void setShowTodayButton(boolean show) {
        showTodayButton = show;
    }

    public void setShowNoneButton(boolean show) {
        showNoneButton = show;
    }

    /** Whether the picker offers the time of day as well. */
    public void setTimeDisplayed(boolean displayed) {
        // The flag only adds a time to the spinner pattern when the format is not a
        // SimpleDateFormat, unlike JIDE, where it adds a time field to the picker.
        timeDisplayed = displayed;
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /** Typed text becomes the date; blank text clears it where None is offered; bad text is undone. */
    private void commitText() {
        String text = field.getText().trim();
        try {
            setSelectedItem(text.isEmpty() && showNoneButton ? null : format.parse(text));
        } catch (ParseException e) {
            setSelectedItem(date);
        }
    }

    /**
     * This pop-up picks the date with a date spinner, unlike JIDE's DateExComboBox, whose pop-up
     * shows a month calendar.
     */
    private void showPicker() {
        final JPopupMenu popup = new JPopupMenu();
        final SpinnerDateModel model = new SpinnerDateModel();
        model.setValue(date != null ? date : new Date());
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern()
                : "MM/dd/yyyy" + (timeDisplayed ? " hh:mm:ss a" : "");
        JSpinner spinner = new JSpinner(model);
        spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
        JPanel buttons = new JPanel();
        if (showTodayButton) {
            buttons.add(pickerButton("Today", popup, model, new Date()));
        }
        if (showNoneButton) {
            buttons.add(pickerButton("None", popup, null, null));
        }
        if (showOKButton) {
            buttons.add(pickerButton("OK", popup, model, null));
        } else {
            spinner.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    setSelectedItem(model.getDate());
                }
            });
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(spinner, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        popup.add(panel);
        popup.show(this, 0, getHeight());
    }

    /** A button that selects the given date (else the picker's, or none without a picker) and closes. */
    private JButton pickerButton(String text, final JPopupMenu popup, final SpinnerDateModel model,
            final Date fixed) {
        JButton button = new JButton(text);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedItem(fixed != null ? fixed : model == null ? null : model.getDate());
                popup.setVisible(false);
            }
        });
        return button;
    }
}
