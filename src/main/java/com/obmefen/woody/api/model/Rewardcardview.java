/*
 * One reward as returned by /rewards. mp holds its mell point value, beside description and date
 * texts, a profile icon, a numeric type, an enroll flag and a list of pictures. Fields have
 * getters only.
 */
package com.obmefen.woody.api.model;

import java.util.List;

public class Rewardcardview {
    private String _id;
    private int mp;
    private String desc;
    private String date;
    private String profileIcon;
    private int type;
    private boolean enroll;
    private List<Picture> pictures;

    public String get_id() {
        return _id;
    }

    public int getMp() {
        return mp;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public int getType() {
        return type;
    }

    public boolean isEnroll() {
        return enroll;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * Static nested, so the JSON parser can build it without an outer Rewardcardview instance.
     */
    public static class Picture {
        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
