/*
 * Tests cover the reply thread screen ReplyActivity, the request path through ReplyPresenter and
 * ReportCallback, and the rows built by ReplyAdapter. open() builds the activity from an intent
 * that may carry an issue id, then drains the main looper so posted work has run. Tests then call
 * callbacks by hand and inspect the dialogs that ShadowDialog recorded. A progress dialog counts
 * as correct when it was shown and is no longer showing, because each covered request ends in its
 * error callback here.
 */
package com.telsalin.sdk.krCustomerService.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.telsalin.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import a.sdk.support.reply.model.ReplyModel;
import app.file.upload.ReplyPresenter;
import app.file.upload.ReportCallback;
import app.net.http.HttpClientHolder;
import app.reply.adapter.LeftMessageView;
import app.reply.adapter.ReplyAdapter;
import app.reply.adapter.RightMessageView;

@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

    @Before
    public void reset() {
        // This is a static singleton. Nulling it makes each test build its own HTTP client instead
        // of reusing one left over from an earlier test.
        HttpClientHolder.instance = null;
    }

    private static ReplyActivity open(String issueId) {
        Intent intent = new Intent();
        if (issueId != null) {
            // With no issue id the extra is left out entirely. onlyAnIssueIdLoadsItsThread expects
            // that case to leave listView null and show no dialog.
            intent.putExtra("", issueId);
        }
        ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        // Idling runs work that the activity posted to the main thread during setup, such as the
        // first request's callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ReplyModel.ReplyItem reply(String type, String content) {
        ReplyModel.ReplyItem item = new ReplyModel.ReplyItem();
        item.type = type;
        item.content = content;
        return item;
    }

    /** Whether the request's progress was shown and then dismissed by its error call. */
    private static void assertAskedAndAnswered(ProgressDialog progress) {
        // The looper is idled first so the error callback can dismiss the dialog before isShowing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        assertFalse(progress.isShowing());
    }

    @Test
    public void onlyAnIssueIdLoadsItsThread() {
        ReplyActivity none = open(null);
        assertNull(none.listView);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // With id "7" the activity keeps the id as replyId. Its first shown dialog is a
        // ProgressDialog that is already dismissed once setup and the idle are done.
        ReplyActivity thread = open("7");
        assertEquals("7", thread.replyId);
        Dialog session = ShadowDialog.getShownDialogs().get(0);
        assertTrue(session instanceof ProgressDialog);
        assertFalse(session.isShowing());

        ReplyPresenter client = new ReplyPresenter(thread);
        // A null session result must not show the presenter's progress dialog. A non-null result
        // must show it and then see it dismissed.
        new ReportCallback(client, "7").onResult(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getShownDialogs().contains(client.progressDialog));
        new ReportCallback(client, "7").onResult("session");
        assertAskedAndAnswered(client.progressDialog);
    }

    @Test
    public void thePermissionAnswerForThePictureButtonOpensThePicker() {
        ReplyActivity thread = open("7");
        try {
            thread.findViewById(R.id.image).performClick();
        } catch (IllegalArgumentException hiddenPermissionNames) {
            // the names are hidden (""), so the platform refuses them once the code is kept
        }
        // The click records request code 2 before it asks for permissions, so both permission
        // answers below use 2.
        assertEquals(2, thread.requestCode);
        String[] perms = ReplyActivity.permissions;

        // A denied answer starts nothing. A granted answer opens the picker with request code 222,
        // the same code the feedback form's pick helper delivers.
        thread.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(thread).getNextStartedActivityForResult());
        thread.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(222, shadowOf(thread).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void staffRepliesAreLeftRowsAndPlayerPicturesAreRightRowsThatOpenLarge() {
        ReplyActivity thread = open("7");
        ReplyAdapter adapter = new ReplyAdapter(thread, Arrays.asList(reply("", "How can we help?"), reply("image", "content://media/1")));

        // The "image" reply gets view type 1 and the other reply gets 0. getView stores the row
        // holder as the view tag: LeftMessageView for type 0, RightMessageView for type 1.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        LeftMessageView left = (LeftMessageView) adapter.getView(0, null, thread.listView).getTag();
        assertEquals("How can we help?", left.msgText.getText().toString());
        RightMessageView right = (RightMessageView) adapter.getView(1, null, thread.listView).getTag();
        // An image row shows its picture and hides the text view.
        assertEquals(View.VISIBLE, right.rightImage.getVisibility());
        assertEquals(View.GONE, right.msgText.getVisibility());

        // Tapping the picture opens a dialog that contains the large_image view.
        right.rightImage.performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        assertNotNull(large.findViewById(R.id.large_image));
    }

    @Test
    public void ratingAReplyOpensTheRatingDialogWhoseRatingAsksForTheSession() {
        ReplyActivity thread = open("7");
        // The adapter is built with a null list and given its items afterwards, so getView has to
        // read the items field rather than a copy taken at construction.
        ReplyAdapter adapter = new ReplyAdapter(thread, null);
        adapter.items = Arrays.asList(reply("", "Solved?"));
        LeftMessageView left = (LeftMessageView) adapter.getView(0, null, thread.listView).getTag();
        // This counts the dialogs shown before the tap. The rating dialog then lands at index
        // before and the session request's progress dialog at before + 1.
        int before = ShadowDialog.getShownDialogs().size();

        left.ratingLayout.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.dialog_time_ratingBar)).setRating(4);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog session = ShadowDialog.getShownDialogs().get(before + 1);
        assertTrue(session instanceof ProgressDialog);
    }
}
