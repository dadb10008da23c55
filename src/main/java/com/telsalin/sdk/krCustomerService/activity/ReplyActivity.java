/*
 * Shows one reply thread, identified by an intent extra, and lets the user add text or an image to
 * it. onCreate starts a RefreshRequest whose resultCallback is a ReportCallback for this reply id,
 * and sets ReplyDataCallback as the presenter's result callback. Sending text, or an image once it
 * has uploaded, chains a RefreshRequest to a ReplySender. On success the new item is appended to
 * replyModel.items, the adapter is refreshed and the list scrolls to the item.
 */
package com.telsalin.sdk.krCustomerService.activity;

import app.text.StringDecryptor;
import app.permission.PermissionActivity;
import app.reply.adapter.ReplyAdapter;
import app.reply.listener.ImagePickCallback;
import app.reply.listener.ReplyDataCallback;
import a.sdk.support.reply.model.ReplyModel;
import app.file.upload.BaseRequest;
import app.file.upload.ReplyPresenter;
import app.file.upload.ReplySender;
import app.file.upload.ReplyRequest;
import app.file.upload.RefreshRequest;
import app.file.upload.FileUploader;
import app.file.upload.ReportCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telsalin.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReplyActivity extends PermissionActivity implements View.OnClickListener {

    public ListView listView;
    public TextView replyContentType;
    public TextView replyContent;
    public EditText inputContent;
    public Button imageButton;
    public Button sendButton;
    public View backButton;
    public ReplyAdapter adapter;
    public ReplyModel replyModel;
    public String replyId;
    public Button sendTextButton;

    /**
     * Permissions requested before picking an image; onClick passes them to requestPermissions
     * with request code 2 and an ImagePickCallback.
     */
    public static String[] permissions = {StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    public ReplyActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_activity);
        replyId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // Without a reply id the layout is shown, but no view fields are assigned and nothing is
        // loaded.
        if(TextUtils.isEmpty(replyId)){
            return;
        }
        imageButton = findViewById(R.id.image);
        imageButton.setOnClickListener(this);
        listView = findViewById(R.id.recycler_view);
        replyContentType = findViewById(R.id.reply_content_type);
        replyContent = findViewById(R.id.reply_content);
        inputContent = findViewById(R.id.input_content_et);
        backButton = findViewById(R.id.back);
        sendTextButton = findViewById(R.id.send_button);
        backButton.setOnClickListener(this);
        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        sendTextButton.setText(StringDecryptor.decrypt(""));

        ReplyPresenter presenter = new ReplyPresenter(this);
        // refresh() returns the object whose resultCallback is then set; ReportCallback gets the
        // presenter and the reply id.
        new RefreshRequest(presenter.activity).refresh().resultCallback = new ReportCallback(presenter, replyId);
        presenter.resultCallback = new ReplyDataCallback(this);
    }


    @Override
    public void onClick(View v) {
        if (v == imageButton) {
            requestPermissions(new ImagePickCallback(this), 2, permissions);
        } else if (v == listView) {
        } else if (v == replyContentType) {
        } else if (v == replyContent) {
        } else if (v == inputContent) {
        } else if (v == backButton) {
            finish();
        } else if (v == sendButton) {
            ReplyRequest sender = new ReplyRequest(this);
            // The text is captured when Send is tapped, before any request finishes.
            String replyTxt = inputContent.getText().toString();

            BaseRequest.ResultCallback callback = new BaseRequest.ResultCallback() {
                @Override
                public void onResult(Object value) {

                    ReplyModel.ReplyItem replyItem = new ReplyModel.ReplyItem();
                    replyItem.type = StringDecryptor.decrypt("");
                    replyItem.content = replyTxt;
                    // The field is cleared only if it still holds the sent text, so anything typed
                    // while the request was in flight is kept. For example, sending "hi" and then
                    // typing "hi there" leaves "hi there" in place.
                    if (replyTxt.equals(inputContent.getText().toString())) {
                        inputContent.setText("");
                    }
                    // replyModel is not assigned in this class and must be set by the time a send
                    // succeeds. The adapter gets the same list, and the list scrolls to the last
                    // index, so 5 items scroll to position 4.
                    List<ReplyModel.ReplyItem> items = ReplyActivity.this.replyModel.items;
                    items.add(replyItem);

                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                    listView.setSelection(items.size() - 1);
                }
            };

            new RefreshRequest(sender.activity).refresh().resultCallback = new ReplySender(sender, replyTxt, replyId);
            sender.resultCallback = callback;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 222 with RESULT_OK is handled here.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            if (uri != null && !uri.toString().equals("")) {
                FileUploader imageUploader = new FileUploader(this);
                ArrayList<String> nativeUris = new ArrayList<String>();
                // The uploader takes a list, here holding one entry: the picked Uri as text.
                nativeUris.add(uri.toString());

                BaseRequest.ResultCallback callback = new BaseRequest.ResultCallback() {
                    @Override
                    public void onResult(Object httpUris) {
                        ReplyRequest replyFeedback = new ReplyRequest(ReplyActivity.this);
                        // The upload result is cast to a JSONArray, and its JSON text becomes the
                        // reply body sent to the server.
                        String replyTxt = ((JSONArray) httpUris).toString();
                        BaseRequest.ResultCallback listener = new BaseRequest.ResultCallback() {
                            @Override
                            public void onResult(Object value) {
                                ReplyModel.ReplyItem replyItem = new ReplyModel.ReplyItem();
                                replyItem.type = StringDecryptor.decrypt("");
                                // The local list shows the picked local Uri, not the uploaded
                                // address.
                                replyItem.content = uri.toString();
                                List<ReplyModel.ReplyItem> items = ReplyActivity.this.replyModel.items;
                                items.add(replyItem);
                                adapter.items = items;
                                adapter.notifyDataSetChanged();
                                listView.setSelection(items.size() - 1);
                            }
                        };
                        new RefreshRequest(replyFeedback.activity).refresh().resultCallback = new ReplySender(replyFeedback, replyTxt, replyId);
                        replyFeedback.resultCallback = listener;
                    }
                };

                imageUploader.upload(nativeUris).resultCallback = callback;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes straight to the superclass with no extra handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
