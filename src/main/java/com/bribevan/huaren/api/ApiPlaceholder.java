/*
 * Declares an empty public class in the api package with no members.
 */
package com.bribevan.huaren.api;

public class ApiPlaceholder {

}
