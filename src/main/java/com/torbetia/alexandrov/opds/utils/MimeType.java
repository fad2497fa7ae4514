/*
 * Holds a MIME type string as given and compares types while ignoring their parameters.
 */
package com.torbetia.alexandrov.opds.utils;

public class MimeType {
    public static final MimeType APP_ATOM_XML = new MimeType("application/atom+xml");

    public final String Name;

    public MimeType(String name) {
        Name = name;
    }

    /**
     * The same type, whatever the parameters: "application/atom+xml;profile=opds-catalog" matches
     * APP_ATOM_XML.
     */
    public boolean weakEquals(MimeType other) {
        // Both sides are cut at the first ";" and trimmed, then compared case-sensitively; a null
        // other gives false.
        return other != null && Name.split(";")[0].trim().equals(other.Name.split(";")[0].trim());
    }
}
