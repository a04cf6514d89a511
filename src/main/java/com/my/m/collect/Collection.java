/*
 * A plain data holder for a collected item, with its id, title and URL all kept as strings.
 */
package com.my.m.collect;

public class Collection {
    public String id;
    public String title;
    public String url;
}
