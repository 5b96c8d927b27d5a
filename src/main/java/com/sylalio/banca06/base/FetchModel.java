/*
 * Holds the link set, either parsed from the Remote Config JSON or built by the fallback: a main
 * link, an image link, backup links and a display flag kept as a string.
 */
package com.sylalio.banca06.base;

import java.util.ArrayList;

public class FetchModel {
    public String link_main = "";
    public String link_image = "";
    public ArrayList<String> link_backup = new ArrayList<>();
    public String show_view_bottom = "0";

    public FetchModel(String link_main, String link_image, ArrayList<String> link_backup, String show_view_bottom) {
        this.link_main = link_main;
        this.link_image = link_image;
        this.link_backup = link_backup;
        this.show_view_bottom = show_view_bottom;
    }
}
