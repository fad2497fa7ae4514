package com.torbetia.alexandrov.library.model.data;

/**
 * An application as the database JSON holds it.
 */
public class FirebaseApplication {
    public String title = "";
    public String url   = "";
    public String icon  = "";
}
