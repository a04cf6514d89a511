/*
 * A plain data holder for an exchange entry, with its id, title and price all kept as text.
 */
package com.my.m.exchange;

public class Exchange {
    public String id;
    public String title;
    public String price;
}
