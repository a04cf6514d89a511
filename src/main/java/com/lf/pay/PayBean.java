/*
 * Mutable holder for one purchase's subject, body, price, goods id and order id, all kept as
 * strings; PayManager reads the order id, subject and price.
 */
package com.lf.pay;

public class PayBean {
    private String subject;
    private String body;
    private String price;
    private String goodsId;
    private String orderId;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
