/*
 * Defines a class with no fields or methods, so an instance carries only its type.
 */
package com.bribevan.huaren.api.entity;

public class MiniVideoLikeDataEntity {
}
