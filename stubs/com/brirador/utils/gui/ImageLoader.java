package com.brirador.utils.gui;

/** Stand-in for the host platform: ImageLoader. */
public class ImageLoader {
}
