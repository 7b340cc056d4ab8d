package com.bribevan.huaren.api.entity;

/**
 * A subject to post under: the same item as a recommended subject.
 */
public class SelectSubjectEntity extends RecommendSubjectEntity {
}
