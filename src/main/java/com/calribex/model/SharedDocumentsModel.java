/*
 * Holds one shared document as three strings: a date, a description and a file name or URL.
 * Setters fill them and getters read them back.
 */
package com.calribex.model;

public class SharedDocumentsModel {
    private String fileDate;
    private String fileDesc;
    private String fileUrl;

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
