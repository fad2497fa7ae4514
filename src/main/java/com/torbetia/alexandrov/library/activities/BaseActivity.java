/*
 * Every screen derived from it starts with one full-content ImageView, into which the app's
 * Picasso wallpaper request is loaded.
 */
package com.torbetia.alexandrov.library.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.torbetia.alexandrov.library.LibraryApplication;

/** Shows the app's wallpaper as its content. */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView wallpaper = new ImageView(this);
        setContentView(wallpaper);
        // Depends on LibraryApplication.onCreate having stored the instance before any activity is
        // created.
        LibraryApplication.getInstance().loadWallpaper().into(wallpaper);
    }
}
