package com.calribex.model;

public class QueryStatusModel {
    private String ticketNo;
    private String filePath;
    private String replayDepartment;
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

    public String getReplayDepartment() {
        return replayDepartment;
    }

    public void setReplayDepartment(String replayDepartment) {
        this.replayDepartment = replayDepartment;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
