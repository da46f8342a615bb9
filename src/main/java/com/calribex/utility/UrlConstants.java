/*
 * Gathers the portal's addresses as compile-time constants. Each one appends a path to BASE_URL,
 * so changing BASE_URL moves every endpoint at once.
 */
package com.calribex.utility;

/**
 * Every address of the portal server, built on one base URL that points at this machine.
 */
public class UrlConstants {
    /**
     * Ends in a slash because every path below is appended without a leading one.
     */
    public static final String BASE_URL = "http://localhost:8765/";

    public static final String URL_WEBSITE_LINK = BASE_URL + "Home";
    public static final String URL_LOGIN = BASE_URL + "api/Login";
    public static final String URL_GET_PROFILE_DETAILS = BASE_URL + "api/GetProfileDetails";
    public static final String URL_GET_APPLICATION_STATUS = BASE_URL + "api/GetApplicationStatus";
    public static final String URL_GET_DOCUMENTS_LINK = BASE_URL + "api/GetDocumentsLink";
    /**
     * A folder, not an endpoint: a document's file name is appended to it to open it. For example,
     * eppo_5001.pdf gives Documents/eppo_5001.pdf.
     */
    public static final String URL_DOCUMENTS_PATH = BASE_URL + "Documents/";
    public static final String URL_GET_SHARED_DOCUMENTS_LIST = BASE_URL + "api/GetSharedDocumentsList";
    /**
     * The shared documents list appends its file names to this folder, as in Files/shared_2.pdf.
     */
    public static final String URL_FILE_PATH = BASE_URL + "Files/";
    public static final String URL_GET_FAQ = BASE_URL + "api/GetFAQ";
    public static final String URL_GET_YEAR_LIST = BASE_URL + "api/GetYearList";
    public static final String URL_GET_LEDGER_LIST_LIST = BASE_URL + "api/GetLedgerList";
    public static final String URL_DOWNLOAD_PENSION_SLIP = BASE_URL + "api/DownloadPensionSlip";
    public static final String URL_GET_QUERY_LIST = BASE_URL + "api/GetQueryList";
    public static final String URL_GET_DEPARTMENT = BASE_URL + "api/GetDepartment";
    public static final String URL_GET_SUBMITTED_QUERY_LIST = BASE_URL + "api/GetSubmittedQueryList";
    public static final String URL_SUBMIT_GRIEVANCE = BASE_URL + "api/SubmitGrievance";
    public static final String URL_GET_GRIEVANCE_STATUS_LIST = BASE_URL + "api/GetGrievanceStatusList";
}
