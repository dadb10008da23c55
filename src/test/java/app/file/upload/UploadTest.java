/*
 * Robolectric tests of how FileUploadTask.Listener settles each FileUploader upload: the file's
 * flag turns TRUE or FALSE, its cache copy is deleted, and the uploader reports only once no flag
 * is still open. Two failures end in an alert dialog; with one failure among three, the addresses
 * of the two successful files are handed to resultCallback as a JSONArray. uploading puts a file
 * in flight by hand, so the listener's callbacks can be called directly.
 */
package app.file.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.file.model.UploadToken;
import app.permission.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private PermissionActivity activity;
    private FileUploader uploader;
    private FileUploadTask.Listener store;

    @Before
    public void startUpload() {
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        uploader = new FileUploader(activity);
        // The task gets an empty UploadToken and file list; only its Listener is exercised.
        store = new FileUploadTask.Listener(new FileUploadTask(uploader, new UploadToken(), new ArrayList<>()));
    }

    /** A file as FileUploadTask leaves it: copied to the cache, the uploader's file, flagged as uploading. */
    private PutObjectRequest uploading(String name) throws IOException {
        File copy = new File(activity.getCacheDir(), name);
        assertTrue(copy.createNewFile());
        uploader.file = copy;
        // A null flag marks a file still uploading. The listener sets it to TRUE or FALSE, and
        // nothing is reported while any flag stays null.
        uploader.flags.put(name, null);
        return new PutObjectRequest("feedback", name, copy.getAbsolutePath());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedUploadDropsItsFileAndTheLastAnswerAlertsThePlayer() throws IOException {
        PutObjectRequest first = uploading("a.jpg");
        PutObjectRequest second = uploading("b.jpg");

        // A ClientException here and a ServiceException below both count as failures.
        store.onFailure(first, new ClientException("offline"), null);
        idle();
        assertEquals(Boolean.FALSE, uploader.flags.get("a.jpg"));
        assertFalse(new File(first.getUploadFilePath()).exists());
        assertTrue("b.jpg's copy stays while it uploads", new File(second.getUploadFilePath()).exists());
        assertNull("b.jpg is still uploading", ShadowAlertDialog.getLatestAlertDialog());

        store.onFailure(second, null, new ServiceException(403, "denied", "AccessDenied", "req", "host", "denied"));
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void onceAllAreAnsweredTheAddressesOfTheUploadedFilesAreHandedOn() throws IOException {
        // Only the success path is given an OSSClient, with fixed credentials and a local
        // endpoint.
        uploader.ossClient = new OSSClient(activity, "http://localhost:9/", new OSSStsTokenCredentialProvider("id", "secret", "token"));
        List<Object> results = new ArrayList<>();
        uploader.resultCallback = results::add;
        PutObjectRequest a = uploading("a.jpg");
        PutObjectRequest b = uploading("b.jpg");
        PutObjectRequest c = uploading("c.jpg");

        store.onSuccess(a, null);
        idle();
        assertEquals(Boolean.TRUE, uploader.flags.get("a.jpg"));
        assertFalse("its temporary copy is deleted", new File(a.getUploadFilePath()).exists());
        // After one answer out of three nothing is reported, because the flags for b and c are
        // still null.
        assertTrue(results.isEmpty());

        store.onFailure(b, new ClientException("offline"), null);
        store.onSuccess(c, null);
        idle();

        // The third answer completes the set, so results receives exactly one array of 2
        // addresses, for a and c, leaving out the failed b.
        assertEquals(1, results.size());
        JSONArray addresses = (JSONArray) results.get(0);
        assertEquals(2, addresses.length());
        String all = addresses.toString();
        assertTrue(all, all.contains("a.jpg") && all.contains("c.jpg") && !all.contains("b.jpg"));
    }
}
