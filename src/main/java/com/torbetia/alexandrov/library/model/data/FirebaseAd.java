package com.torbetia.alexandrov.library.model.data;

/**
 * An ad as the database JSON holds it.
 */
public class FirebaseAd {
    public String title = "";
    public String url   = "";
    public String image = "";
}
