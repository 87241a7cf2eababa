package com.brirador.utils.gui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/** Stand-in for the host platform: loads icons from the class path (or a file), a blank icon when missing. */
public class ImageLoader {

    private static final int BLANK_SIZE = 16;

    private ImageLoader() {
    }

    public static ImageIcon loadAsIcon(String path) {
        URL url = ImageLoader.class.getClassLoader().getResource(path);
        if (url != null) {
            return new ImageIcon(url);
        }
        if (path != null && new File(path).isFile()) {
            return new ImageIcon(path);
        }
        return new ImageIcon(new BufferedImage(BLANK_SIZE, BLANK_SIZE, BufferedImage.TYPE_INT_ARGB));
    }
}
