/*
 * Runs a grievance screen where a signed-in user picks a grievance type, gets its department from
 * the server, writes a description, may attach a JPEG or PDF, and submits it, with earlier
 * submissions listed below. When the view is first created it starts both list loads, and each
 * successful history reply asks for the type list again. Picking a type triggers a department
 * lookup that fills etDeprt. An attachment comes from the camera or a file picker and passes
 * through onActivityResult into compressImage or getStringFile, ending as Base64 text in base64
 * with a FileType code in selectedfileType. submitQuery sends queryId, the description, base64 and
 * selectedfileType, and on success clears the attachment and reloads the history.
 */
package com.calribex.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.calribex.R;
import com.calribex.activity.MainActivity;
import com.calribex.adapter.QueryHistoryAdapter;
import com.calribex.interfaces.RunTimePermissionListners;
import com.calribex.model.QueryHistoryModel;
import com.calribex.model.QueryTypeModel;
import com.calribex.utility.AppSingleton;
import com.calribex.utility.ConnectionDetector;
import com.calribex.utility.Constants;
import com.calribex.utility.ImageFilePath;
import com.calribex.utility.MyCustomSpinner;
import com.calribex.utility.UrlConstants;
import com.calribex.utility.Utility;
import com.calribex.utility.VolleyApiCAll;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own button, spinner and permission-result listener. The permission listener sits in
 * a single shared AppSingleton slot: addListners fills it and onDestroy clears it.
 */
public class PensionarGrievanceFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, RunTimePermissionListners {

    /**
     * Inflated once and kept across onCreateView calls, so a return from the back stack reuses the
     * same widgets and starts no new network loads.
     */
    private View view;
    private EditText etDeprt, etDesc;
    private Button btnSubmit, btnClear, btn_upload_file;
    /**
     * Base64 text of the current attachment, where empty means no file. Set by onActivityResult or
     * onCaptureImageResult, cleared by clearFileData and addQueryHistoryListData, and stripped of
     * newlines in submitQuery before it is sent.
     */
    private String base64 = "";
    private MyCustomSpinner queryTypeSpinner;
    /**
     * Holds the same models the spinner adapter shows; onItemSelected reads the entry at the
     * selected position to get its QueryId.
     */
    private ArrayList<QueryTypeModel> queryTypeModelArrayList;

    /**
     * Set false when the history reply is not a JSON array or the request fails. getQueryTypeList
     * is chained from a history reply only while this is true.
     */
    private boolean isSessionActive = true;
    private QueryHistoryAdapter mAdapter;
    private RecyclerView recyclerView;
    private ArrayList<QueryHistoryModel> queryHistoryModelList = new ArrayList<>();

    /**
     * queryId is the chosen type's id, sent as QueryId on submit. queryType is the spinner's
     * selected text, compared with the hint text to tell whether a real type was chosen.
     */
    private String queryId = "", queryType = "";
    ImageView img;
    File fileObj;
    /**
     * Shown once an attachment has been turned into Base64, and hidden by clearFileData or when
     * the picker opens.
     */
    TextView txtMessage;
    ProgressDialog progressbar;

    String mimeType;
    /**
     * filePath holds the picked file's path and, for a JPEG, is replaced by the compressed copy's
     * path. selectedfileType is the FileType code sent with the body. userChoosenTask records
     * which dialog option was taken.
     */
    private String filePath = "", userChoosenTask = "", selectedfileType = "";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the camera from the file picker.
     */
    private int REQUEST_CAMERA = 0, REQUEST_FILE = 1;
    /**
     * Content URI of an empty MediaStore image row made in selectImage; the camera writes its
     * photo there and onCaptureImageResult reads it back.
     */
    private Uri fileUri;
    private ContentValues values;

    /**
     * Hides the activity's action bar, since the layout carries its own title and back arrow, and
     * marks the matching drawer item. Views and first loads are set up only while no view is
     * cached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_griviance));
        ((MainActivity) getActivity()).getSupportActionBar().hide();

        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_griviance);
        }

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pensionar_query, container, false);
            initViews();
            // to get the list of query Type and the submitted queries
            if (ConnectionDetector.networkStatus(getActivity())) {
                // getQueryTypeList shows the progress dialog. The history request shows none, but
                // it dismisses the dialog when it answers, and on success it asks for the type
                // list again.
                getQueryTypeList();
                getSubmittedQueryList();
            } else {
                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
            }
        }

        return view;
    }

    /**
     * Binds widgets from the cached view, so view must already be inflated. The back arrow pops
     * the fragment back stack rather than finishing the activity.
     */
    private void initViews() {
        queryTypeSpinner = view.findViewById(R.id.queryTypeSpinner);
        etDeprt = view.findViewById(R.id.etDeprt);
        etDesc = view.findViewById(R.id.etDesc);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        txtMessage = view.findViewById(R.id.txtMessage);
        btn_upload_file = view.findViewById(R.id.btn_upload_file);
        btnClear = view.findViewById(R.id.btnClear);
        img = view.findViewById(R.id.img);

        recyclerView = view.findViewById(R.id.my_recycler_view);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.nav_griviance));

        ImageView back_arrow = view.findViewById(R.id.imgBack);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // A vertical, non-reversed list; the adapter is attached later by addQueryHistoryListData
        // once the history arrives.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        addListners();

    }

    /**
     * Registers this fragment in the shared permission slot. A later screen that registers itself
     * replaces it, and results then go only to that screen.
     */
    private void addListners() {
        btnSubmit.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btn_upload_file.setOnClickListener(this);
        AppSingleton.getInstance().runTimePermissionListners = this;
        queryTypeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * The hint text set here is the string that onClick and onItemSelected compare against to
     * detect that no real type is chosen. ArrayAdapter shows each QueryTypeModel through its
     * toString. The hint colour #80000000 is black at half alpha.
     */
    private void addSpinnerData(ArrayList<QueryTypeModel> queryTypeModelList) {
        queryTypeSpinner.setHint("Select Grievance  Type");
        queryTypeSpinner.setHintColor(Color.parseColor("#80000000"));
        ArrayAdapter dataAdapter = new ArrayAdapter<QueryTypeModel>(getActivity(), R.layout.spinner_item, queryTypeModelList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        queryTypeSpinner.setAdapter(dataAdapter);
    }

    /**
     * Builds a new adapter over the given list instead of updating an old one, then resets the
     * form: department and description emptied, attachment text dropped and the spinner set back
     * to position 0. Because this runs after every history load, a successful submission also
     * leaves a blank form.
     */
    private void addQueryHistoryListData(ArrayList<QueryHistoryModel> queryHistoryList) {


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new QueryHistoryAdapter(getActivity(), queryHistoryList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        etDeprt.setText("");
        etDesc.setText("");
        base64 = "";
        queryTypeSpinner.setSelection(0);
    }

    /**
     * Dispatches the three buttons by view id. Clear resets only the spinner and the two text
     * fields, so an attachment already chosen stays in base64.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_upload_file:
                uploadFile();
                break;

            case R.id.btnClear:
                queryTypeSpinner.setSelection(0);
                etDeprt.setText("");
                etDesc.setText("");
                break;

            case R.id.btnSubmit:

                String deprtName = etDeprt.getText().toString();
                String desc = etDesc.getText().toString();

                // Checks run in order: type, then department, then description, and the first that
                // fails shows its alert and sends nothing. Example: a chosen type with an empty
                // department shows enter_department even when the description is empty as well.
                if (queryType.equalsIgnoreCase("Select Grievance  Type")) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.select_grivience_type));
                } else if (deprtName.isEmpty()) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.enter_department));
                } else if (desc.isEmpty()) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.enter_description));
                } else {
                    // The network is checked again just before sending, and the keyboard is hidden
                    // before the request starts.
                    if (ConnectionDetector.networkStatus(getActivity())) {
                        Utility.hideKeyboard(getActivity());
                        submitQuery();
                    } else {
                        Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                    }

                }
                break;

            default:
                break;
        }
    }


    /**
     * Fires on every spinner change, including the resets to position 0 from Clear and from each
     * history load. Choosing the hint writes two spaces into the department; choosing a type
     * stores its id and asks the server for its department.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        switch (adapterView.getId()) {
            case R.id.queryTypeSpinner:
                queryType = queryTypeSpinner.getSelectedItem().toString();
                if (queryType.equalsIgnoreCase("Select Grievance  Type")) {
                    etDeprt.setText("  ");
                } else {
                    if (ConnectionDetector.networkStatus(getActivity())) {
                        // Assumes the spinner position equals the index in
                        // queryTypeModelArrayList, since the id is read by position.
                        queryId = queryTypeModelArrayList.get(position).getQueryId();
                        getDepartment(queryId);
                    } else {
                        etDeprt.setText("  ");
                        Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                    }

                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Posts UserId and Token from shared preferences and expects a JSON array of objects with
     * QueryId and QueryName. Each callback returns early when the fragment is no longer added, so
     * no alert or view update reaches a detached screen.
     */
    private void getQueryTypeList() {

        Utility.showProgress(getActivity(), "Please Wait...");

        VolleyApiCAll callbackApi = new VolleyApiCAll(getActivity());

        Map<String, String> params = new HashMap<>();

        int user_id = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(user_id));
        params.put("Token", token);

        callbackApi.Volley_POST_REQUEST(params, UrlConstants.URL_GET_QUERY_LIST, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                if (!isAdded()) return;
                if (response != null) {
                    Utility.dismissProgress();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // The list is replaced on every reply, and the adapter built in
                        // addSpinnerData takes the new list. The types load twice, so two replies
                        // can follow two requests; each starts its own list.
                        queryTypeModelArrayList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String queryId = jsonObject.optString("QueryId");
                            // Removes CRLF, LF and CR breaks so each spinner row stays on one
                            // line. Example: a name with a line break between Pension and Delay
                            // becomes PensionDelay.
                            String queryName = jsonObject.optString("QueryName").replaceAll("(\\r\\n|\\n|\\r)", "");
                            QueryTypeModel queryTypeModel = new QueryTypeModel();
                            queryTypeModel.setQueryId(queryId);
                            queryTypeModel.setQueryName(queryName);
                            queryTypeModelArrayList.add(queryTypeModel);
                        }
                        addSpinnerData(queryTypeModelArrayList);

                    } catch (JSONException e) {
                        // A body that is not an array is read as an object and its Message is
                        // shown. If that parse also fails, only stack traces are printed and the
                        // spinner keeps its previous adapter.
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            Utility.showMessageAlert(getActivity(), obj.optString("Message"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        e.printStackTrace();
                    }

                } else {
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Utility.dismissProgress();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);
                    try {
                        JSONObject obj = new JSONObject(json);
                        String message = obj.getString("Message");
                        Utility.showMessageAlert(getActivity(), message);
                    } catch (JSONException e) {
                        Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Posts only QueryId, without user or token, and expects an object whose Response equals
     * success, in any case, to carry DepartmentName. Double quotes are stripped before the name
     * fills etDeprt, so a value with quotes around Accounts becomes Accounts. A non-success reply,
     * bad JSON or a null response empties etDeprt, which then stops submission at the department
     * check.
     */
    private void getDepartment(String queryId) {
        Utility.showProgress(getActivity(), "Please Wait...");
        VolleyApiCAll callbackApi = new VolleyApiCAll(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("QueryId", queryId);
        callbackApi.Volley_POST_REQUEST(params, UrlConstants.URL_GET_DEPARTMENT, new VolleyApiCAll.VolleyCallback() {

            @Override
            public void onSuccessResponse(String response) {
                if (!isAdded()) return;
                if (response != null) {
                    Utility.dismissProgress();
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("Response").equalsIgnoreCase("success")) {
                            String deprtName = jsonObject.optString("DepartmentName");
                            etDeprt.setText(deprtName.replaceAll("\"", ""));
                        } else {
                            etDeprt.setText("");
                            Utility.showMessageAlert(getActivity(), jsonObject.optString("Message"));
                        }

                    } catch (JSONException e) {
                        etDeprt.setText("");
                        Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                        e.printStackTrace();
                    }
                } else {
                    etDeprt.setText("");
                    Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Utility.dismissProgress();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);
                    try {
                        JSONObject obj = new JSONObject(json);
                        String message = obj.getString("Message");
                        Utility.showMessageAlert(getActivity(), message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


        });

    }

    /**
     * Starts a new list before the request, so a reload after a submission never appends to the
     * old rows. Expects a JSON array of past submissions and maps each object into a
     * QueryHistoryModel; missing fields become empty strings through optString.
     */
    private void getSubmittedQueryList() {

        queryHistoryModelList = new ArrayList<>();
        VolleyApiCAll callbackApi = new VolleyApiCAll(getActivity());
        Map<String, String> params = new HashMap<>();
        int user_id = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(user_id));
        params.put("Token", token);

        callbackApi.Volley_POST_REQUEST(params, UrlConstants.URL_GET_SUBMITTED_QUERY_LIST, new VolleyApiCAll.VolleyCallback() {

            @Override
            public void onSuccessResponse(String response) {
                if (!isAdded()) return;
                // This request shows no progress dialog of its own; the dismiss closes one left
                // open by another request, such as submitQuery.
                Utility.dismissProgress();
                // Reset to true on each reply, so a success can chain the type list again after an
                // earlier failure.
                isSessionActive = true;
                if (response != null) {

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String ticketNo = jsonObject.optString("TicketID");
                            String queryName = jsonObject.optString("QueryName");
                            String department = jsonObject.optString("DepartmentName");
                            String queryStatus = jsonObject.optString("QueryStatus");
                            String queryDescription = jsonObject.optString("Description");
                            String filePath = jsonObject.optString("FilePath");
                            String created_date = jsonObject.optString("CreatedOn");

                            QueryHistoryModel queryModel = new QueryHistoryModel();
                            queryModel.setTicketNo(ticketNo);
                            queryModel.setQueryDescription(queryDescription);
                            queryModel.setDepartment(department);
                            queryModel.setQueryName(queryName);
                            queryModel.setQueryStatus(queryStatus);
                            queryModel.setFilePath(filePath);
                            queryModel.setCreatedDate(created_date);
                            queryHistoryModelList.add(queryModel);
                        }
                        addQueryHistoryListData(queryHistoryModelList);

                    } catch (JSONException e) {
                        // A reply that is not an array counts as a failure: isSessionActive goes
                        // false, its Message is shown if it parses as an object, and the type list
                        // is not requested.
                        isSessionActive = false;
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            Utility.showMessageAlert(getActivity(), obj.optString("Message"));
                        } catch (JSONException e1) {
                            isSessionActive = false;
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    // With this chain, every successful history load also rebuilds the spinner, so
                    // after a submission both lists reload.
                    if (isSessionActive) {
                        getQueryTypeList();
                    }

                } else {
                    isSessionActive = false;
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                isSessionActive = false;
                Utility.dismissProgress();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);
                    try {
                        JSONObject obj = new JSONObject(json);
                        String message = obj.getString("Message");
                        Utility.showMessageAlert(getActivity(), message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }


    /**
     * Opens a generic content picker for any MIME type; the allowed formats are enforced
     * afterwards in onActivityResult. filePath is cleared and the message hidden before launch,
     * and when no app can take the intent only the message is hidden.
     */
    public void openGallery(int requestCode) {

        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            try {
                filePath = "";
                txtMessage.setVisibility(View.GONE);
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException ex) {
                txtMessage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks storage and camera permissions. On Android 6.0 and later any missing one is requested
     * and the chooser waits for onPermissionRecieved, which calls uploadFile again. Earlier
     * versions grant permissions at install, so the chooser opens at once.
     */
    private void uploadFile() {
        // Marshmallow Permission task
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        };
        // A null or empty result is treated as nothing missing.
        List<String> permission_array = Utility.checkPermissions(getActivity(), permissions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission_array != null && permission_array.size() > 0) {
                // The permission result arrives with this request code.
                Utility.handleRunTimePermission(getActivity(), permission_array, Constants.PERMISSION_FILE);
            } else {
                selectImage(getActivity());
            }
        } else {
            selectImage(getActivity());

        }
    }

    /**
     * Inserts an empty MediaStore image row before the dialog appears, so fileUri is ready if
     * Camera is chosen. A new row is inserted each time the dialog opens, whatever option is then
     * picked. The dialog cannot be dismissed by tapping outside, only by an option.
     */
    private void selectImage(final Context context) {

        values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        fileUri = getActivity().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        final CharSequence[] items = {"Camera", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Upload File!");
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Both real choices call clearFileData first, so an earlier attachment is dropped
                // even if the new capture or pick is then abandoned.
                if (items[item].equals("Camera")) {
                    userChoosenTask = "Camera";
                    clearFileData();
                    cameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Library";
                    clearFileData();
                    openGallery(REQUEST_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * Asks the camera app to write the full-size photo into fileUri through EXTRA_OUTPUT, so
     * onCaptureImageResult finds the image there rather than in the result intent.
     */
    private void cameraIntent() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    /**
     * Ignores cancelled results. A picked file is accepted only when its MIME type is image/jpeg,
     * image/jpg or application/pdf and it is at most 5120 KB. A PDF is Base64-encoded as it is,
     * and a JPEG is shrunk by compressImage first.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver contentResolver = getActivity().getContentResolver();

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILE) {
                Uri fileUri = data.getData();
                // The path is resolved through ImageFilePath first, with
                // getRealPathFromURI as the fallback. If both return null, the pick is
                // ignored without a message.
                filePath = ImageFilePath.getPath(getActivity(), data.getData());
                // The MIME type comes from the content resolver for the picked URI, not from the
                // file name.
                mimeType = contentResolver.getType(fileUri);
                if (filePath == null) {
                    filePath = getRealPathFromURI(fileUri, getActivity());
                }
                fileObj = filePath != null ? new File(filePath) : null;

                if (filePath != null) {
                    try {
                        if (mimeType.equalsIgnoreCase("image/jpeg") || mimeType.equalsIgnoreCase("image/jpg") || mimeType.equalsIgnoreCase("application/pdf")) {

                            if (fileObj != null) {
                                // Size in whole kilobytes, truncated: 5,242,880 bytes gives 5120
                                // and passes, while 5,243,904 bytes gives 5121 and is rejected.
                                long file_size = fileObj.length() / 1024;
                                if (file_size > 5120) {
                                    Utility.showMessageAlert(getActivity(), getString(R.string.valid_file_size));
                                } else {
                                    if (mimeType.equalsIgnoreCase("application/pdf")) {
                                        base64 = getStringFile(filePath);
                                        txtMessage.setVisibility(View.VISIBLE);
                                        // The FileType code sent with the submission is
                                        // FILE_TYPE_PDF for a PDF and FILE_TYPE_IMAGE for an image,
                                        // as set in the image branches.
                                        selectedfileType = Constants.FILE_TYPE_PDF;
                                    } else {
                                        try {
                                            selectedfileType = Constants.FILE_TYPE_IMAGE;
                                            txtMessage.setVisibility(View.VISIBLE);
                                            // From here filePath points at the compressed JPEG
                                            // written by compressImage, not at the picked
                                            // original.
                                            filePath = compressImage(filePath);
                                            base64 = Utility.getImageByteArray(filePath).trim();
                                        } catch (Exception e) {
                                            // The fallback read is untrimmed and uses the original
                                            // path when compression threw, or the compressed copy
                                            // when only the first read failed.
                                            base64 = Utility.getImageByteArray(filePath);
                                        }
                                    }
                                }
                            }
                        } else {
                            clearFileData();
                            Utility.showMessageAlert(getActivity(), getString(R.string.valid_file_formate));
                        }
                    } catch (Exception e) {
                        // A null MIME type also ends here, since calling equalsIgnoreCase on it
                        // throws, so it gets the same format alert and cleared attachment.
                        clearFileData();
                        Utility.showMessageAlert(getActivity(), getString(R.string.valid_file_formate));
                    }
                }

            } else if (requestCode == REQUEST_CAMERA) {
                // The result intent is passed on, but the photo itself is read from fileUri.
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * Streams the file through a Base64OutputStream in 10,240-byte chunks, so the raw file is
     * never held in memory as a whole. Base64.DEFAULT inserts line breaks, which submitQuery
     * strips. Any I/O failure returns an empty string, since encodedFile is set only after the
     * stream closes.
     */
    public String getStringFile(String filePath) {
        InputStream inputStream = null;
        String encodedFile = "";
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[10240];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            // Closing the Base64 stream writes the final partial group and its padding; reading
            // output before this would lose the tail.
            output64.close();
            encodedFile = output.toString();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encodedFile;
    }

    /**
     * Scales an image to fit within 612 by 816 pixels keeping its aspect ratio, applies any EXIF
     * rotation, and writes it as a JPEG at quality 80 to a new file from getFilename, returning
     * that file's path.
     */
    public String compressImage(String imageUri) {

        // A picked file comes as a plain path, a saved camera image as a content URI.
        String filePath = Uri.parse(imageUri).getScheme() == null ? imageUri : getRealPathFromURI(Uri.parse(imageUri), getActivity());
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
        // decoded and bmp is null here.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        //width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                // Taller than 612:816: height becomes 816 and width scales to match. Example:
                // 1000x4000 scales by 816/4000 = 0.204, giving 204x816.
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                // Wider than 612:816: width becomes 612 and height scales to match. Example:
                // 4000x3000 scales by 612/4000 = 0.153, giving 612x459.
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                // Exactly 612:816, such as 3000x4000, gives 612x816 directly.
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer is handed to the decoder for this decode.
        options.inTempStorage = new byte[16 * 1024];

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // The target bitmap has exactly the computed size; the decoded bitmap, reduced only by
            // the sample factor, is scaled onto it below.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // outWidth and outHeight now hold the sampled decode size, so these ratios map the decoded
        // bitmap onto the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target's centre while drawing the decoded bitmap centred at middleX
        // and middleY stretches it to fill the target exactly.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG applies bilinear filtering while the bitmap is scaled.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Only the 90, 180 and 270 degree EXIF orientations are handled. Any other value,
            // including ORIENTATION_UNDEFINED when the tag is missing, leaves the matrix as
            // identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // The rotated copy replaces scaledBitmap. For 90 or 270 degrees width and height swap,
            // so 612x816 becomes 816x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // Each call gets a new file name, so earlier compressed copies are not overwritten.
        String filename = getFilename();

        try {
            out = new FileOutputStream(filename);

            //write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return filename;

    }

    /**
     * Builds a JPEG path named by the current time in milliseconds under MyFolder/Images in the
     * external storage root, creating the folders when they are missing.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

    }

    /**
     * Turns a content URI into a file path by reading MediaStore's DATA column, or returns the
     * path part of a file URI; any other scheme gives null. Being static, it uses only the
     * Activity passed in.
     */
    public static String getRealPathFromURI(Uri contentUri, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String urlToBitmap = null;
        if ("content".equalsIgnoreCase(contentUri.getScheme())) {

            Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            // Only the first row is read; an empty cursor leaves the result null.
            if (cursor.moveToFirst()) {
                urlToBitmap = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
            return urlToBitmap;
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();

        }
        return null;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, then raises it until the sampled
     * pixel count is at most twice the requested count. Example: 4000x3000 toward 612x459 gives
     * round(6.54) = 7 on both sides; 12,000,000 / 49 = 244,898 is under the cap of 561,816, so 7
     * is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Reads the bounds filled by the first decodeFile call, so it must run before the full
        // decode overwrites them.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else {
            inSampleSize = 1;
        }

        final float totalPixels = width * height;

        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Example of the loop: a 1000x100 strip toward 100x100 starts at 1, because the height
        // does not exceed 100 and the height ratio rounds to 1. It then climbs to 3, since 100,000
        // / 9 = 11,111 is the first value within the cap of 20,000.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;

    }

    /**
     * Reads the photo the camera wrote to fileUri, rotates it, turns the rotated bitmap into a URI
     * string with Utility.getImageUri, then compresses and Base64-encodes it. If compression
     * throws, the uncompressed URI is encoded instead; a failure before that clears the
     * attachment.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), fileUri);
            String uri = getRealPathFromURI(fileUri, getActivity());
            if (bitmap != null) {

                // uri starts as the file path behind fileUri and goes to Utility.rotateImage with
                // the bitmap; afterwards it is replaced by the URI string from
                // Utility.getImageUri, which compressImage treats as a content URI because it has
                // a scheme.
                Bitmap finalBitmap = Utility.rotateImage(bitmap, uri);
                uri = Utility.getImageUri(getActivity(), finalBitmap);
            }
            try {
                txtMessage.setVisibility(View.VISIBLE);
                uri = compressImage(uri);
            } catch (Exception e) {

            }

            try {
                base64 = Utility.getImageByteArray(uri).trim();
            } catch (Exception e) {
                base64 = Utility.getImageByteArray(uri);
            }
            txtMessage.setVisibility(View.VISIBLE);
            selectedfileType = Constants.FILE_TYPE_IMAGE;
        } catch (Exception e) {
            clearFileData();
            e.printStackTrace();
        }
    }

    /**
     * Drops the attachment text and path and hides the attach message. selectedfileType keeps its
     * value until the next accepted file sets it.
     */
    private void clearFileData()

    {
        filePath = "";
        base64 = "";
        txtMessage.setVisibility(View.GONE);
    }

    /**
     * UserId and Token go as form parameters, while QueryId, Description, UploadedFile and
     * FileType go in a JSON body. The department text is not sent; it only gates the check in
     * onClick. With no attachment, UploadedFile is an empty string.
     */
    private void submitQuery() {
        Utility.showProgress(getActivity(), "Please Wait...");
        VolleyApiCAll callbackApi = new VolleyApiCAll(getActivity());
        Map<String, String> params = new HashMap<>();
        int user_id = Utility.getIntDataFromsharedPrefences(getActivity(), getString(R.string.pref_user_id));
        String token = Utility.getDataFromsharedPrefences(getActivity(), getString(R.string.pref_access_token));
        params.put("UserId", String.valueOf(user_id));
        params.put("Token", token);

        JSONObject bodyObj = new JSONObject();

        // Removes every newline, such as those Base64.DEFAULT puts into getStringFile's output, so
        // the file is sent as one continuous string.
        base64 = base64.replaceAll("\n", "").trim();

        try {
            bodyObj.put("QueryId", queryId);
            bodyObj.put("Description", etDesc.getText().toString());
            bodyObj.put("UploadedFile", base64);
            bodyObj.put("FileType", selectedfileType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callbackApi.Volley_POST_BODY_REQUEST(bodyObj.toString(), params, UrlConstants.URL_SUBMIT_GRIEVANCE, new VolleyApiCAll.VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                if (!isAdded()) return;
                if (response != null) {
                    Utility.dismissProgress();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a Response of success clears the attachment and reloads the
                        // history, which in turn refreshes the types and resets the form. Any
                        // other reply leaves the form as it was.
                        if (jsonObject.optString("Response").equalsIgnoreCase("success")) {
                            Utility.showMessageAlert(getActivity(), jsonObject.optString("Message"));
                            clearFileData();
                            if (ConnectionDetector.networkStatus(getActivity())) {
                                getSubmittedQueryList();
                            } else {
                                Utility.showMessageAlert(getActivity(), getString(R.string.internet_message));
                            }

                        } else {
                            Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                        }
                    } catch (JSONException e) {
                        Utility.showMessageAlert(getActivity(), getString(R.string.went_wrong));
                        e.printStackTrace();
                    }
                } else {
                    // A null response is reported with the no_record message.
                    Utility.showMessageAlert(getActivity(), getString(R.string.no_record));
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Utility.dismissProgress();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    Utility.showMessageAlert(getActivity(), getString(R.string.server_error));
                } else {
                    String json = new String(response.data);
                    try {
                        JSONObject obj = new JSONObject(json);
                        String message = obj.getString("Message");

                        Utility.showMessageAlert(getActivity(), message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * this is the interface listner for runtime permission
     */

    @Override
    public void onPermissionRecieved(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, and requestCode is not compared. On a grant, uploadFile
        // runs again and either asks for whatever is still missing or opens the chooser.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            uploadFile();
        } else {
            Log.e("value", "Permission Denied, You cannot use local drive .");
        }

    }

    @Override
    public void onDestroy() {
        Utility.hideKeyboard(getActivity());
        super.onDestroy();
        // A screen that is gone no longer receives permission results.
        if (AppSingleton.getInstance().runTimePermissionListners == this) {
            AppSingleton.getInstance().runTimePermissionListners = null;
        }
    }
}
