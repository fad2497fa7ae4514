/*
 * A DbHelper subclass that adds nothing of its own, so it opens the same library database.
 */
package com.solsavia.mtk.db;

import android.content.Context;

import com.torbetia.alexandrov.library.db.DbHelper;

public class AppDbHelper extends DbHelper {
    public AppDbHelper(Context context) {
        super(context);
    }
}
