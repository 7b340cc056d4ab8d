/*
 * A server response that carries subscription entries in 26 separate lists, one per letter a to z,
 * wrapped in a ContentList that callers reach through getContentList. ContentList exposes only
 * getters, so its lists are read here and never assigned by this class.
 */
package com.bribevan.qiaob.response;

import com.bribevan.qiaob.base.BaseResponse;
import com.bribevan.qiaob.entity.SubscribeMoreBean;

import java.util.List;

public class SubscribeMoreLetterResponse extends BaseResponse {

    /**
     * Stays null until setContentList is called, so a caller must check it before asking for any
     * letter's list.
     */
    private ContentList contentList;

    public ContentList getContentList() {
        return contentList;
    }

    public void setContentList(ContentList contentList) {
        this.contentList = contentList;
    }

    // 按首字母分组的订阅列表，字段名即数据中的字母键
    public static class ContentList
    {
        /**
         * Every letter field starts as null and no method of ContentList assigns it, so a letter
         * with no entries gives null from its getter rather than an empty list.
         */
        private List<SubscribeMoreBean> a;
        private List<SubscribeMoreBean> b;
        private List<SubscribeMoreBean> c;
        private List<SubscribeMoreBean> d;
        private List<SubscribeMoreBean> e;
        private List<SubscribeMoreBean> f;
        private List<SubscribeMoreBean> g;
        private List<SubscribeMoreBean> h;
        private List<SubscribeMoreBean> i;
        private List<SubscribeMoreBean> j;
        private List<SubscribeMoreBean> k;
        private List<SubscribeMoreBean> l;
        private List<SubscribeMoreBean> m;
        private List<SubscribeMoreBean> n;
        private List<SubscribeMoreBean> o;
        private List<SubscribeMoreBean> p;
        private List<SubscribeMoreBean> q;
        private List<SubscribeMoreBean> r;
        private List<SubscribeMoreBean> s;
        private List<SubscribeMoreBean> t;
        private List<SubscribeMoreBean> u;
        private List<SubscribeMoreBean> v;
        private List<SubscribeMoreBean> w;
        private List<SubscribeMoreBean> x;
        private List<SubscribeMoreBean> y;
        private List<SubscribeMoreBean> z;

        /**
         * The 26 getters are identical apart from the field they return. Code that walks all
         * letters has to call each one by name and skip the nulls, because there is no indexed or
         * map-style access.
         */
        public List<SubscribeMoreBean> getA() { return a; }
        public List<SubscribeMoreBean> getB() { return b; }
        public List<SubscribeMoreBean> getC() { return c; }
        public List<SubscribeMoreBean> getD() { return d; }
        public List<SubscribeMoreBean> getE() { return e; }
        public List<SubscribeMoreBean> getF() { return f; }
        public List<SubscribeMoreBean> getG() { return g; }
        public List<SubscribeMoreBean> getH() { return h; }
        public List<SubscribeMoreBean> getI() { return i; }
        public List<SubscribeMoreBean> getJ() { return j; }
        public List<SubscribeMoreBean> getK() { return k; }
        public List<SubscribeMoreBean> getL() { return l; }
        public List<SubscribeMoreBean> getM() { return m; }
        public List<SubscribeMoreBean> getN() { return n; }
        public List<SubscribeMoreBean> getO() { return o; }
        public List<SubscribeMoreBean> getP() { return p; }
        public List<SubscribeMoreBean> getQ() { return q; }
        public List<SubscribeMoreBean> getR() { return r; }
        public List<SubscribeMoreBean> getS() { return s; }
        public List<SubscribeMoreBean> getT() { return t; }
        public List<SubscribeMoreBean> getU() { return u; }
        public List<SubscribeMoreBean> getV() { return v; }
        public List<SubscribeMoreBean> getW() { return w; }
        public List<SubscribeMoreBean> getX() { return x; }
        public List<SubscribeMoreBean> getY() { return y; }
        public List<SubscribeMoreBean> getZ() { return z; }
    }
}
