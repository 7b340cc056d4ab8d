/*
 * Generic over the payload type T so one envelope serves every request. The setters let code build
 * a result by hand, e.g. code 0 with data.
 */
package com.bribevan.huaren.api.entity;

/**
 * The backend's envelope: code 0 means success and data holds the payload; any other code is a
 * failure described by msg.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }
}
