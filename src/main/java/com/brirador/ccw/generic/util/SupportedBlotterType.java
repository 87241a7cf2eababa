/*
 * String constants naming the four blotter types: basket, BSS and their index variants.
 */
package com.brirador.ccw.generic.util;

public class SupportedBlotterType 
{
	public static final String INDEX_BASKET_BLOTTER= "INDEX_BASKET_BLOTTER";
	public static final String INDEX_BSS_BLOTTER= "INDEX_BSS_BLOTTER";
	public static final String BASKET_BLOTTER= "BASKET_BLOTTER";
	public static final String BSS_BLOTTER= "BSS_BLOTTER";

}
