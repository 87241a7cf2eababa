package com.brirador.ccw.generic.util;

/**
 * Aldavio tag numbers for some UDFs.
 */
public final class AldavioTags
{

	/**
	 * Tag numbers for the commission UDFs.
	 */
	public static int COMMISSION = 12;
	public static int COMMISSION_TYPE = 13;

	
}
