/*
 * Tests cover SubmitIssuesFragment, the feedback form, hosted in a PermissionActivity. openForm
 * commits the fragment with commitNow so its views and image adapter exist before any test runs.
 * The image adapter's items hold picture URIs followed by an empty entry that is the add cell.
 * pick() delivers a picture with request code 222, as the system picker would. selectedIndex,
 * canAddImage and maxImageCount then decide whether the picture replaces a cell or is appended.
 */
package feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.net.http.HttpClientHolder;
import app.permission.PermissionActivity;
import app.reply.adapter.PhotoItemView;
import app.sdk.core.feedback.model.FeedbackSettings;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    private static final String PHOTO_1 = "content://media/external/images/media/1";
    private static final String PHOTO_2 = "content://media/external/images/media/2";
    private static final String PHOTO_3 = "content://media/external/images/media/3";

    private PermissionActivity activity;
    private SubmitIssuesFragment form;

    @Before
    public void openForm() {
        HttpClientHolder.instance = null;
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        form = new SubmitIssuesFragment();
        // commitNow runs the transaction synchronously; a plain commit would leave the fragment's
        // views unbuilt when the test starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
    }

    private static FeedbackSettings.Item type(String id, String name) {
        FeedbackSettings.Item item = new FeedbackSettings.Item();
        item.id = id;
        item.name = name;
        return item;
    }

    private void pick(String photo) {
        // Calls the fragment directly, skipping the picker activity, with the request code the
        // form expects.
        form.onActivityResult(222, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(photo)));
    }

    private List<String> cells() {
        return form.imageAdapter.items;
    }

    @Test
    public void submitNeedsATypeThenATextThenAsksForTheSession() {
        form.submitButton.performClick();
        // With no type chosen, submit only shows a toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // Position 1 selects the array's second item, so typeId becomes "2".
        new IssueTypeClickListener(form, new FeedbackSettings.Item[]{type("1", "Payment"), type("2", "Account")}).onClick(null, 1);
        assertEquals("2", form.typeId);
        form.submitButton.performClick();
        // With a type but no text there is a second toast and no dialog, so no request is made.
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        form.contentEditText.setText("The shop took my coins");
        form.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With both filled in there is no new toast. One ProgressDialog is shown and then
        // dismissed by the request's error callback.
        assertEquals(2, ShadowToast.shownToastCount());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof ProgressDialog);
        assertFalse("the error call dismisses the progress", shown.get(0).isShowing());
    }

    @Test
    public void picturesFillTheGridUpToTheServersLimitAndAPhotoCellIsReplaced() {
        assertEquals(Arrays.asList(""), cells());
        // The limit is 2. [""] becomes [P1, ""] after a pick at 0. A pick on the add cell at 1
        // gives [P1, P2], and the add cell is dropped at the limit. A pick at 0 with canAddImage
        // false replaces P1, giving [P3, P2].
        form.maxImageCount = 2;
        PhotoClickListener cellClick = new PhotoClickListener(form);

        cellClick.onItemClick(0);
        assertEquals(0, form.selectedIndex);
        assertTrue(form.canAddImage);
        pick(PHOTO_1);
        assertEquals(Arrays.asList(PHOTO_1, ""), cells());

        cellClick.onItemClick(1);
        pick(PHOTO_2);
        assertEquals("no add cell at the limit", Arrays.asList(PHOTO_1, PHOTO_2), cells());

        cellClick.onItemClick(0);
        assertFalse(form.canAddImage);
        pick(PHOTO_3);
        assertEquals(Arrays.asList(PHOTO_3, PHOTO_2), cells());

        // setTypeChosen stands in for choosing a type, so submit goes on and fills
        // selectedImagePaths with only the pictures now in the grid.
        SubmitIssuesFragment.setTypeChosen(form, true);
        form.contentEditText.setText("Two photos");
        form.submitButton.performClick();
        assertEquals("the replaced photo is not uploaded", Arrays.asList(PHOTO_3, PHOTO_2), form.selectedImagePaths);
    }

    @Test
    public void pickerOpensOnlyWhenAllowedAndItsPictureReachesTheForm() {
        // These arguments start nothing. Once canAddImage and a limit are set, onResult(2, 0)
        // starts the picker.
        new ImagePickerListener(form).onResult(2, 1);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        form.canAddImage = true;
        form.maxImageCount = 3;
        new ImagePickerListener(form).onResult(2, 0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);

        // The result goes through the host activity to the fragment and is appended before the add
        // cell.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse(PHOTO_1)));
        assertEquals(Arrays.asList(PHOTO_1, ""), cells());
    }

    @Test
    public void deleteButtonOfAPhotoCellRemovesThePhoto() {
        form.canAddImage = true;
        form.maxImageCount = 3;
        pick(PHOTO_1);
        RecyclerView grid = form.imageRecycler;
        // Measuring and laying out at 900 by 900 makes the RecyclerView create holders for both
        // cells so they can be looked up by position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        PhotoItemView photoCell = (PhotoItemView) grid.findViewHolderForAdapterPosition(0);
        PhotoItemView addCell = (PhotoItemView) grid.findViewHolderForAdapterPosition(1);
        // The add cell hides its delete button, while the photo cell shows it.
        assertEquals(View.GONE, addCell.deleteView.getVisibility());
        assertEquals(View.VISIBLE, photoCell.deleteView.getVisibility());

        photoCell.deleteView.performClick();

        // Deleting the only photo leaves just the add cell.
        assertEquals(Arrays.asList(""), cells());
    }
}
