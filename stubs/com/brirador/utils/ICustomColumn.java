package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;

/** Stand-in for the host platform: a user-written custom blotter column, computing its value from a row. */
public interface ICustomColumn {

    boolean isNumber();

    double getDoubleValue(BasketSymbolStatus bss);

    String getValue(BasketSymbolStatus bss);

    Object getValue(Quote quote);
}
