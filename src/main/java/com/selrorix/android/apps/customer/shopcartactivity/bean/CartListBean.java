/*
 * Holds the cart as a list of entries, each with a serial number, title, image, price, quantity
 * and choose flag. Only quantity and choose can change after creation, and the cart adapter flips
 * them in place.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

import java.util.List;

/**
 * The cart: its entries, each a booked item under its serial number; choose marks the entries
 * picked for checkout.
 */
public class CartListBean {
    /**
     * Stays null if never filled; getEntries hands it out as it is.
     */
    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    public static class EntriesBean {
        private String serial_no;
        private String title;
        private String img;
        private double price;
        private int quantity;
        /**
         * Starts false for every new entry, so nothing is picked at first.
         */
        private boolean choose;

        public String getSerial_no() {
            return serial_no;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
