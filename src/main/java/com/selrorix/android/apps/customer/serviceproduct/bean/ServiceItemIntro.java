/*
 * Serializable item model: top-level details plus nested SKU entries (unit, price, list price,
 * minimum, default quantity) and a rating with tag counts. Every nested class is Serializable too,
 * as an Intent extra requires. Without setters, fields are filled by reflection and stay at 0 or
 * null when absent.
 */
package com.selrorix.android.apps.customer.serviceproduct.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A service item (SERVICE_ITEM_INTRO_PATH): title, picture, sales, its SKUs and its rating. Passed
 * whole to the booking screens as the "info" extra.
 */
public class ServiceItemIntro implements Serializable {
    private int id;
    private String title;
    private String scene_imgs;
    private int sales_num;
    private String sales_num_cycle;
    private SkusBean skus;
    private ReivewsBean reivews;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getScene_imgs() {
        return scene_imgs;
    }

    public int getSales_num() {
        return sales_num;
    }

    public String getSales_num_cycle() {
        return sales_num_cycle;
    }

    public SkusBean getSkus() {
        return skus;
    }

    public ReivewsBean getReivews() {
        return reivews;
    }

    /**
     * The unit ("小时", "次"...) the SKU at the position is sold in.
     */
    public String getSkuUnit(int position) {
        // Throws if skus or its entries are null or the position is out of range;
        // ServiceProductActivity checks for a non-empty list before calling with 0.
        return skus.getEntries().get(position).getUnit();
    }

    public static class SkusBean implements Serializable {
        private List<EntriesBean> entries;

        public List<EntriesBean> getEntries() {
            return entries;
        }

        public static class EntriesBean implements Serializable {
            private int id;
            private String title;
            private String unit;
            private double price;
            private double list_price;
            private int min;
            private int default_val;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUnit() {
                return unit;
            }

            public double getPrice() {
                return price;
            }

            public double getList_price() {
                return list_price;
            }

            public int getMin() {
                return min;
            }

            public int getDefault_val() {
                return default_val;
            }
        }
    }

    /**
     * Same simple name as ServiceItemComment.ReivewsBean but a different shape: a rating plus
     * tags, with no conversations.
     */
    public static class ReivewsBean implements Serializable {
        private float rated;
        private List<TagsBean> tags;

        public float getRated() {
            return rated;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * A tag's text with an integer count.
         */
        public static class TagsBean implements Serializable {
            private String text;
            private int num;

            public String getText() {
                return text;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
