/*
 * Tracks one picked file through its upload. The name, type and URI describe the local pick; after
 * the upload the caller stores the result in uploadFile and sets success. All fields are plain
 * setters, so the order of filling is up to callers.
 */
package com.bribevan.huaren.api.entity;

/**
 * A picked file of a Global Shoot post and what its upload returned; fileType is "photo" or
 * "video".
 */
public class GlobalShootFile {
    private String fileName;
    private String fileType;
    private String fileUri;
    private UploadFileEntity uploadFile;
    /**
     * Stays false until setSuccess(true), so a file whose upload has not finished counts as not
     * successful.
     */
    private boolean success;

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUri() {
        return fileUri;
    }

    public UploadFileEntity getUploadFile() {
        return uploadFile;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUploadFile(UploadFileEntity uploadFile) {
        this.uploadFile = uploadFile;
    }
}
