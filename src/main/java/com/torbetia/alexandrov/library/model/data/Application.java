/*
 * Plain app record, stored as JSON in the apps table under its url.
 */
package com.torbetia.alexandrov.library.model.data;

public class Application {
    public String title;
    public String url;
    public String icon;
}
