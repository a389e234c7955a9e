/*
 * Sends one GET to the promo server's click path on the AsyncTask background thread. The clicked
 * package, this app's package and the type go as URL-encoded query values. The body is never read,
 * and the task yields null.
 */
package com.norretro.studioapp.lightingtextphotoeditor.addicon;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the promo server that a listed app was clicked from this one.
 */
public class Tony_Studio_App_Request_clickcounter extends AsyncTask<Void, Void, Void> {

    private final String clickedPackage, ownPackage, type;

    public Tony_Studio_App_Request_clickcounter(String clickedPackage, String ownPackage, String type) {
        this.clickedPackage = clickedPackage;
        this.ownPackage = ownPackage;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Tony_Studio_App_ConstantsBanner.SERVER_URL
                    + "click?app=" + URLEncoder.encode(clickedPackage, "UTF-8")
                    + "&from=" + URLEncoder.encode(ownPackage, "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8")).openConnection();
            // Reading the response code is what makes the connection send the request; its value
            // is not used.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // The click is lost; the store still opens.
        }
        return null;
    }
}
