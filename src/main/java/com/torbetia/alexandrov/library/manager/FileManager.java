/*
 * Resolves a name to a File inside the application's private files directory. It needs
 * LibraryApplication created first and does not create the file.
 */
package com.torbetia.alexandrov.library.manager;

import com.torbetia.alexandrov.library.LibraryApplication;

import java.io.File;
public class FileManager {
    private static final FileManager m_instance = new FileManager();

    public static FileManager getInstance() {
        return m_instance;
    }

    public File getFile(String name) {
        return new File(LibraryApplication.getInstance().getFilesDir(), name);
    }
}
