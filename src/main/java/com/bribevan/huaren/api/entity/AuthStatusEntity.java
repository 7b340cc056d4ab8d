/*
 * Holds only the status, which stays 0 when the data lacks it.
 */
package com.bribevan.huaren.api.entity;

/**
 * Verification status: 1 verified, 0 in review, -1 rejected.
 */
public class AuthStatusEntity {
    private int status;

    public int getStatus() {
        return status;
    }
}
