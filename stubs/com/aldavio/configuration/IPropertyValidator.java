package com.aldavio.configuration;

/** Replacement for the maker's library: IPropertyValidator. */
public interface IPropertyValidator {
}
