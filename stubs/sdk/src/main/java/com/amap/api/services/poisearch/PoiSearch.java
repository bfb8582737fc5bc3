// Stand-in for the AMap search SDK: searches a small list of places shipped with it (places.json).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiSearch {

    private static List<PoiItem> places;

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches after the caller's code has run and reports the page on the main thread. */
    public void searchPOIAsyn() {
        // The callback always gets CODE_AMAP_SUCCESS here, even when nothing matches, unlike AMap,
        // which passes an error code when a search fails.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = search();
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * Places whose name or address holds the keyword: within the bound's radius (nearest first
     * when asked), or else in the query's city (only there when the query is limited to it, else
     * first); then the query's page of them.
     */
    PoiResult search() {
        // The query's type never filters places here, unlike AMap, which limits a search to the
        // POI types the query names.
        String keyword = query.keyword.trim();
        List<PoiItem> found = new ArrayList<>();
        List<PoiItem> elsewhere = new ArrayList<>();
        Set<String> otherCities = new LinkedHashSet<>();
        for (PoiItem p : places()) {
            if (!keyword.isEmpty() && !p.getTitle().contains(keyword) && !p.getSnippet().contains(keyword)) {
                continue;
            }
            if (bound != null) {
                if (distance(bound.center, p.getLatLonPoint()) <= bound.radius) {
                    found.add(p);
                }
            } else if (query.city.isEmpty() || sameCity(query.city, p.getCityName())) {
                found.add(p);
            } else {
                elsewhere.add(p);
                otherCities.add(p.getCityName());
            }
        }
        if (bound != null && bound.distanceSort) {
            final LatLonPoint center = bound.center;
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
                }
            });
        }
        if (bound == null && !query.cityLimit) {
            found.addAll(elsewhere);
        }
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (found.isEmpty()) {
            for (String city : otherCities) {
                suggestions.add(new SuggestionCity(city));
            }
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), suggestions);
    }

    private static boolean sameCity(String a, String b) {
        return strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Metres between two points on the earth's surface. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            List<PoiItem> list = new ArrayList<>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new PoiItem(o.getString("name"), o.getString("address"), o.getString("city"),
                            o.getString("district"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"))));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json", e);
            }
            places = list;
        }
        return places;
    }

    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        /** A keyword search for places of a type (empty for any) in a city (empty for anywhere). */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword != null ? keyword : "";
            this.type = type != null ? type : "";
            this.city = city != null ? city : "";
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** The page, counted from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return keyword.equals(q.keyword) && type.equals(q.type) && city.equals(q.city)
                    && pageSize == q.pageSize && pageNum == q.pageNum && cityLimit == q.cityLimit;
        }

        @Override
        public int hashCode() {
            return (keyword + "|" + type + "|" + city).hashCode() * 31 + pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        /** Places within radius metres of the center, nearest first when distanceSort is set. */
        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
