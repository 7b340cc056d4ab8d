/*
 * Groups a list of HzListEntity rows under a dz value. Each row carries contact details, images,
 * an order number and flags, and also reports whether it is a section header. It extends
 * JSectionEntity and answers isHeader from its own field, so a single list can mix header rows and
 * item rows.
 */
package com.bribevan.huaren.api.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;

import java.util.List;

public class HmEntity {
    private String dz;
    /**
     * Null until set; nothing in this class creates an empty list.
     */
    private List<HzListEntity> hzList;

    public String getDz() {
        return dz;
    }

    public List<HzListEntity> getHzList() {
        return hzList;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public void setHzList(List<HzListEntity> hzList) {
        this.hzList = hzList;
    }

    /**
     * Header rows and item rows share this one type and differ only in isHeader.
     */
    public static class HzListEntity extends JSectionEntity {

        /**
         * The String fields are null until set. When they are filled by the Gson in
         * RetrofitClient, a JSON null becomes the empty string instead.
         */
        private String address;
        private String backgroundImg;
        private String continent;
        private String email;
        private String fax;
        private String hmrkmc;
        private String logo;
        private String name;
        /**
         * The booleans and order default to false and 0 when they are not set, so a missing value
         * reads as not open, not recommended and order 0.
         */
        private boolean open;
        private int order;
        private boolean recommend;
        private String site;
        private String summary;
        private String telephone;
        private String uid;
        private String website;

        /**
         * Changed only through setHeader and false at first, so every row counts as an item row
         * until it is marked as a header.
         */
        private boolean isHeader;

            public String getAddress() {
            return address;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getContinent() {
            return continent;
        }

        public String getEmail() {
            return email;
        }

        public String getFax() {
            return fax;
        }

        public String getHmrkmc() {
            return hmrkmc;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public String getSite() {
            return site;
        }

        public String getSummary() {
            return summary;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getUid() {
            return uid;
        }

        public String getWebsite() {
            return website;
        }

        /**
         * Reports the flag set through setHeader, which is how a section-aware list tells header
         * rows from item rows.
         */
        @Override
        public boolean isHeader() {
            return isHeader;
        }

        public boolean isOpen() {
            return open;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public void setContinent(String continent) {
            this.continent = continent;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setHeader(boolean header) {
            isHeader = header;
        }

        public void setHmrkmc(String hmrkmc) {
            this.hmrkmc = hmrkmc;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setRecommend(boolean recommend) {
            this.recommend = recommend;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWebsite(String website) {
            this.website = website;
        }
    }
}
