package com.norretro.studioapp.lightingtextphotoeditor.addicon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fetches the list of other apps for PACKAGE_NAME from the promo server: one app a line, its
 * package and its name separated by a tab.
 */
public class Tony_Studio_App_URLsearchBanner {

    /**
     * The list's lines split in two, fetched once, so the packages and the names come from the
     * same answer; null while the server can't be reached.
     */
    private ArrayList<String[]> rows;

    private ArrayList<String[]> fetchRows() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Tony_Studio_App_ConstantsBanner.SERVER_URL
                + "apps?package=" + URLEncoder.encode(Tony_Studio_App_ConstantsBanner.PACKAGE_NAME, "UTF-8")).openConnection();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        ArrayList<String[]> lines = new ArrayList<String[]>();
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\t");
                if (fields.length == 2) {
                    lines.add(fields);
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * Column 0 of each line gives the packages, column 1 the names; null when the server can't be
     * reached.
     */
    private String[] fetchColumn(int column) {
        try {
            if (rows == null) {
                rows = fetchRows();
            }
        } catch (IOException e) {
            return null;
        }
        String[] values = new String[rows.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = rows.get(i)[column];
        }
        return values;
    }

    public String[] getPackageNames() {
        return fetchColumn(0);
    }

    public String[] getAppNames() {
        return fetchColumn(1);
    }
}
