/*
 * Renders one support issue row with its status and content, and opens the reply screen for that
 * issue when the row is tapped. Deleting chains two requests after the user confirms. First a
 * refresh request runs, and its result is taken as a session id. Then a status request is sent
 * with the issue id, app keys and device details in its headers. The item is removed from the
 * adapter's shared list and the list is redrawn only when the status request reports true, so a
 * failed call leaves the row in place.
 */
package app.reply.adapter;

import static app.text.StringDecryptor.decrypt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.pay.model.AppKeys;
import app.constant.AppConfig;
import app.net.http.RequestInfo;
import a.sdk.support.reply.model.IssueItem;
import a.sdk.support.reply.upload.BaseItemView;
import app.file.upload.BaseRequest;
import app.file.upload.BooleanCallback;
import app.file.upload.RefreshRequest;
import app.file.upload.StatusRequest;
import a.sdk.support.reply.upload.ItemViewAdapter;

import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.activity.ReplyActivity;

import java.util.HashMap;

public class IssueItemView extends BaseItemView {

    /**
     * These views are assigned in createView and read by bind, so bind depends on createView
     * having inflated the layout first.
     */
    public TextView statusText;
    public ImageView deleteButton;
    public TextView contentText;
    public IssueItemView(Context context, ViewGroup parent, ItemViewAdapter<IssueItem> adapter, int position, IssueItem issueItem) {
        super(context, parent, adapter, position,issueItem);
    }

    @Override
    public View createView(final Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.issues_item, null);
        statusText = view.findViewById(R.id.status_tv);
        deleteButton = view.findViewById(R.id.delete_iv);
        contentText = view.findViewById(R.id.content_tv);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button's listener is empty, so cancelling only lets the dialog
                // dismiss itself.
                new AlertDialog.Builder(context).setMessage(decrypt(""))
                        .setNegativeButton(decrypt(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton(decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Casting the context to Activity means this view must be built with an
                        // Activity context, or confirming throws ClassCastException.
                        RefreshRequest refreshRequest = new RefreshRequest((Activity) context);
                        // refresh() returns the request, and its resultCallback field is set on
                        // that returned object; the result it delivers is cast to String and used
                        // as the session id.
                        refreshRequest.refresh().resultCallback = new BaseRequest.ResultCallback() {
                            @Override
                            public void onResult(Object res) {
                                StatusRequest request = new StatusRequest((Activity) context);
                                String sessionId = (String) res;

                               // item is the IssueItem held by the base view, and its int id is
                               // sent as a string header value, so id 7 goes out as "7".
                               int id = ((IssueItem) item).id;
                                // The headers combine fixed decrypted values, the SDK identity
                                // from AppKeys, the base URL, the device model, the OS release and
                                // the session id from the refresh step.
                                HashMap map = new HashMap();
                                map.put(decrypt(""), decrypt(""));
                                map.put(decrypt(""), AppKeys.sdkVersion);
                                map.put(decrypt(""), request.activity.getPackageName());
                                map.put(decrypt(""), decrypt(""));
                                map.put(decrypt(""), AppKeys.channelId);

                                map.put(decrypt(""), AppKeys.appId);
                                map.put(decrypt(""), id + "");
                                map.put(decrypt(""), AppConfig.baseUrl);
                                map.put(decrypt(""), AppKeys.userId);
                                map.put(decrypt(""), decrypt(""));
                                map.put(decrypt(""), android.os.Build.MODEL);
                                map.put(decrypt(""), android.os.Build.VERSION.RELEASE);
                                map.put(decrypt(""), decrypt(""));
                                map.put(decrypt(""), sessionId);
                                // The body parameters stay empty, because everything the call
                                // needs travels in the headers.
                                HashMap<String, Object> params = new HashMap<>();
                                RequestInfo.Builder builder = new RequestInfo.Builder();
                                builder.url = decrypt("");
                                builder.headers = map;
                                builder.params = params;
                                builder.showProgress = true;
                                RequestInfo info = new RequestInfo(builder);
                                // BooleanCallback wraps the request, and the callback set on the
                                // next line receives the outcome cast to Boolean.
                                request.send(info, new BooleanCallback(request));
                                request.resultCallback = new BaseRequest.ResultCallback() {
                                    @Override
                                    public void onResult(Object res) {
                                        boolean result = (Boolean) res;
                                        if(result){
                                           // The row is matched by the item object itself rather
                                           // than by position, and it disappears only after the
                                           // shared list changes and the adapter is notified.
                                           adapter.items.remove(item);
                                           adapter.notifyDataSetChanged();
                                        }
                                    }
                                };
                            }
                        };

                    }
                }).show();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplyActivity.class);
                // The id is put in as a String extra, so 7 travels as "7" and must be read back as
                // a string.
                intent.putExtra(decrypt(""), ((IssueItem) item).id+"");
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void bind(Object item, int position) {
        IssueItem d = (IssueItem) item;
        statusText.setText(d.status);
        contentText.setText(d.content);

    }
}
