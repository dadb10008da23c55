/*
 * Robolectric tests of the issues fragment hosted in a PermissionActivity. Setup adds the
 * fragment, puts two known issues into its adapter and lays out the list so both rows exist as
 * child views. Each test then drives those rows or the refresh layout and checks what results: the
 * row labels, the started activity, the dialogs shown or the refresh state. The delete and refresh
 * tests expect the fragment's request to fail, so they exercise its error path.
 */
package feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.telsalin.sdk.krCustomerService.activity.ReplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import a.sdk.support.reply.model.IssueItem;
import app.net.http.HttpClientHolder;
import app.permission.PermissionActivity;
import app.reply.adapter.IssueItemView;

@RunWith(RobolectricTestRunner.class)
public class MyIssuesTest {

    private PermissionActivity activity;
    private IssuesFragment issues;

    @Before
    public void showTwoIssues() {
        // The holder is a static field, so it outlives a single test; it is nulled before the
        // activity is built.
        HttpClientHolder.instance = null;
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        issues = new IssuesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, issues).commitNow();
        // Runs the tasks the activity and fragment posted to the main looper before the test
        // replaces the adapter's items.
        shadowOf(Looper.getMainLooper()).idle();

        // Two known issues, ids 7 and 8, go in a mutable list so the adapter can still add or
        // remove items later.
        issues.issuesAdapter.items = new ArrayList<>(Arrays.asList(issue(7, "Open", "No coins"), issue(8, "Closed", "Lag")));
        issues.issuesAdapter.notifyDataSetChanged();
        ListView list = issues.issuesListView;
        // A ListView creates its row views only during layout; without measure and layout,
        // getChildAt returns null and row() fails. 1600 pixels of height leave room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
    }

    private static IssueItem issue(int id, String status, String content) {
        IssueItem item = new IssueItem();
        item.id = id;
        item.status = status;
        item.content = content;
        return item;
    }

    private IssueItemView row(int position) {
        // The child index matches the adapter position only because the list is unscrolled and
        // starts at the top; each row's tag is its IssueItemView holder.
        return (IssueItemView) issues.issuesListView.getChildAt(position).getTag();
    }

    @Test
    public void eachRowShowsItsIssuesStateAndText() {
        assertEquals(2, issues.issuesListView.getChildCount());
        assertEquals("Open", row(0).statusText.getText().toString());
        assertEquals("No coins", row(0).contentText.getText().toString());
        assertEquals("Closed", row(1).statusText.getText().toString());
        assertEquals("Lag", row(1).contentText.getText().toString());
    }

    @Test
    public void clickingARowOpensTheRepliesOfThatIssue() {
        // Row 1 holds issue 8, so the replies screen must receive "8" as its extra.
        row(1).view.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("8", opened.getStringExtra(""));
    }

    @Test
    public void deleteAsksFirstAndOnlyTheConfirmationAsksForTheSession() {
        row(0).deleteButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // After cancelling, the shown list holds only the confirmation: no progress dialog
        // appeared, so no delete was sent.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        row(0).deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(3, shown.size());
        assertTrue(shown.get(2) instanceof ProgressDialog);
        assertFalse("the error call dismisses the progress", shown.get(2).isShowing());
        assertEquals(2, issues.issuesAdapter.getCount());
    }

    @Test
    public void aPullToRefreshWhoseRequestFailsStopsRefreshing() {
        final List<RefreshState> seen = new ArrayList<>();
        issues.refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                seen.add(newState);
            }
        });
        issues.refreshLayout.autoRefresh();
        // Three seconds of main-looper time let the refresh start, the request fail and the layout
        // settle back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(seen.contains(RefreshState.Refreshing));
        assertEquals(RefreshState.None, issues.refreshLayout.getState());
    }
}
