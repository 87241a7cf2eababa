/*
 * Produces an Editor on demand; implementations may throw any Exception.
 */
package com.aldavio.ccw.gui.editor.factory;

import com.aldavio.library.ui.editor.Editor;

public interface IEditorFactory {
  Editor createEditor() throws Exception;
}
