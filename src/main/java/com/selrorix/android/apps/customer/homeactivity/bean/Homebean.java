/*
 * Read-only model of the home feed: one background, one stats block and the ordered sections, each
 * of which becomes one row. Each section holds its own styling (colours, column count, bottom
 * margin, border), its items in data_set, and two runtime-only fields that remember a horizontal
 * row's scroll. Those two fields are the only setters, so row code can write scroll state back
 * into the shared section object and read it when the row is bound again.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

import java.util.List;

/**
 * The home feed (THEME_UI_PATH): page background, refresh interval of the 24h counter and the
 * sections the home list shows one row each.
 */
public class Homebean {
    private String background;
    private StatsBean stats;
    private List<SectionsBean> sections;

    public String getBackground() {
        return background;
    }

    public StatsBean getStats() {
        return stats;
    }

    public List<SectionsBean> getSections() {
        return sections;
    }

    /**
     * Holds only the refresh interval of the 24h counter. Its unit is whatever the server sends.
     */
    public static class StatsBean {
        private int refresh_interval;

        public int getRefresh_interval() {
            return refresh_interval;
        }
    }

    /**
     * One row of the home list. cols and margin_bottom are plain ints, so a value the server
     * leaves out reads as 0.
     */
    public static class SectionsBean {
        private String xtype;
        private String background;
        private String grid_color;
        private String color;
        private int cols;
        private int margin_bottom;
        private BorderColorBean border_color;
        private List<DataSetBean> data_set;
        // Scroll state of a horizontal row, kept while the list recycles it.
        private transient int lastPosition;
        /**
         * Goes with lastPosition. Both are transient, so Java serialization skips them and every
         * freshly built section starts at 0, the top of the row.
         */
        private transient int lastOffset;

        public String getXtype() {
            return xtype;
        }

        public String getBackground() {
            return background;
        }

        public String getGrid_color() {
            return grid_color;
        }

        public String getColor() {
            return color;
        }

        public int getCols() {
            return cols;
        }

        public int getMargin_bottom() {
            return margin_bottom;
        }

        public BorderColorBean getBorder_color() {
            return border_color;
        }

        public List<DataSetBean> getData_set() {
            return data_set;
        }

        public int getLastPosition() {
            return lastPosition;
        }

        public void setLastPosition(int lastPosition) {
            this.lastPosition = lastPosition;
        }

        public int getLastOffset() {
            return lastOffset;
        }

        public void setLastOffset(int lastOffset) {
            this.lastOffset = lastOffset;
        }

        public static class BorderColorBean {
            private String t;
            private String b;

            public String getT() {
                return t;
            }

            public String getB() {
                return b;
            }
        }

        /**
         * One item of a section. bounds holds strings, not numbers, so each entry has to be parsed
         * before it is used as a coordinate or a size.
         */
        public static class DataSetBean {
            private String img;
            private String action;
            private String foreground;
            private String icon;
            private String label;
            // x, y, width, height of a flex block
            private List<String> bounds;

            public String getImg() {
                return img;
            }

            public String getAction() {
                return action;
            }

            public String getForeground() {
                return foreground;
            }

            public String getIcon() {
                return icon;
            }

            public String getLabel() {
                return label;
            }

            public List<String> getBounds() {
                return bounds;
            }

            @Override
            public String toString() {
                return img + "|" + action;
            }
        }
    }
}
