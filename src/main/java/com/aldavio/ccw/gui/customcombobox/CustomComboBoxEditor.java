/*
 * Provides a combo box editor whose text field completes the user's typing from the owning combo
 * box's model. Each typed string passes through an upper-case or mixed-case document into
 * typeAheadMatch. That method builds a case-insensitive prefix pattern, replaces the text with the
 * first matching item, selects it and highlights the completed tail. Deletions re-select the first
 * item that starts with the remaining text. The highlight tag hiliteRef is shared by the focus
 * handlers and both document operations, and marks the span the next keystroke or backspace
 * replaces. The owning CustomComboBox must be set before the text changes, and an optional
 * validation listener checks the text when focus leaves.
 */
package com.aldavio.ccw.gui.customcombobox;

import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.customcombobox.validator.AbstractCustomValidationListener;
import com.aldavio.utils.gui.AldavioJDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.PlainDocument;

public class CustomComboBoxEditor implements ComboBoxEditor, FocusListener, IDataCombo, ICustomEditorAction {

  private static final String CLASS_NAME = CustomComboBoxEditor.class.getName();

  /************************************************************************
  FIELDS
 ************************************************************************/
  protected JTextField editor;
  /**
   * Last non-null item passed to setItem; getItem uses its class to turn edited text back into
   * that type.
   */
  private Object oldValue;
  private CustomComboBox cBox;
  /**
   * Highlight tag of the replaceable span, or null when there is none. It is set by focusGained
   * and typeAheadMatch and cleared by focusLost and the document operations.
   */
  private Object hiliteRef = null;
  private AbstractCustomValidationListener validatelistener;
  private Border originalBorder;

  /************************************************************************
  CONSTRUCTORS
 ************************************************************************/
  public CustomComboBoxEditor(boolean upper) {
    TypeAheadDocument doc = createModel(upper);
    editor = new TypeAheadTextField(doc, "", 9);
    editor.setInputVerifier(new TypeAheadInputVerifier());
    editor.addFocusListener(this);
    // The document is built before the field exists, so it receives the field here; the type-ahead
    // code reads and highlights text through it.
    doc.setField(editor);
    // Captured after TypeAheadTextField has set its gray line, so displayWarningBox(false)
    // restores that gray line.
    originalBorder = editor.getBorder();
  }

  public CustomComboBoxEditor(boolean upper, CustomComboBox aBox) {
    TypeAheadDocument doc = createModel(upper);
    editor = new TypeAheadTextField(doc, "", 9);
    editor.setInputVerifier(new TypeAheadInputVerifier());
    editor.addFocusListener(this);
    doc.setField(editor);
    originalBorder = editor.getBorder();
    cBox = aBox;
  }

  /**
   * Leaves the combo box null, so setDataComboBox must be called before any text change, since
   * both document operations read its model.
   */
  public CustomComboBoxEditor() {
    TypeAheadDocument doc = createModel(false);
    editor = new TypeAheadTextField(doc, "", 9);
    editor.setInputVerifier(new TypeAheadInputVerifier());
    editor.addFocusListener(this);
    doc.setField(editor);
    originalBorder = editor.getBorder();
  }

  /************************************************************************
  PUBLIC METHODS
 ************************************************************************/

  public Component getEditorComponent() {
    return editor;
  }

  private TypeAheadDocument createModel(boolean upperCase) {
    if (upperCase) {
      return new UpperCaseTypeAheadDocument();
    } else {
      return new MixCaseTypeAheadDocument();
    }
  }

  /**
   * A null item clears the text but leaves oldValue as it was.
   */
  public void setItem(Object anObject) {
    if (anObject != null) {
      editor.setText(anObject.toString());
      oldValue = anObject;
    } else {
      editor.setText("");
    }
  }

  /**
   * Returns the raw text when oldValue is null or a String. Otherwise unchanged text returns
   * oldValue itself, and changed text is converted through that class's valueOf(String). For
   * example, with oldValue Integer 5 and text "12", Integer.valueOf yields 12. If the method is
   * missing or throws, the text String is returned.
   */
  public Object getItem() {
    Object newValue;
    newValue = editor.getText();
    if (oldValue == null || oldValue instanceof String) {
      // do nothing
    } else {
      if (newValue.equals(oldValue.toString())) {
        return oldValue;
      } else {
        // The user has changed the string to a new value. We'll use
        // reflection to call valueOf(String) on the class that oldValue
        // belongs to, converting the text to that type.
        Class cls = oldValue.getClass();
        try {
          Method method = cls.getMethod("valueOf", String.class);
          newValue = method.invoke(oldValue, editor.getText());
        } catch (Exception ex) {
          // Fail silently and return the newValue (a String object)
        }
      }
    }
    return newValue;
  }

  public void selectAll() {
    editor.selectAll();
    // Requesting focus runs focusGained, which highlights the whole text.
    editor.requestFocus();
  }

  /**
   * Highlighting the whole text on focus means the first keystroke replaces it, because
   * typeAheadMatch cuts the text at the highlight start. A single backspace clears it all.
   */
  public void focusGained(FocusEvent e) {
    try {
      Highlighter hL = editor.getHighlighter();
      Highlighter.HighlightPainter hp = new HLPainter(new Color(0, 200, 200));
      hiliteRef = hL.addHighlight(0, editor.getDocument().getLength(), hp);
    } catch (BadLocationException ex) {
        Log.error(CLASS_NAME, "focusGained", "Exception occurred during focusGained",
            new Object[] {ex.getMessage()});
    }
  }

  public void focusLost(FocusEvent e) {
    if (hiliteRef != null) {
      (editor.getHighlighter()).removeHighlight(hiliteRef);
      hiliteRef = null;
    }
  }

  public void addActionListener(ActionListener l) {
    editor.addActionListener(l);
  }

  public void removeActionListener(ActionListener l) {
    editor.removeActionListener(l);
  }

  /************************************************************************
  INNER CLASSES
 ************************************************************************/
  static class TypeAheadTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public TypeAheadTextField(Document doc, String text, int columns) {
      super(doc, "", 9);
      Border blackLine = BorderFactory.createLineBorder(Color.GRAY);
      setBorder(blackLine);
    }

    /**
     * Skips unchanged text, because setText replaces the document content and so runs the
     * type-ahead remove and insert along with their selection and highlight side effects.
     */
    public void setText(String s) {
      if ((getText()).equals(s)) {
        return;
      }
      super.setText(s);
    }

  }

  class HLPainter extends DefaultHighlighter.DefaultHighlightPainter {
    public HLPainter(Color color) {
      super(color);
    }
  }

  class TypeAheadDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;
    protected JTextField field;

    TypeAheadDocument() {
    }

    TypeAheadDocument(JTextField field) {
      this.field = field;
    }

    public void setField(JTextField field) {
      this.field = field;
    }

    public JTextField getField() {
      return field;
    }

    public void remove(int offs, int len) throws BadLocationException {
      
      ComboBoxModel myModel = getDataComboBox().getModel();
      CustomComboBox myComboBox = getDataComboBox();
      // A one-character delete, such as a backspace, while a highlight exists removes the whole
      // highlighted span instead, so the completed tail goes in one keystroke.
      if (hiliteRef != null && len == 1) {
        Highlighter.Highlight highLightInfo = (Highlighter.Highlight) hiliteRef;
        int start = highLightInfo.getStartOffset();
        int end = highLightInfo.getEndOffset();
        field.getHighlighter().removeHighlight(hiliteRef);
        hiliteRef = null;
        super.remove(start, end - start);
      } else {
        super.remove(offs, len);
      }
      String ftext = field.getText();
      // The text is quoted so every regex metacharacter in it is matched literally.
      if (ftext.length() > 0) {
        ftext = Pattern.quote(ftext);
      }
      Pattern p = Pattern.compile(ftext + "{1}.*");
      // The first model item whose string starts with the remaining text, compared literally and
      // case-sensitively, becomes selected. If none does, the selection stays as it was.
      for (int i = 0; i < myModel.getSize(); i++) {
        Matcher m = p.matcher((myModel.getElementAt(i)).toString());
        if (m.matches()) {
          myComboBox.setSelectedIndex(i);
          break;
        } else {
          continue;
        }
      }
    }

    protected void typeAheadMatch(int offs, String str, AttributeSet a)
        throws BadLocationException {

      ComboBoxModel myModel = getDataComboBox().getModel();
      CustomComboBox myComboBox = getDataComboBox();
      Container parent = myComboBox.getParent();
      // Walks up the parents and opens the popup only when a visible AldavioJDialog contains the
      // box and this editor has focus.
      do {
        // The walk starts at the box's grandparent, so the box's direct parent is never tested.
        parent = parent.getParent();
        if (parent != null && parent instanceof AldavioJDialog && ((AldavioJDialog) parent).isVisible()
            && editor.isFocusOwner()) {
          myComboBox.showPopup();
          break;
        }
      } while (parent != null);
      String fieldString = field.getText();
      String predictFieldString = null;
      int start = 0;
      int end = 0;
      int lengthAfterInsert = fieldString.trim().length() + str.length();

      // With a highlight, the typed string replaces everything from the highlight start and the
      // selection is cleared. Without one, it is added at offs and any text after offs is dropped.
      if (hiliteRef != null) {
        Highlighter.Highlight highLightInfo = (Highlighter.Highlight) hiliteRef;
        start = highLightInfo.getStartOffset();
        end = highLightInfo.getEndOffset();
        field.getHighlighter().removeHighlight(hiliteRef);
        hiliteRef = null;
        myComboBox.setSelectedIndex(-1);
        fieldString = fieldString.substring(0,
            start > fieldString.length() ? fieldString.length() : start);
        predictFieldString = fieldString + str;
      } else {
        fieldString = fieldString.substring(0,
            offs > fieldString.length() ? fieldString.length() : offs);
        predictFieldString = fieldString + str;
      }

      lengthAfterInsert = lengthAfterInsert - (end - start);
      String compileString = predictFieldString;
      compileString = convertString(compileString);

      // "{1}" applies once to the last character class, and ".*" accepts any tail, so an item only
      // has to start with the prefix.
      compileString = compileString + "{1}.*";

      Pattern p = Pattern.compile(compileString);
      // Items are scanned in model order and the first match wins. Continuing the example, "Apr"
      // matches "April": the text becomes "April", that index is selected and "il" (offsets 3 to
      // 5) is highlighted.
      for (int i = 0; i < myModel.getSize(); i++) {
        Matcher m = p.matcher((myModel.getElementAt(i)).toString());
        if (m.matches()) {
          Highlighter hL = field.getHighlighter();
          Highlighter.HighlightPainter hp =
              new HLPainter(new Color(0, 200, 200));
          // These calls go to PlainDocument directly, so the inserted item is not run through
          // type-ahead matching again.
          super.remove(0, this.getLength());
          super.insertString(0, (myModel.getElementAt(i)).toString(), null);
          myComboBox.setSelectedIndex(i);
          // The tail is highlighted only when the item is longer than the typed prefix, so an
          // exact match leaves no highlight.
          if (lengthAfterInsert < field.getText().trim().length()) {
            hiliteRef = hL.addHighlight(lengthAfterInsert, field.getText()
                .trim().length(), hp);
          }
          return;
        }
      }
      // No item matched: keep the typed text as it is
      super.remove(0, this.getLength());
      super.insertString(0, predictFieldString, a);
    }

  }

  class MixCaseTypeAheadDocument extends TypeAheadDocument {
    private static final long serialVersionUID = 1L;

    MixCaseTypeAheadDocument() {
      super();
    }

    MixCaseTypeAheadDocument(JTextField field) {
      super(field);
    }

    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException {
      if (str == null) {
        return;
      }
      typeAheadMatch(offs, str, a);
    }
  }

  class UpperCaseTypeAheadDocument extends TypeAheadDocument {
    private static final long serialVersionUID = 1L;

    UpperCaseTypeAheadDocument() {
      super();
    }

    UpperCaseTypeAheadDocument(JTextField field) {
      super(field);
    }

    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException {
      if (str == null) {
        return;
      }
      // Only the typed characters are upper-cased; a completed model item is inserted with its own
      // case.
      char[] upper = str.toCharArray();
      for (int i = 0; i < upper.length; i++) {
        upper[i] = Character.toUpperCase(upper[i]);
      }
      String upperString = new String(upper);
      typeAheadMatch(offs, upperString, a);
    }

  }

  public void setDataComboBox(CustomComboBox aBox) {
    cBox = aBox;
  }

  public CustomComboBox getDataComboBox() {
    return cBox;
  }

  public void setValidationListener(AbstractCustomValidationListener alistener) {
    validatelistener = alistener;
  }

  public AbstractCustomValidationListener getValidationListener() {
    return validatelistener;
  }

  public String getEditorText() {
    return editor.getText();
  }
  
  public void setEditorText(String text) {
    editor.setText(text);
  }

  public void requestFocus() {
    editor.requestFocus();
  }

  public void displayWarningBox(boolean onOrOff) {
    if (onOrOff) {
      // The red 3-pixel border is skipped for one specific error message, compared ignoring case.
      // validatelistener must be set whenever onOrOff is true.
      if (!"Invalid Axeo Value: trader can't be empty".equalsIgnoreCase(validatelistener.getErrorMessage())) {
        Border redBorder = BorderFactory.createLineBorder(Color.RED, 3);
        editor.setBorder(redBorder);
      }
    } else {
      editor.setBorder(this.originalBorder);
    }
  }

  /**
   * Marked as a UIResource, so Swing's combo box UI treats this editor as supplied by the look and
   * feel and may replace it when the UI is reinstalled.
   */
  public static class UIResource extends CustomComboBoxEditor implements
      javax.swing.plaf.UIResource {
  }

  /**
   * Builds the regex body for typeAheadMatch from the typed prefix, one bracketed class per
   * character. For example, "a.b" becomes "[Aa][.][Bb]", where the dot inside brackets matches
   * only a dot.
   */
  private String convertString(String raw) {
    char[] rawC = raw.toCharArray();
    StringBuffer sb = new StringBuffer();

    // Each character becomes a one-character class. Letters accept both cases, for example "a"
    // becomes "[Aa]"; '[', ']', '+', '\' and '^' are escaped, for example "+" becomes "[\+]".
    for (char element : rawC) {
      if (Character.isLetter(element)) {
        sb.append('[');
        sb.append(Character.toUpperCase(element));
        sb.append(Character.toLowerCase(element));
        sb.append(']');
      } else if (element != '[' && element != ']' && element != '+' && element != '\\' && element != '^') {
        sb.append('[');
        sb.append(Character.toUpperCase(element));
        sb.append(']');
      } else {
        sb.append('[');
        sb.append("\\");
        sb.append(element);
        sb.append(']');
      }
    }
    return sb.toString();
  }

  private class TypeAheadInputVerifier extends InputVerifier {

    /**
     * Swing calls this when focus tries to leave the field, and returning false keeps focus there.
     * With no listener, any text passes.
     */
    public boolean verify(JComponent input) {
      if (validatelistener != null) {
        boolean returnResult = validatelistener.validationPerformed();
        displayWarningBox(!returnResult);
        // On failure the field shows its red border, the text is reset to the first model item if
        // the model has one, and the listener's message appears in an error dialog.
        if (!returnResult) {
          if (getDataComboBox().getModel().getSize() != 0) {
            // The first element is cast to String, so this reset expects the model to hold String
            // items.
            setEditorText((String) getDataComboBox().getModel()
                .getElementAt(0));
          }
          MultiMonitorOptionPane.showMessageDialog(getParentDialog(CustomComboBoxEditor.this.cBox), validatelistener
              .getErrorMessage(), validatelistener.getErrorTitle(),
              JOptionPane.ERROR_MESSAGE);

        }
        return returnResult;
      } else {
        return true;
      }

    }

    /**
     * Returns the nearest AldavioJDialog ancestor, or null if there is none.
     */
    private AldavioJDialog getParentDialog(Container me) {
      // Recurses up the parent chain, returning the first AldavioJDialog found, or null once a
      // component with no parent is reached.
      Container parent = me.getParent();
      if (parent instanceof AldavioJDialog) {
        return (AldavioJDialog) parent;
      } else if (parent == null) {
        return null;
      }
      return getParentDialog(parent);
    }
  }

}
