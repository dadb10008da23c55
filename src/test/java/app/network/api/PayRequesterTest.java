/*
 * Robolectric tests of PayRequester's order record. submitOrder stores the good id and, when
 * AppInfo.friend_id is set, writes a record file named after it before the send stops at its base
 * URL. resendPending leaves that record in place, and clearExpireRecord deletes it.
 */
package app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.pay.model.AppInfo;
import app.pay.model.AppKeys;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRequesterTest {
    private Activity host;
    private File record;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // AppKeys and AppInfo fields are static and outlive test instances, so they are reset
        // before each test.
        AppKeys.uid = null;
        AppInfo.friend_id = "f1";
        // filesDir / <hidden> / package / <hidden> / friend_id
        record = new File(host.getFilesDir() + "/" + "" + "/" + host.getPackageName() + "/" + "" + "/" + "f1");
    }

    private void submit(PayRequester requester) {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> requester.submitOrder(host, "g", "u", "sn", "9"));
        // Matching the submitOrder frame ties the exception to the send, which comes after the
        // record has been written.
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(s -> s.getMethodName().equals("submitOrder")));
    }

    @Test
    public void anOrderIsRecordedForRetryBeforeItIsSent() throws Exception {
        AppInfo.friend_id = null;
        submit(new PayRequester(null));
        assertEquals("g", AppInfo.payGoodId);
        // Without a friend_id there is no file name to use, so no record is written, although the
        // good id is still stored.
        assertFalse(record.exists());
        AppInfo.friend_id = "f1";
        submit(new PayRequester(null));
        // The record written for friend f1 holds {}.
        assertEquals("{}", new String(Files.readAllBytes(record.toPath())));
    }

    @Test
    public void aPendingRecordStaysUntilTheSubmitIsClearedThenGoes() {
        PayRequester requester = new PayRequester(null);
        submit(requester);
        // Resending leaves the record in place; only clearExpireRecord removes it.
        requester.resendPending();
        assertTrue(record.exists());
        PayRequester.clearExpireRecord(requester);
        assertFalse(record.exists());
    }
}
