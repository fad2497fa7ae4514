/*
 * Shape of an ad read from Firebase; its fields start as empty strings rather than null.
 */
package com.torbetia.alexandrov.library.model.data;
public class FirebaseAd {
    public String title = "";
    public String url   = "";
    public String image = "";
}
