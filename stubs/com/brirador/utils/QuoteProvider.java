package com.brirador.utils;

/** Stand-in for the host platform: QuoteProvider. */
public class QuoteProvider {
}
