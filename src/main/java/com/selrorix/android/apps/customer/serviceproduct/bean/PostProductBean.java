/*
 * Plain mutable holder of four strings: name, price, original price and sale count. Each has a
 * getter and a setter and stays null until set. Prices and counts are kept as text, so whoever
 * fills them does any formatting.
 */
package com.selrorix.android.apps.customer.serviceproduct.bean;

/**
 * The product summary the detail page posts once the item is loaded.
 */
public class PostProductBean {
    private String productName;
    private String productPrice;
    private String originPrice;
    private String productSaleNum;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getProductSaleNum() {
        return productSaleNum;
    }

    public void setProductSaleNum(String productSaleNum) {
        this.productSaleNum = productSaleNum;
    }
}
