package com.brirador.base;

/** Stand-in for the host platform: a tick rule, giving the decimals a tick size needs. */
public interface ITickRule {
    double DEFAULT_TICKSIZE = 0.01;

    int getNumOfDecimals(double tickSize);
}
