package com.aldavio.utils.general;

/** Replacement for the maker's library: GenericDataRegistry. */
public class GenericDataRegistry {
}
