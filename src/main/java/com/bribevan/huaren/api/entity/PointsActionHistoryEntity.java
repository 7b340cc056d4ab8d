/*
 * Records a type and an id with a Long dbId. It is built either with the three-argument
 * constructor or with the empty constructor followed by setters.
 */
package com.bribevan.huaren.api.entity;

public class PointsActionHistoryEntity {

    /**
     * Boxed Long, so null is a valid value.
     */
    private Long dbId;
    private String type;
    private String id;

    public PointsActionHistoryEntity(Long dbId, String type, String id) {
        this.dbId = dbId;
        this.type = type;
        this.id = id;
    }

    /**
     * Leaves all three fields null.
     */
    public PointsActionHistoryEntity() {
    }

    public Long getDbId() {
        return dbId;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
