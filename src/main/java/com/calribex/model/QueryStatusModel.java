/*
 * Holds one row of a grievance's status as four plain strings: its ticket number, an attachment
 * path, the department's reply and the date it was updated. Each string is set and read through
 * its own setter and getter.
 */
package com.calribex.model;

public class QueryStatusModel {
    private String ticketNo;
    private String filePath;
    private String departmentReply;
    private String updateDate;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDepartmentReply() {
        return departmentReply;
    }

    public void setDepartmentReply(String departmentReply) {
        this.departmentReply = departmentReply;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
