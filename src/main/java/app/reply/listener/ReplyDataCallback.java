/*
 * Turns a reply-list response string into ReplyModel items and installs them on the reply screen.
 * Each element of a JSON array field is read into a ReplyItem. The header text fields on the
 * activity are then set. Finally a fresh ReplyAdapter is built, attached to the list view and
 * filled with the items. A JSON error stops parsing but keeps the items read so far, and the
 * screen is still updated.
 */
package app.reply.listener;

import static app.text.StringDecryptor.decrypt;

import android.text.TextUtils;

import app.util.AppUtils;
import app.reply.adapter.ReplyAdapter;
import a.sdk.support.reply.model.ReplyModel;
import app.file.upload.BaseRequest;

import com.telsalin.sdk.krCustomerService.activity.ReplyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ReplyDataCallback implements BaseRequest.ResultCallback {
    public final ReplyActivity activity;
    public ReplyDataCallback(ReplyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(Object res) {
        // Each response replaces the activity's model, so nothing from an earlier load is kept.
        activity.replyModel = new ReplyModel();
        String response = (String) res;
        AppUtils.getJsonValue(response, decrypt(""));
        AppUtils.getJsonValue(response, decrypt(""));

        String dataStr = AppUtils.getJsonValue(response, decrypt(""));
        ArrayList<ReplyModel.ReplyItem> items = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(dataStr);
            for(int i=0; i < array.length(); i++) {
                ReplyModel.ReplyItem  replyItem = new ReplyModel.ReplyItem();
                // Each element's toString gives its JSON text, which is then read field by field
                // with getJsonValue.
                String str = array.get(i).toString();
                String content = AppUtils.getJsonValue(str, decrypt(""));
                String rating = AppUtils.getJsonValue(str, decrypt(""));
                String time = AppUtils.getJsonValue(str, decrypt(""));
                String id = AppUtils.getJsonValue(str, decrypt(""));
                String type = AppUtils.getJsonValue(str, decrypt(""));

               replyItem.type = type;
               // An empty or non-digit id falls back to 0: "12" gives 12, while "-3" or "4.5" give
               // 0 because isDigitsOnly rejects signs and dots. A digits-only value beyond int
               // range would make Integer.valueOf throw NumberFormatException.
               replyItem.id = TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id) ? 0 : Integer.valueOf(id);
               replyItem.time = time;
               // The rating uses the same rule, so "5" gives 5 and "" gives 0.
               replyItem.rating = TextUtils.isEmpty(rating) || !TextUtils.isDigitsOnly(rating) ? 0 : Integer.valueOf(rating);
               replyItem.content = content;

                items.add(replyItem);
            }
        } catch (JSONException e) {
            // Only JSONException is caught, so the items added before the failing element stay in
            // the list.
            e.printStackTrace();
        }

        String statusStr = AppUtils.getJsonValue(response, decrypt(""));
        String contentType = AppUtils.getJsonValue(response, decrypt(""));
        String replyText = AppUtils.getJsonValue(response, decrypt(""));

        // The model and the adapter share this same list object, so removing an item through the
        // adapter also changes the model.
        this.activity.replyModel.items = items;

        // The status uses the same rule, with 0 for an empty or non-numeric value.
        Integer status =TextUtils.isEmpty(statusStr) || !TextUtils.isDigitsOnly(statusStr) ? 0 : Integer.valueOf(statusStr);

        this.activity.replyContent.setText(replyText);
        // The content type is shown between two decrypted strings.
        this.activity.replyContentType.setText(decrypt("") + contentType + decrypt(""));
        // The adapter is built with a null list and attached first; its items are assigned right
        // after, and notifyDataSetChanged then draws them.
        this.activity.adapter =new ReplyAdapter(activity, null);
        activity.listView.setAdapter(activity.adapter);
        activity.adapter.items = items;
        activity.adapter.notifyDataSetChanged();


    }
}
