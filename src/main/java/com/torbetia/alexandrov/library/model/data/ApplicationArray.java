/*
 * Named list type, so DbHelper.getAll can return Application rows as this type.
 */
package com.torbetia.alexandrov.library.model.data;

import java.util.ArrayList;

public class ApplicationArray extends ArrayList<Application> {
}
