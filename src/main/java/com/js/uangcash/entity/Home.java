package com.js.uangcash.entity;

import java.util.ArrayList;

/**
 * Home page answer: one page of products plus the tags, banners, ad cards and version info shown
 * around them.
 */
public class Home {

    public String currency_unit;
    /** Count of all products (after the tag filter), not only this page. */
    public Integer size;
    public Banners banners;
    public Tags tags;
    public Products products;
    public Feature feature;
    public Version version;

    public static class Banners {
        public ArrayList<BannerData> data;

        public static class BannerData {
            public int id;
            public String images;
            public String scheme_url;
        }
    }

    public static class Tags {
        public ArrayList<TagData> data;

        public static class TagData {
            public int id;
            public String name;
            public String scheme_url;
            /** Only set on the local "all" entry; null for tags from the server. */
            public String allId;

            public TagData() {
            }

            public TagData(String name, String allId) {
                this.name = name;
                this.allId = allId;
            }
        }
    }

    public static class Products {
        public ArrayList<ProductData> data;
        /** Count of all products, not only this page. */
        public Integer size;
    }

    public static class Feature {
        public AdEntity a_ad_1;
        public AdEntity a_ad_2;
        public AdEntity a_ad_3;
        public AdEntity pop_ad;
        public AdEntity scroll_notice;
        public AdEntity tips;

        /** True when none of the three ad cards is set. */
        public boolean isEmpty() {
            return a_ad_1 == null && a_ad_2 == null && a_ad_3 == null;
        }
    }

    public static class Version {
        public String name;
        /** HTML text. */
        public String description;
        public String url;
        public boolean need_update;
        public boolean must_update;

        public boolean isNeedUpdate() {
            return need_update;
        }

        public boolean isMustUpdate() {
            return must_update;
        }
    }
}
