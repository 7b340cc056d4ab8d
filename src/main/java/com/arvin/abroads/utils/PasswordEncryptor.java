/*
 * Hashes the password's UTF-8 bytes with SHA-256 and hex-encodes the 32-byte digest into 64
 * lowercase characters. A null password throws NullPointerException.
 */
package com.arvin.abroads.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a password into the form the account endpoints take: the lowercase hex SHA-256 of its
 * UTF-8 bytes, so the plain password never leaves the device.
 */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff widens the signed byte without sign extension, so -1 prints as ff
                // rather than ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
