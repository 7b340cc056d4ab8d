/*
 * Holds the common fields of a server reply, all kept as strings.
 */
package com.bribevan.qiaob.base;

public class BaseResponse {

    public String action;
    public String msg;
    public String status;
    public String data;
    public String message;
    public String pageSize;
    public String page;
    public String isLastPage;

    /**
     * data, pageSize and isLastPage stay null. page starts at "0".
     */
    public BaseResponse() {
        action = "";
        msg = "";
        status = "";
        message = "";
        page = "0";
    }

    /**
     * A null status gives false.
     */
    public boolean getDataSuccess() {
        return "success".equals(status);
    }

}
