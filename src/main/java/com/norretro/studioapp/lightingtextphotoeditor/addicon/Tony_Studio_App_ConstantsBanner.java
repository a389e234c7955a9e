package com.norretro.studioapp.lightingtextphotoeditor.addicon;

public class Tony_Studio_App_ConstantsBanner {

    /**
     * The promo server that lists the other apps and counts their clicks; it runs on this
     * machine. The icons' address, string addUrl1icon, is on the same server.
     */
    public static String SERVER_URL = "http://localhost:8093/";

    public static String PACKAGE_NAME;
    public static String[] packageNames;
    public static String[] appNames;
}
