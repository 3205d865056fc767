/*
 * Card model for an image URL, start and end time strings and a list of RollViewsEntity items.
 * Each entry holds a title, a hasNativeTitle flag, a source URL and an int user type. Every field
 * is set and read through plain accessors with no checks, and the list is stored exactly as
 * passed.
 */
package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

import java.util.List;

public class NuggetsBean extends CardBaseBean {

    private String imageUrl;
    private String startTime;
    private String endTime;
    private List<RollViewsEntity> rollViews;


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRollViews(List<RollViewsEntity> rollViews) {
        this.rollViews = rollViews;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns null until setRollViews is called.
     */
    public List<RollViewsEntity> getRollViews() {
        return rollViews;
    }

    /**
     * Static, so entries can be created without an enclosing NuggetsBean instance.
     */
    public static class RollViewsEntity {
        private String title;
        private boolean hasNativeTitle;
        private String srcUrl;
        private int userType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setHasNativeTitle(boolean hasNativeTitle) {
            this.hasNativeTitle = hasNativeTitle;
        }

        public void setSrcUrl(String srcUrl) {
            this.srcUrl = srcUrl;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns false until setHasNativeTitle is called.
         */
        public boolean getHasNativeTitle() {
            return hasNativeTitle;
        }

        public String getSrcUrl() {
            return srcUrl;
        }

        public int getUserType() {
            return userType;
        }
    }
}
