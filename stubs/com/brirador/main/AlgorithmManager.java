package com.brirador.main;

/** Stand-in for the host platform: AlgorithmManager. */
public class AlgorithmManager {
}
