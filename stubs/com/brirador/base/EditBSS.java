package com.brirador.base;

/** Stand-in for the host platform: an edit request for one symbol of a basket (see Basket.edit). */
public class EditBSS {
    private final String symbol;
    private String userGroup;

    public EditBSS(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }
}
