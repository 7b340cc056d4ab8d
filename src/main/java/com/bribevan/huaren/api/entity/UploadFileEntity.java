/*
 * Carries the result of a file upload: the stored file's URL and size, plus fields for an original
 * video URL and a transcode job id. All four are strings, including the size, so callers parse it
 * themselves. The class has only getters and setters.
 */
package com.bribevan.huaren.api.entity;

public class UploadFileEntity {
    private String fileSize;
    private String fileUrl;
    private String originalVideoUrl;
    private String transcodeJobId;

    public String getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getOriginalVideoUrl() {
        return originalVideoUrl;
    }

    public String getTranscodeJobId() {
        return transcodeJobId;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setOriginalVideoUrl(String originalVideoUrl) {
        this.originalVideoUrl = originalVideoUrl;
    }

    public void setTranscodeJobId(String transcodeJobId) {
        this.transcodeJobId = transcodeJobId;
    }
}
