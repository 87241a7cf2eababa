package com.aldavio.ccw.gui.editor.factory;

import com.aldavio.library.ui.editor.Editor;

/**
 * This editor factory can be used in case when the Editor has 
 * default constructor.
 */
public class DefaultEditorFactory implements IEditorFactory {

    /**
     * Must name a concrete class with an accessible no-argument constructor, or createEditor
     * throws.
     */
    Class<? extends Editor> editor; 
    
    public DefaultEditorFactory(Class<? extends Editor> editor) {
        this.editor = editor;
    }
    
    @Override
    public Editor createEditor() throws Exception {
        return editor.newInstance();
    }

}
