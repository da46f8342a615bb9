/*
 * Callback contract passing a permission request code, permissions and grant results.
 */
package com.calribex.interfaces;

public interface RunTimePermissionListners {
    public void onPermissionRecieved(int requestCode, String[] permissions, int[] grantResults);
}
