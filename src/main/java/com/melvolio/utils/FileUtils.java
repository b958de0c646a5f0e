/*
 * Reports whether a file exists at <root>/ramadantos/<filename>, as ViewPagerFragment checks for
 * "<audio>.mp3" before choosing a download or play icon.
 */
package com.melvolio.utils;

import java.io.File;

public class FileUtils {
    public static boolean fileExists(String filename) {
        File destination = new File(Constants.getRoot() + "/" + Constants.DUATOS_DIRECTORY + "/" + filename);
        try {
            if (destination.exists()) {
                destination.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return destination.exists();
    }
}
