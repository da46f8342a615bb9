/*
 * Drives the login screen. A button tap checks connectivity and the two fields, then posts the
 * user name and a SHA-256 hash of the lowercased name plus password to the login URL. A success
 * reply stores the user id and token in shared preferences and starts a second POST for the
 * profile. Its fields are also stored, then MainActivity starts and this screen finishes. The
 * progress dialog opened in userLogin stays up across both requests and is dismissed on every
 * ending path. Server failures show either the reply's Message field or a stock error string.
 */
package com.calribex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calribex.R;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;
import com.calribex.utility.VolleyApiCAll;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private EditText etUserName, etPassword;
    private Button btn_login;
    /**
     * Set from Utility.showProgress but closed through Utility.dismissProgress, which takes no
     * dialog argument.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests fullscreen and clears the force-not-fullscreen flag, which would otherwise
        // override it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.activity_login);
        initViews();
        addListners();
    }

    private void initViews() {
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btn_login = findViewById(R.id.btn_login);

    }

    private void addListners() {
        btn_login.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Connectivity is checked before validation, so an offline tap shows the internet
                // message even when the fields are empty.
                if (ConnectionDetector.networkStatus(getApplicationContext())) {
                    if (isValidLoginRequest()) {
                        // The keyboard is hidden only after validation passes, so it stays open
                        // while empty-field alerts show.
                        hideKeyboard();
                        userLogin();
                    }
                } else {
                    Utility.showMessageAlert(this,getString(R.string.internet_message));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns false with an alert for the first empty field, user name before password. The user
     * name is trimmed only for the check, so input of only spaces is rejected and the field is
     * cleared. Any exception inside falls through to return true.
     */
    private boolean isValidLoginRequest() {

        try {
            String password = etPassword.getText().toString().trim();
            String userName = etUserName.getText().toString();
            if(etUserName.getText().toString().trim().isEmpty() || userName==null){
                etUserName.setText("");
                Utility.showMessageAlert(this,"Please Enter "+getString(R.string.user_name));
                return false;
            }else if(password==null || password.isEmpty()){
                Utility.showMessageAlert(this,"Please Enter "+getString(R.string.password));
                return false;
            }
        }catch (Exception e){

        }

        return true;
    }


    private void userLogin() {
        // Opens the dialog that both this request and the chained profile request rely on; the
        // success path does not dismiss it here.
        progressDialog = Utility.showProgress(this, getString(R.string.authenticating));

        VolleyApiCAll volleyApiCAll = new VolleyApiCAll(this);
        Map<String, String> params = new HashMap<>();
        String hashPassword = "";
        String username=etUserName.getText().toString();
        try {
            // The name is lowercased but the password is used untrimmed, so "Ann" and "pw" hash
            // the string "annpw". If hashing throws, the stack trace is printed and hashPassword
            // keeps its initial value.
            hashPassword = generateSHA256(username.toLowerCase() + etPassword.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // UserName is sent as typed, neither trimmed nor lowercased, while the hash uses the
        // lowercased form.
        params.put("UserName", etUserName.getText().toString());
        params.put("Password", hashPassword);
        volleyApiCAll.Volley_POST_REQUEST(params, UrlConstants.URL_LOGIN, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {


                if (result != null) {
                    try {

                        JSONObject response_obj = new JSONObject(result);
                        // optString yields an empty string for a missing key, so a reply without
                        // Response takes the failure branch. The comparison ignores case, so
                        // "SUCCESS" also passes.
                        if (response_obj.optString("Response").equalsIgnoreCase("success")) {
                            // optInt gives 0 when UserID is absent or not numeric, and that 0 is
                            // stored and passed to the profile request.
                            int userId= response_obj.optInt("UserID");
                            String token = response_obj.optString("Token");
                            Utility.saveIntDataTosharedPrefences(LoginActivity.this,getString(R.string.pref_user_id),userId);
                            Utility.saveDataTosharedPrefences(LoginActivity.this,getString(R.string.pref_access_token),token);
                            // The dialog stays open here; the profile callbacks or startMainScrren
                            // close it.
                            getUserProfile(userId,token);
                        }else{
                            Utility.dismissProgress();
                            // Clears both fields before showing the server's Message, which is
                            // empty when the reply lacks it.
                            refereshFormData();
                            Utility.showMessageAlert(LoginActivity.this, response_obj.optString("Message"));
                        }
                    } catch (JSONException e) {
                        Utility.dismissProgress();
                        Utility.showMessageAlert(LoginActivity.this, getString(R.string.went_wrong));
                        e.printStackTrace();
                    }
                } else {
                    Utility.dismissProgress();
                    Utility.showMessageAlert(LoginActivity.this, getString(R.string.went_wrong));
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.dismissProgress();
                // A null networkResponse means no HTTP reply arrived, for example after a timeout
                // or with no connection, so only the stock server error can be shown.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    Utility.showMessageAlert(LoginActivity.this, getString(R.string.server_error));
                } else {
                    // The error body is decoded with the platform default charset. If it isn't
                    // JSON or lacks Message, getString throws and the generic server error shows
                    // instead.
                    String error_res = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(error_res);
                        String message = jsonObject.getString("Message");
                        Utility.showMessageAlert(LoginActivity.this, message);
                    } catch (JSONException e) {
                        Utility.showMessageAlert(LoginActivity.this, getString(R.string.server_error));
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Final step of a successful login. finish removes this activity, so Back from MainActivity
     * does not return to the login form.
     */
    private void startMainScrren() {
        Utility.dismissProgress();
        Utility.showToast(LoginActivity.this, getString(R.string.succ_login_msg));
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Posts the id and token from the login reply. On success it stores each profile field, then
     * opens the main screen.
     */
    private void getUserProfile(int userId,String accTokn) {
        VolleyApiCAll volleyApiCAll = new VolleyApiCAll(this);
        Map<String, String> params = new HashMap<>();
        params.put("UserId", String.valueOf(userId));
        params.put("Token", accTokn);


        volleyApiCAll.Volley_POST_REQUEST(params, UrlConstants.URL_GET_PROFILE_DETAILS, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                if (result != null) {
                    try {
                        // Only a body that isn't a JSON object fails here; missing fields store
                        // optInt's 0 or optString's empty string.
                        JSONObject response_obj = new JSONObject(result);

                        Utility.saveIntDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_id), response_obj.optInt("PensionerID"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_name), response_obj.optString("Name"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_gender), response_obj.optString("Gender"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_type_retirement), response_obj.optString("TypeOfRetirement"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_pan), response_obj.optString("PAN"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_pda_name), response_obj.optString("PDA"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_ssa_name), response_obj.optString("SSAName"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_desig), response_obj.optString("Designation"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_division), response_obj.optString("Division"));
                        Utility.saveDataTosharedPrefences(LoginActivity.this, getString(R.string.pref_pentionar_office), response_obj.optString("Office"));
                        Utility.saveIntDataTosharedPrefences(LoginActivity.this,getString(R.string.pref_pvaID),response_obj.optInt("PVAId"));
                        startMainScrren();

                    } catch (JSONException e) {
                        Utility.dismissProgress();
                        // Every failure path of the profile request resets the user id saved at
                        // login to 0; the stored token is left as saved.
                        Utility.saveIntDataTosharedPrefences(LoginActivity.this,getString(R.string.pref_user_id),0);
                        Utility.showMessageAlert(LoginActivity.this, getString(R.string.went_wrong));
                        e.printStackTrace();
                    }
                } else {
                    Utility.dismissProgress();
                    Utility.saveIntDataTosharedPrefences(LoginActivity.this,getString(R.string.pref_user_id),0);
                    Utility.showMessageAlert(LoginActivity.this, getString(R.string.went_wrong));
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.saveIntDataTosharedPrefences(LoginActivity.this,getString(R.string.pref_user_id),0);
                Utility.dismissProgress();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    Utility.showMessageAlert(LoginActivity.this, getString(R.string.server_error));
                } else {
                    String error_res = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(error_res);
                        String message = jsonObject.getString("Message");
                        Utility.showMessageAlert(LoginActivity.this, message);
                    } catch (JSONException e) {
                        Utility.showMessageAlert(LoginActivity.this, getString(R.string.server_error));
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Returns 64 lowercase hex characters, two for each byte of the 32-byte SHA-256 digest.
     */
    public static String generateSHA256(String message) throws Exception {

        return hashString(message, "SHA-256");
    }

    /**
     * Encodes the message as UTF-8 before digesting. A missing algorithm or encoding is wrapped in
     * a generic Exception with the cause attached.
     */
    private static String hashString(String message, String algorithm) throws Exception {

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(message.getBytes("UTF-8"));
            return convertByteArrayToHexString(bytes);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new Exception("Could not generate hash from String", e);
        }
    }

    private static String convertByteArrayToHexString(byte[] arrayBytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrayBytes.length; i++) {
            // Adding 0x100 forces a three-digit hex string whose leading 1 is dropped, which keeps
            // the zero padding. Byte 0x0A gives 266, then "10a", then "0a". Byte -1 masks to 255,
            // gives 511, then "1ff", then "ff".
            stringBuffer.append(Integer.toString((arrayBytes[i] & 0xff) + 0x100,
                    16).substring(1));
        }
        return stringBuffer.toString();
    }

    /**
     * Hides the soft keyboard using the focused view's window token. If nothing has focus,
     * getCurrentFocus returns null and the empty catch swallows the resulting exception.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(LoginActivity.this.INPUT_METHOD_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        } catch (Exception e3) {

        }
    }

    /**
     * Called only when the server rejects the credentials, not on network or parse errors.
     */
    private void refereshFormData() {
        etUserName.setText("");
        etPassword.setText("");
    }

}
