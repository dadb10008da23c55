/*
 * Collects a feedback report: an issue type chosen from a server-supplied list, a text
 * description, and up to a server-set number of photos shown in a three-column grid. imagePaths
 * holds the grid slots, with an empty string as the trailing add cell, and a picked image fills
 * the slot at selectedIndex. On submit, the type and text are checked first. Then either the
 * non-empty image paths are uploaded through FileUploader, with ImageUploadListener taking the
 * result, or the text is sent directly and IssueSubmitListener handles the reply.
 */
package feedback.ui;

import app.util.AppUtils;
import app.text.StringDecryptor;
import a.sdk.support.reply.ImageAdapter;
import app.sdk.core.feedback.model.FeedbackSettings;
import app.file.upload.BaseRequest;
import app.file.upload.FileUploader;
import app.sdk.core.feedback.request.IssueTypeRequest;
import app.sdk.core.feedback.request.RequestSender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.activity.CustomerServiceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SubmitIssuesFragment extends BaseFragment {

    public ImageAdapter imageAdapter;
    /**
     * Grid slots in display order; an empty string marks the add-photo cell, and resetForm leaves
     * exactly one.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Rebuilt from the non-empty imagePaths on every submit, so the entries appended after each
     * pick are replaced before uploading.
     */
    public List<String> selectedImagePaths = new ArrayList<>();
    public boolean canAddImage;
    public boolean hasSelectedType;
    /**
     * Index in imagePaths that the next picked image replaces.
     */
    public int selectedIndex;
    /**
     * Stays -1 until settings arrive from the server; while it is -1 or 0, no add cell is appended
     * after a pick, because imagePaths.size() is never below it.
     */
    public int maxImageCount = -1;
    public EditText contentEditText;
    public CustomerServiceActivity.PageCallback customerServiceListener;
    public RecyclerView imageRecycler;
    public Button commitButton, submitButton;
    public RelativeLayout pickImageLayout;
    public TextView hintText, typeText;
    public FeedbackSettings res;
    public String typeId, extraInfo, extraText;
    public CharSequence[] items;
    public CharSequence dialog_title;
    /**
     * The two permissions requested with code 2 before the image picker opens.
     */
    public static String[] PERMISSIONS;

    static {
        StringDecryptor.decrypt("");
        PERMISSIONS = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
    }

    @Override
    public void setup() {
        // resetForm dereferences contentEditText and imageAdapter, so initViews must have run
        // before setup.
        resetForm();
        imageAdapter.itemListener = new PhotoClickListener(this);
        pickImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on this layout fetches the issue types and the picture limit again,
                // then offers the types in a dialog.
                new IssueTypeRequest(getActivity()).send().resultCallback = new BaseRequest.ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        final String body = (String) object;
                        String code = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                        String listTypes = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));

                        List<FeedbackSettings.Item> types = new ArrayList<>();

                        try {
                            JSONArray array = new JSONArray(listTypes);
                            for (int i = 0; i < array.length(); i++) {
                                FeedbackSettings.Item item = new FeedbackSettings.Item();
                                String itemBody = array.get(i).toString();
                                String itemName = AppUtils.getJsonValue(itemBody, StringDecryptor.decrypt(""));
                                String itemId = AppUtils.getJsonValue(itemBody, StringDecryptor.decrypt(""));
                                item.id = itemId;
                                item.name = itemName;
                                types.add(item);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                        String typeId = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                        String maxCount = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                        // A missing or non-numeric limit becomes 0, which stops any further add
                        // cells from being appended.
                        int maxPicCount = TextUtils.isEmpty(maxCount) || !TextUtils.isDigitsOnly(maxCount) ? 0 : Integer.valueOf(maxCount);

                        // The server's default type is taken only while the user has not picked
                        // one, so a choice already made survives a new fetch.
                        if (!hasSelectedType) {
                            SubmitIssuesFragment.this.typeId = typeId;
                        }
                        maxImageCount = maxPicCount;

                        // No dialog is shown when no types were parsed, for example when the list
                        // is absent or malformed.
                        if (types.size() > 0) {
                            final FeedbackSettings.Item[] arr = types.toArray(new FeedbackSettings.Item[types.size()]);
                            items = new CharSequence[arr.length];
                            for (int j = 0; j < arr.length; j++) {
                                items[j] = arr[j].name;
                            }

                            if (items != null && items.length > 0) {
                                // IssueTypeClickListener receives the same array the names came
                                // from, so a tapped row index maps to its Item.
                                new AlertDialog.Builder(getContext()).setItems(items, new IssueTypeClickListener(SubmitIssuesFragment.this, arr)).show();
                            }
                        }

                    }
                };
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type must be chosen first, then the text must be non-empty; each failure shows
                // a toast and sends nothing.
                if (!hasSelectedType) {
                    Toast.makeText(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(contentEditText.getText())) {
                    Toast.makeText(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }

                // only the photos still in the grid are uploaded
                selectedImagePaths.clear();
                for (String path : imagePaths) {
                    if (!TextUtils.isEmpty(path)) {
                        selectedImagePaths.add(path);
                    }
                }
                // With photos, only the upload starts here and the method returns, so the
                // text-only request below is not also sent; ImageUploadListener takes over from
                // the upload result.
                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                    if (selectedImagePaths != null) {
                        FileUploader uploader = new FileUploader(getActivity());
                        uploader.upload(selectedImagePaths).resultCallback = new ImageUploadListener(SubmitIssuesFragment.this);
                    }
                    return;
                }

                // No images selected: submit the text only
                new RequestSender(getActivity()).send().resultCallback = new IssueSubmitListener(SubmitIssuesFragment.this);
            }
        });
    }

    /**
     * Empties both path lists and the text box, leaving one placeholder so the grid shows a single
     * add cell.
     */
    public final void resetForm() {
        imagePaths.clear();
        selectedImagePaths.clear();
        imagePaths.add("");
        contentEditText.setText("");
        imageAdapter.items = imagePaths;
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 222 is the request code ImagePickerListener launches the picker with; other codes and
        // cancelled picks are ignored.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            // A null or empty URI leaves the grid unchanged.
            if (uri != null && !uri.toString().equals("")) {
                imagePaths.set(selectedIndex, uri.toString());
                selectedImagePaths.add(uri.toString());

                // With maxImageCount 3: filling slot 0 of [""] gives size 1, so an add cell
                // follows; after slot 1 the size is 2, so another follows; filling slot 2 gives
                // size 3, which is not below 3, so the grid ends with three photos and no add
                // cell. canAddImage must also be true for any add cell to appear.
                if (canAddImage && imagePaths.size() < maxImageCount) {
                    imagePaths.add("");
                }

                imageAdapter.items = imagePaths;
                imageAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * These static setters return the value they store, so a caller can assign and test in one
     * expression.
     */
    public static boolean setCanAddImage(SubmitIssuesFragment submitIssuesFragment, boolean canAddImage) {
        submitIssuesFragment.canAddImage = canAddImage;
        return canAddImage;
    }

    public static boolean setTypeChosen(SubmitIssuesFragment submitIssuesFragment, boolean chosen) {
        submitIssuesFragment.hasSelectedType = chosen;
        return chosen;
    }

    @Override
    public int getLayoutId() {
        return R.layout.submit_issues_fragment;
    }

    @Override
    public void initViews(View view) {
        imageRecycler = view.findViewById(R.id.submit_issues_fragment_rv);
        commitButton = view.findViewById(R.id.submit_issues_fragment_bt);
        pickImageLayout = view.findViewById(R.id.submit_issues_fragment_rl);
        contentEditText = view.findViewById(R.id.submit_issues_fragment_et);
        hintText = view.findViewById(R.id.submit_issues_fragment_tv);
        typeText = view.findViewById(R.id.tv_issues_type);
        submitButton = view.findViewById(R.id.submit_issues_fragment_bt);

        imageAdapter = new ImageAdapter(getContext(), null);
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        commitButton.setText(StringDecryptor.decrypt(""));
        contentEditText.setText(StringDecryptor.decrypt(""));
        typeText.setText(StringDecryptor.decrypt(""));
        hintText.setText(StringDecryptor.decrypt(""));
    }
}
