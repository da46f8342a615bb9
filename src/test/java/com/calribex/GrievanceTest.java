/*
 * Exercises the grievance screen of MainActivity under Robolectric: the type spinner and the
 * department it fills, the checks run before a submit, attaching a picked file, submitting, and
 * the history list with its status popup. openGrievances logs in and opens the screen from the
 * drawer, and chooseType changes the spinner. pick walks the "Upload File" chooser to a faked
 * ACTION_GET_CONTENT result whose URI points at PickedFiles, which reports the file's type and
 * path. A test that picks must first register PickedFiles and have the three permissions granted,
 * because the upload button otherwise asks for permissions instead of showing the chooser. Several
 * asserts read the newest dialog, so the order of clicks matters.
 */
package com.calribex;

import static com.calribex.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calribex.activity.MainActivity;
import com.calribex.utility.Constants;
import com.calribex.utility.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GrievanceTest {

    /**
     * Stands in for the provider behind a picked file: its type and its path on disk.
     */
    public static class PickedFiles extends ContentProvider {
        /**
         * pick builds its URIs with this authority, and the tests register PickedFiles under the
         * same one; the two must match for the app's resolver to reach query and getType.
         */
        static final String AUTHORITY = "com.calribex.picked";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored. The cursor always has one row with
            // a single DATA column holding the URI's path, so a caller reading
            // MediaStore.Images.Media.DATA gets the file's location in the cache dir.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            String path = uri.getPath();
            // The type comes only from the extension, and the check is case-sensitive:
            // "letter.pdf" gives application/pdf and "photo.jpg" gives image/jpeg. "notes.txt",
            // like ".jpeg" or ".JPG", falls through to text/plain, which the upload test expects
            // to be refused as a bad format.
            return path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".jpg") ? "image/jpeg" : "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is ever written through this provider: insert returns null, and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Returns only once the history RecyclerView has an adapter and settle() has run, so every
     * test starts with the history list already bound.
     */
    static MainActivity openGrievances() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_griviance, 0);
        shown(main);
        RecyclerView history = main.findViewById(R.id.my_recycler_view);
        waitUntil(() -> history.getAdapter() != null);
        settle();
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * settle() lets work started by the new selection finish before the caller checks fields; the
     * first test relies on this when it reads the department filled for position 2.
     */
    static void chooseType(MainActivity main, int position) throws Exception {
        ((Spinner) main.findViewById(R.id.queryTypeSpinner)).setSelection(position);
        settle();
    }

    /**
     * Picks the file through "Upload File", its chooser and the system's picker.
     */
    static void pick(MainActivity main, File file) throws Exception {
        // Precondition: the permissions are already granted. Otherwise this click requests them,
        // as the upload test shows, and the dialog read on the next line is not the chooser.
        main.findViewById(R.id.btn_upload_file).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = new Uri.Builder().scheme("content").authority(PickedFiles.AUTHORITY).path(file.getPath()).build();
        // Delivering RESULT_OK with the URI as data makes the activity handle the pick as if a
        // user had chosen the file.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Writes size bytes into the app's cache dir. The first 13 bytes are "%PDF-1.4 test" and the
     * rest are zero, so every file made here starts with a PDF header whatever its name. A size
     * under 13 makes arraycopy throw.
     */
    static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[size];
        System.arraycopy("%PDF-1.4 test".getBytes(), 0, bytes, 0, 13);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void typesFillTheDepartmentAndClearPutsBackTheHint() throws Exception {
        MainActivity main = openGrievances();
        Spinner types = main.findViewById(R.id.queryTypeSpinner);
        // Four entries: the hint at 0, followed by three grievance types. The hint has two spaces
        // before "Type", and the asserts compare it exactly as written.
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("Select Grievance  Type", types.getSelectedItem().toString());
        assertEquals("Change of bank account", types.getAdapter().getItem(3).toString());
        chooseType(main, 2);
        assertEquals("Pension Accounts", text(main, R.id.etDeprt));
        ((EditText) main.findViewById(R.id.etDesc)).setText("DA not revised");
        main.findViewById(R.id.btnClear).performClick();
        settle();
        assertEquals("Select Grievance  Type", types.getSelectedItem().toString());
        // The department is compared after trim(), so a field left holding only spaces also
        // passes.
        assertEquals("", text(main, R.id.etDeprt).trim());
        assertEquals("", text(main, R.id.etDesc));
    }

    /**
     * The newest dialog is the message, and no request (with its progress dialog) followed it.
     */
    static void refusedWith(MainActivity main, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof ProgressDialog);
        assertEquals(main.getString(message), shadowOf((AlertDialog) dialog).getMessage().toString());
    }

    /**
     * Submitting reports one problem per attempt, and the test follows that order: first no type,
     * then a type with an empty department, then a type and department with no description.
     */
    @Test
    public void aGrievanceIsCheckedBeforeItIsSent() throws Exception {
        MainActivity main = openGrievances();
        main.findViewById(R.id.btnSubmit).performClick();
        refusedWith(main, R.string.select_grivience_type);
        chooseType(main, 1);
        ((EditText) main.findViewById(R.id.etDeprt)).setText("");
        main.findViewById(R.id.btnSubmit).performClick();
        refusedWith(main, R.string.enter_department);
        chooseType(main, 2);
        main.findViewById(R.id.btnSubmit).performClick();
        refusedWith(main, R.string.enter_description);
    }

    @Test
    public void uploadAsksForPermissionsThenAttachesOnlyASmallJpegOrPdf() throws Exception {
        MainActivity main = openGrievances();
        main.findViewById(R.id.btn_upload_file).performClick();
        // The first click does not open the chooser. It requests three permissions under
        // Constants.PERMISSION_FILE, and the chooser only appears once the result below reports
        // them granted.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Constants.PERMISSION_FILE, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(3, asked.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The result array needs one entry per requested permission, three as asserted above, in
        // the same order.
        main.onRequestPermissionsResult(Constants.PERMISSION_FILE, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Upload File!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        View attached = main.findViewById(R.id.txtMessage);
        // Rejected for its type (text/plain from PickedFiles) even though its bytes begin with a
        // PDF header.
        pick(main, file("notes.txt", 100));
        assertEquals(main.getString(R.string.valid_file_formate), latestAlert());
        assertEquals(View.GONE, attached.getVisibility());
        // 5 * 1024 * 1024 + 1024 = 5,243,904 bytes, which is 1 KB over 5 MB, and the file is
        // refused as too large. Its .pdf type alone would not have stopped it.
        pick(main, file("big.pdf", 5 * 1024 * 1024 + 1024));
        assertEquals(main.getString(R.string.valid_file_size), latestAlert());
        assertEquals(View.GONE, attached.getVisibility());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // ImageIO writes a real 1200×1600 JPEG, unlike file(), whose bytes start with a PDF
        // header.
        ImageIO.write(new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        pick(main, photo);
        assertEquals(View.VISIBLE, attached.getVisibility());
        // A photo is attached as a smaller copy, written among the app's images.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "MyFolder/Images").list().length);
        pick(main, file("letter.pdf", 3000));
        assertEquals(View.VISIBLE, attached.getVisibility());
    }

    @Test
    public void aSubmittedGrievanceReachesTheServerAndShowsInTheHistory() throws Exception {
        MainActivity main = openGrievances();
        // The permissions are granted up front, so the upload click inside pick goes straight to
        // the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        File letter = file("letter.pdf", 3000);
        pick(main, letter);
        chooseType(main, 2);
        ((EditText) main.findViewById(R.id.etDesc)).setText("DA not revised since January");
        main.findViewById(R.id.btnSubmit).performClick();
        RecyclerView history = main.findViewById(R.id.my_recycler_view);
        // Waits until the history holds more than two rows, meaning the refreshed list includes
        // the new grievance; settle() then lets the confirmation dialog and form reset land.
        waitUntil(() -> history.getAdapter().getItemCount() > 2);
        settle();
        assertTrue(latestAlert().startsWith("Your grievance is registered with ticket number GRV"));
        assertEquals("", text(main, R.id.etDesc));
        assertEquals(View.GONE, main.findViewById(R.id.txtMessage).getVisibility());
        assertEquals("Select Grievance  Type", ((Spinner) main.findViewById(R.id.queryTypeSpinner)).getSelectedItem().toString());

        // The rows must all be laid out before getChildAt can reach the last one, which the
        // asserts that follow expect to be the new grievance.
        waitUntil(() -> history.getChildCount() == history.getAdapter().getItemCount());
        View row = history.getChildAt(history.getChildCount() - 1);
        assertEquals("DA not revised since January", ((TextView) row.findViewById(R.id.txtDescriptionValue)).getText().toString());
        // Type position 2 shows "Wrong DA rate" as the query name in the history, while the
        // department filled for that same position is "Pension Accounts".
        assertEquals("Wrong DA rate", ((TextView) row.findViewById(R.id.txtQyeryTypeValue)).getText().toString());
        row.findViewById(R.id.imgAttachment).performClick();
        String attachment = shadowOf(main).getNextStartedActivity().getDataString();
        // The bytes served at the attachment URL must equal the picked letter.pdf byte for byte,
        // so the file went up unchanged.
        assertArrayEquals(Files.readAllBytes(letter.toPath()), fetch(attachment));
    }

    /**
     * A row that showed an entry without a file, reused for one with a file, shows its icon.
     */
    static void assertAReusedRowShowsItsFile(RecyclerView list, int withoutFile, int withFile) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, withoutFile);
        list.getAdapter().bindViewHolder(row, withFile);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imgAttachment).getVisibility());
    }

    @Test
    public void theHistoryShowsEachGrievanceItsAttachmentAndItsStatusEntries() throws Exception {
        MainActivity main = openGrievances();
        RecyclerView history = main.findViewById(R.id.my_recycler_view);
        waitUntil(() -> history.getChildCount() >= 2);
        View first = history.getChildAt(0), second = history.getChildAt(1);
        String[][] expected = {{"GRV1001", "Pension not credited", "Pension Disbursement", "Closed", "02-04-2025",
                "March pension not received in my account."}};
        int[] ids = {R.id.txtTicketNoValue, R.id.txtQyeryTypeValue, R.id.txtDepartmentValue, R.id.txtStatusValue,
                R.id.txtDateValue, R.id.txtDescriptionValue};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[0][i], ((TextView) first.findViewById(ids[i])).getText().toString());
        }
        first.findViewById(R.id.imgAttachment).performClick();
        // getNextStartedActivity removes the intent it returns, and that matters for the null
        // check at the end of this test.
        assertEquals(UrlConstants.URL_FILE_PATH + "grv1001.pdf", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, second.findViewById(R.id.imgAttachment).getVisibility());
        // In the main history, position 1 has no file and position 0 has one.
        assertAReusedRowShowsItsFile(history, 1, 0);

        first.findViewById(R.id.imgHistory).performClick();
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView entries = popup.findViewById(R.id.listStatus);
        assertEquals(2, entries.getAdapter().getItemCount());
        // In the status popup the order is reversed: entry 0 has no file and entry 1 has one.
        assertAReusedRowShowsItsFile(entries, 0, 1);
        popup.findViewById(R.id.btnClose).performClick();
        second.findViewById(R.id.imgHistory).performClick();
        settle();
        assertEquals(main.getString(R.string.history_not_found), latestAlert());
        // The attachment intent was already taken at the earlier check, so null here means that
        // the history-not-found case started nothing new.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
