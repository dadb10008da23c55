/*
 * Shows an outgoing message either as text or as an image loaded with Glide. Tapping the image
 * opens a preview through an ImagePreviewListener built from this view and the image content.
 */
package app.reply.adapter;

import static app.text.StringDecryptor.decrypt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import a.sdk.support.reply.model.ReplyModel;
import a.sdk.support.reply.upload.BaseItemView;
import a.sdk.support.reply.upload.ItemViewAdapter;

import com.telsalin.sdk.R;

import com.bumptech.glide.Glide;

public class RightMessageView extends BaseItemView {
    public TextView msgText;
    public ImageView rightImage;
    public RightMessageView(Context context, ViewGroup parent, ItemViewAdapter adapter, int position, Object item) {
        super(context, parent, adapter, position, item);
    }

    @Override
    public View createView(final Context context, ViewGroup parent) {
        // No listeners are set here; the image click is attached in bind because it depends on
        // each item's content.
        View view = LayoutInflater.from(context).inflate(R.layout.right, null);
        rightImage = view.findViewById(R.id.right_msg_iv);
        msgText = view.findViewById(R.id.right_msg_tv);

        return view;
    }

    @Override
    public void bind(Object item, int position) {
        ReplyModel.ReplyItem replyItem = (ReplyModel.ReplyItem) item;
        // A type equal to the decrypted constant is shown as text, and any other type is loaded as
        // image content.
        if(replyItem.type.equals(decrypt("BhkdCQ46BhMA"))){
            msgText.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            msgText.setText(replyItem.content);
        }else{
            rightImage.setVisibility(View.VISIBLE);
            msgText.setVisibility(View.GONE);
            Glide.with(context).load(replyItem.content).into(rightImage);
            // A new listener replaces the old one on each bind, so a recycled row previews its
            // current image rather than an earlier one.
            rightImage.setOnClickListener(new ImagePreviewListener(this, replyItem.content));
        }

    }
}
