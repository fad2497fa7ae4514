package com.torbetia.alexandrov.library.model.data;

/** The "app_info" setting: the ad network to use and the current version of each database. */
public class AppInfo {
    public String m_ad = "";
    public int m_dbVersionApps;
    public int m_dbVersionAds;
    public int m_dbVersionBooks;
    public int m_dbVersionFanfix;
}
