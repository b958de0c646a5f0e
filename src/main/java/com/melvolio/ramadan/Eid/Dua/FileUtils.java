/*
 * Tells whether a file with the given name exists in the ramadantos folder under the root
 * directory returned by Constants.getRoot().
 */
package com.melvolio.ramadan.Eid.Dua;

import com.melvolio.utils.Constants;

import java.io.File;

public class FileUtils {
    public static boolean fileExists(String fileName) {
        File file = null;
        String filePath = Constants.getRoot()+"/ramadantos/";
        file = new File(filePath + fileName);
        try {
            if (file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.exists();
    }
}
