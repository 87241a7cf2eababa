package com.brirador.neuron.gui;

/** Stand-in for the host platform: StatusController. */
public class StatusController {
}
