/*
 * Shows one entry of a photo-picking grid, where an empty string stands for the add-photo slot and
 * any other string is an image URI. The delete icon removes this entry from the adapter's list and
 * redraws. The icon is hidden on the add slot, so that slot can't be deleted.
 */
package app.reply.adapter;

import static app.text.StringDecryptor.decrypt;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import a.sdk.support.reply.BaseViewHolder;
import a.sdk.support.reply.ImageAdapter;

import com.telsalin.sdk.R;

import com.bumptech.glide.Glide;

public class PhotoItemView extends BaseViewHolder {
    public ImageView photoView,deleteView;
    /**
     * The layout id goes to the base holder, which inflates the layout; position is not used here.
     */
    public PhotoItemView(Context context, ViewGroup parent, ImageAdapter adapter,int position) {
        super(context, parent, adapter, R.layout.recycler_item_add_photo);
    }

    @Override
    public void initView(View view){
        photoView = view.findViewById(R.id.iv);
        deleteView = view.findViewById(R.id.del_iv);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is matched by its string value in the shared list, and the notify call
                // then redraws the grid without it.
                adapter.items.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bind(Object item, int position) {

        // toString() is called on the item, so the item must be non-null. An empty entry shows the
        // add-photo drawable instead of a picture.
        if(TextUtils.isEmpty(item.toString())) {
            Glide.with(context).load(R.drawable.icon_add_photo).into(photoView);
            deleteView.setVisibility(View.GONE);
        }else{
            deleteView.setVisibility(View.VISIBLE);
            // URIs containing the decrypted marker are loaded through Glide; all other URIs are
            // set directly on the ImageView.
            if(item.toString().contains(decrypt(""))){
                Uri uri = Uri.parse((String)item);
                Glide.with(context).load(uri).into(photoView);

            }else {
                photoView.setImageURI(Uri.parse((String)item));
            }

        }
    }
}
