/*
 * Gives one lazily made instance with a connectivity check: isOnline asks ConnectivityManager for
 * the active network and answers true only when there is one and it is connected. getInstance does
 * not use its context.
 */
package com.norretro.studioapp.lightingtextphotoeditor.addicon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tony_Studio_App_AppStatusBanner {

    private static Tony_Studio_App_AppStatusBanner instance;

    public static Tony_Studio_App_AppStatusBanner getInstance(Context context) {
        if (instance == null) {
            instance = new Tony_Studio_App_AppStatusBanner();
        }
        return instance;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
