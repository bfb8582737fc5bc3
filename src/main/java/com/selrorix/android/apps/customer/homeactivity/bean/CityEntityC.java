/*
 * Read-only holder of the served cities as a list of regions. Each region has a name, a zip code
 * and the letter of its A-Z section. An unset regions list stays null, so readers check it before
 * iterating.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

import java.util.List;

/**
 * The cities served (CITY_LIST_PATH).
 */
public class CityEntityC {
    private List<RegionsBean> regions;

    public List<RegionsBean> getRegions() {
        return regions;
    }

    /**
     * One city. Its letter groups it into a section, so the cities can be grouped with no pinyin
     * work on the device.
     */
    public static class RegionsBean {
        private String name;
        private String zipcode;
        // first letter of the pinyin, upper case: the A-Z section of the city
        private String letter;

        public String getName() {
            return name;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getLetter() {
            return letter;
        }
    }
}
