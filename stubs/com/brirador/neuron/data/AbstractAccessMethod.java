package com.brirador.neuron.data;

import com.brirador.base.BasketSymbolStatus;

/** Stand-in for the host platform: one blotter column: its name and how its value is read from a basket symbol. */
public abstract class AbstractAccessMethod {

    private final String columnName;

    protected AbstractAccessMethod(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public abstract Object getValue(BasketSymbolStatus bss);
}
