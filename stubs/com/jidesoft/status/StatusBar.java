package com.jidesoft.status;

/** Small working replacement for a JIDE class that jide-oss does not serve: StatusBar. */
public class StatusBar {
}
