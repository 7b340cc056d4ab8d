/*
 * Lists four reportable kinds. Each one carries a fixed string in its public type field.
 */
package com.bribevan.huaren.api.entity;

public enum ReportType {
    DOC("doc"),
    DOC_COMMENT("docComment"),
    SERVICE("service"),
    SERVICE_COMMENT("serviceComment");
    /**
     * Final and set once per constant by the constructor.
     */
    public final String type;

    ReportType(String type) {
        this.type = type;
    }
}
