/*
 * A read-only code and name pair with no setters, filled from the backend data.
 */
package com.bribevan.huaren.api.entity;

/**
 * One photo category or topic to choose from.
 */
public class OptionsEntity {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
