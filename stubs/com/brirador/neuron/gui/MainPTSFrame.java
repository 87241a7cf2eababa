package com.brirador.neuron.gui;

/** Stand-in for the host platform: MainPTSFrame. */
public class MainPTSFrame {
}
