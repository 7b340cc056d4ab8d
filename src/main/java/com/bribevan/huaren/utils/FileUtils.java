/*
 * Writes a whole byte array in one call. The stream replaces any existing file, and
 * try-with-resources closes it even when write throws.
 */
package com.bribevan.huaren.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /** Writes the bytes to the path, creating its folder and replacing an existing file. */
    public static void writeFile(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
