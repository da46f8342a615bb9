/*
 * Pairs a grievance type's id with its name, so the row the user picks from a list carries the id
 * along with the text shown.
 */
package com.calribex.model;

public class QueryTypeModel {
    private String queryId;
    private String queryName;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    /**
     * Returning queryName means the spinner shows the grievance type's name.
     */
    @Override
    public String toString() {
        return queryName;
    }
}
