/*
 * Loads the system partition's build.prop into a Properties object. Each getInstance call reads
 * the file again and throws IOException if it cannot be read.
 */
package com.prirator.base.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildPropReader {
    private final Properties properties;

    private BuildPropReader() throws IOException {
        properties = new Properties();
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public static BuildPropReader getInstance() throws IOException {
        return new BuildPropReader();
    }

    public String getProperty(String s) {
        // Returns null for a key that is absent.
        return properties.getProperty(s);
    }
}
