/*
 * Shape of an app read from Firebase; its fields start as empty strings rather than null.
 */
package com.torbetia.alexandrov.library.model.data;
public class FirebaseApplication {
    public String title = "";
    public String url   = "";
    public String icon  = "";
}
