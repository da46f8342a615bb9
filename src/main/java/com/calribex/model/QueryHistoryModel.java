/*
 * Mutable bean describing one submitted query: its ticketNo, creation date, attached file path,
 * name, status, department and description, all Strings with no defaults, so getters return null
 * until set.
 */
package com.calribex.model;

public class QueryHistoryModel {
    private String ticketNo;

    /**
     * createdDate is kept as raw text; no parsing or format check occurs, so ordering by it is
     * lexical unless a caller parses it.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    private  String createdDate;
    private String filePath;
    private String queryName;
    private String queryStatus;
    private String department;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public String getQueryStatus() {
        return queryStatus;
    }

    public void setQueryStatus(String queryStatus) {
        this.queryStatus = queryStatus;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getQueryDescription() {
        return queryDescription;
    }

    public void setQueryDescription(String queryDescription) {
        this.queryDescription = queryDescription;
    }

    /**
     * Declared after its accessors; Java allows a field to be used before its declaration within
     * the class.
     */
    private String queryDescription	;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
