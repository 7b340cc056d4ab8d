package com.bribevan.qiaob.response;

import com.bribevan.qiaob.base.BaseResponse;
import com.bribevan.qiaob.entity.SubscribeMoreBean;

import java.util.List;

/**
 * Response whose content is a single object holding up to 26 lists, one per lowercase letter key
 * from a to z.
 */
public class SubscribeMoreLetterResponse extends BaseResponse {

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
         * Each field name must match its JSON key exactly; a letter with no entries in the data
         * leaves its field null rather than an empty list.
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
    }
}
