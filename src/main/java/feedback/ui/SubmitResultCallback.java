/*
 * Handles the issue-settings reply requested from a photo click. It parses the type list, default
 * type id and picture limit into a fresh FeedbackSettings on the owner's fragment, then asks the
 * hosting activity for the image permissions, which leads on to ImagePickerListener.
 */
package feedback.ui;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.permission.PermissionActivity;
import app.sdk.core.feedback.model.FeedbackSettings;
import app.file.upload.BaseRequest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SubmitResultCallback implements BaseRequest.ResultCallback {
    public final PhotoClickListener owner;

    public SubmitResultCallback(PhotoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object object) {
        final String body = (String) object;

        // Each reply replaces the fragment's previous settings object instead of merging into it.
        owner.fragment.res = new FeedbackSettings();

        String code = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
        String listTypes = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));

        List<FeedbackSettings.Item> types = new ArrayList<>();

        try {
            // A malformed type list stops parsing at the JSONException; the items already read are
            // still stored.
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

        owner.fragment.res.itemList = types;
        owner.fragment.res.typeId = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
        String maxCount = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
        // Missing or non-numeric counts become 0.
        owner.fragment.res.picCount = TextUtils.isEmpty(maxCount) || !TextUtils.isDigitsOnly(maxCount) ? 0 : Integer.valueOf(maxCount);
        // The default type applies only when the user has not chosen one.
        if (!owner.fragment.hasSelectedType) {
            owner.fragment.typeId = owner.fragment.res.typeId;
        }
        // The limit is set before the permission request with code 2 is made; the cast requires
        // the hosting activity to be a PermissionActivity, or a ClassCastException follows.
        owner.fragment.maxImageCount = owner.fragment.res.picCount;
        ((PermissionActivity) owner.fragment.getActivity()).requestPermissions(
                new ImagePickerListener(owner.fragment), 2, SubmitIssuesFragment.PERMISSIONS);
    }
}
