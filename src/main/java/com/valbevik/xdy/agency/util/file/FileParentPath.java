package com.valbevik.xdy.agency.util.file;

import java.io.File;

public class FileParentPath {

    /**
     * Makes the folder and its parents when they are missing.
     */
    public static void createFile(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
