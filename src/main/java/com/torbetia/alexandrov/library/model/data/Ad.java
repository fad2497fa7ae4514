/*
 * Plain ad record, stored as JSON in the ads table under its url.
 */
package com.torbetia.alexandrov.library.model.data;

public class Ad {
    public String title;
    public String url;
    public String image;
}
