/*
 * Holds string flags and two image fields with value equality. equals and hashCode use the same
 * seven fields null-safely, so equal objects always share a hash. isShowMsRedot takes part in
 * neither.
 */
package com.bribevan.qiaob.entity;

public class ShowDot {
    public String                   siteShow;
    public String                   xqShow;
    public String                   friendShow;
    public String                   communityShow;
    public String                   mymeetingShow;
    public String                   isShowMsRedot;
    public String                   communityheadImg;
    public String                   friendHeadImg;



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShowDot)) {
            return false;
        }

        ShowDot showDot = (ShowDot) o;

        if (siteShow != null ? !siteShow.equals(showDot.siteShow) : showDot.siteShow != null) {
            return false;
        }
        if (xqShow != null ? !xqShow.equals(showDot.xqShow) : showDot.xqShow != null) {
            return false;
        }
        if (friendShow != null ? !friendShow.equals(showDot.friendShow) : showDot.friendShow != null) {
            return false;
        }
        if (communityShow != null ? !communityShow.equals(showDot.communityShow) : showDot.communityShow != null) {
            return false;
        }
        if (mymeetingShow != null ? !mymeetingShow.equals(showDot.mymeetingShow) : showDot.mymeetingShow != null) {
            return false;
        }
        if (communityheadImg != null ? !communityheadImg.equals(showDot.communityheadImg) : showDot.communityheadImg != null) {
            return false;
        }
        // Folds the last field into the result, which is true only when friendHeadImg matches as
        // well.
        return !(friendHeadImg != null ? !friendHeadImg.equals(showDot.friendHeadImg) : showDot.friendHeadImg != null);

    }

    @Override
    public int hashCode() {
        int result = siteShow != null ? siteShow.hashCode() : 0;
        result = 31 * result + (xqShow != null ? xqShow.hashCode() : 0);
        result = 31 * result + (friendShow != null ? friendShow.hashCode() : 0);
        result = 31 * result + (communityShow != null ? communityShow.hashCode() : 0);
        result = 31 * result + (mymeetingShow != null ? mymeetingShow.hashCode() : 0);
        result = 31 * result + (communityheadImg != null ? communityheadImg.hashCode() : 0);
        result = 31 * result + (friendHeadImg != null ? friendHeadImg.hashCode() : 0);
        return result;
    }
}
