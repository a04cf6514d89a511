/*
 * Plain data holder for one entry's id, title, image and uri, filled by Gson.
 */
package com.lf.entry;

public class Entry {
    public String id;
    public String title;
    public String image;
    public String uri;
}
