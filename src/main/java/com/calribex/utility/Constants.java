/*
 * Shared compile-time constants: status strings, two origin codes (FROM_LEDGER, FROM_PESION_SLIP),
 * permission request codes, and file type codes kept as strings.
 */
package com.calribex.utility;

public class Constants {
    public static final String HELPLINE_EMAIL = "support@helpdesk.example";
    public static final String HELPLINE_TOLLFREE= "1800-555-0100";

    public static final String  SUCCESS ="success";
    public static final String  FAIL ="fail";
    public static final int FROM_LEDGER=1;
    public static final int FROM_PESION_SLIP=2;

    /**
     * Request codes are distinct, so a permission result can be routed by its code.
     */
    public static final int PERMISSION_REQUEST_CODE=1001;
    public static final int PERMISSION_FILE=124;
    public static final int PERMISSION_CALL=125;


    public static final String  FILE_TYPE_PDF="1";
    public static final String  FILE_TYPE_IMAGE="2";

}
