/*
 * Click handler that opens a dialog showing the image at content enlarged. Each click inflates a
 * new view, loads the image into it with Glide and shows the dialog; a tap on the large image
 * cancels that dialog.
 */
package app.reply.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.telsalin.sdk.R;

/**
 * Shows the picture of the player's reply large, in a dialog that a tap on it closes.
 */
public class ImagePreviewListener implements View.OnClickListener {
    public final RightMessageView view;
    public final String content;

    public ImagePreviewListener(RightMessageView view, String content) {
        this.view = view;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // Inflated with a null parent because the dialog supplies the window; the layout must
        // contain a view with the id large_image.
        View dialogView = LayoutInflater.from(view.context).inflate(R.layout.dialog_rating_bar, null);
        final AlertDialog dialog = new AlertDialog.Builder(view.context).create();
        ImageView largeImage = dialogView.findViewById(R.id.large_image);
        // Glide loads asynchronously, so the dialog may appear before the picture does.
        Glide.with(view.context).load(content).into(largeImage);
        dialog.setView(dialogView);
        dialog.show();
        // The close listener captures this one dialog, so each tap closes only its own preview.
        largeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
