/*
 * Mutable bean for one document record: an integer id, a name, a URL and two separate file paths,
 * each exposed through a plain getter and setter with no validation or conversion.
 */
package com.calribex.model;

public class DocumentsModel {

    /**
     * Defaults of 0 and empty strings mean a getter returns null only after a setter has been
     * passed null.
     */
    private  int DocumentsId =0;
    private String documentsName="";
    private String EPPOFilePath="";
    private String GratuityFilePath="";
    private String documentsUrl="";


    public String getEPPOFilePath() {
        return EPPOFilePath;
    }

    public void setEPPOFilePath(String EPPOFilePath) {
        this.EPPOFilePath = EPPOFilePath;
    }
    public String getGratuityFilePath() {
        return GratuityFilePath;
    }

    public void setGratuityFilePath(String gratuityFilePath) {
        GratuityFilePath = gratuityFilePath;
    }

    public String getDocumentsName() {
        return documentsName;
    }

    public void setDocumentsName(String documentsName) {
        this.documentsName = documentsName;
    }

    public String getDocumentsUrl() {
        return documentsUrl;
    }

    public void setDocumentsUrl(String documentsUrl) {
        this.documentsUrl = documentsUrl;
    }

    public int getDocumentsId() {
        return DocumentsId;
    }

    public void setDocumentsId(int documentsId) {
        DocumentsId = documentsId;
    }
}
