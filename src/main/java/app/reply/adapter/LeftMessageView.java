/*
 * Shows an incoming reply as either text or an image, with a rating bar and a time below it.
 * Tapping the image opens it enlarged in a transparent dialog, which closes when the image is
 * tapped. Tapping the rating area opens a dialog with its own rating bar. Changing that bar sends
 * the rating for this message through a refresh request whose result goes to a ReportSender. When
 * the report service answers, the rating is stored on the item and the adapter redraws, so bind
 * shows the new value.
 */
package app.reply.adapter;

import static app.text.StringDecryptor.decrypt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import a.sdk.support.reply.model.ReplyModel;
import a.sdk.support.reply.upload.BaseItemView;
import app.file.upload.BaseRequest;
import app.file.upload.RefreshRequest;
import app.file.upload.ReportSender;
import app.file.upload.ReportService;
import a.sdk.support.reply.upload.ItemViewAdapter;

import com.telsalin.sdk.R;

import com.bumptech.glide.Glide;

public class LeftMessageView extends BaseItemView {
    /**
     * These views are filled in createView and updated in bind for whichever item this row
     * currently shows.
     */
    public RatingBar ratingBar ;
    public TextView timeText;
    public ImageView leftImage;
    public RelativeLayout ratingLayout;
    public TextView msgText;
    public LeftMessageView(Context context, ViewGroup parent, ItemViewAdapter adapter, int position, Object item) {
        super(context, parent, adapter, position, item);
    }

    @Override
    public View createView(final Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.life, null);
        msgText = view.findViewById(R.id.left_msg_tv);
        ratingLayout = view.findViewById(R.id.left_rating_layout);
        // The rating bar is looked up inside ratingLayout, so it has to be a descendant of that
        // layout in the inflated row.
        ratingBar = ratingLayout.findViewById(R.id.left_time_ratingBar);
        timeText = view.findViewById(R.id.left_time_ratingTx);
        leftImage = view.findViewById(R.id.left_msg_iv);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both dialogs inflate the same dialog_rating_bar layout: the preview uses its
                // large_image view and the rating dialog uses its dialog_time_ratingBar.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_bar, null);
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                ImageView largeImage = dialogView.findViewById(R.id.large_image);
                Glide.with(context).load(((ReplyModel.ReplyItem)item).content).into(largeImage);
                dialog.setView(dialogView);
                // The window background is made transparent so that only the enlarged image is
                // seen around the dialog content.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                // Tapping the enlarged image cancels the dialog, which is the way this preview
                // closes.
                largeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        });
        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_bar, null);
                RatingBar dialogRatingBar = dialogView.findViewById(R.id.dialog_time_ratingBar);
                dialogRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, final float ratingFloat, boolean fromUser) {
                        ReportService reportService = new ReportService((Activity) context);
                        String msgId = "" + ((ReplyModel.ReplyItem)item).id;
                        // The float rating is truncated toward zero, so 3.5 stars is sent as 3 and
                        // also stored as 3.
                        int rating = (int) ratingFloat;
                        if (!TextUtils.isEmpty(msgId)) {
                            // The refresh runs first, and ReportSender receives its result along
                            // with the service, the rating and the message id; for id 42 the
                            // message id is "42".
                            new RefreshRequest(reportService.activity).refresh().resultCallback = new ReportSender(reportService, rating, msgId);
                        }
                        // The service's callback is assigned after the refresh has been started,
                        // and on any result it writes the rating back to the item.
                        reportService.resultCallback = new BaseRequest.ResultCallback() {
                            @Override
                            public void onResult(Object res) {
                                ((ReplyModel.ReplyItem)item).rating = (int)ratingFloat;
                                // Notifying the adapter leads to bind, which pushes the stored
                                // rating into the row's rating bar.
                                adapter.notifyDataSetChanged();
                            }
                        };
                    }
                });

                dialog.setView(dialogView);
                dialog.show();
            }
        });



        return view;
    }

    @Override
    public void bind(Object item, int position) {
        ReplyModel.ReplyItem replyItem = (ReplyModel.ReplyItem) item;
        // type is dereferenced, so it must not be null. A match with the decrypted constant shows
        // text; every other type is treated as image content and loaded by Glide.
        if(replyItem.type.equals(decrypt(""))){
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(replyItem.content);
            leftImage.setVisibility(View.GONE);
        }else{
            leftImage.setVisibility(View.VISIBLE);
            msgText.setVisibility(View.GONE);
            Glide.with(context).load(replyItem.content).into(leftImage);
        }
        // The item's int rating is shown directly, so a rating of 0 shows an empty bar.
        ratingBar.setRating(replyItem.rating);
        timeText.setText(replyItem.time);
    }
}
