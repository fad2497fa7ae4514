/*
 * One book or fanfic record from Firebase or the file database, with empty-string and zero
 * defaults.
 */
package com.solsavia.mtk.model.data;

public class FirebaseBookInfo {
    public String  title  = "";
    public String  author = "";
    public String  desc   = "";
    public String  url    = "";
    public String  cover  = "";
    public String  series = "";
    public Long    number = 0l;
    public Long    gold   = 0l;
}
