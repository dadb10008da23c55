package app.reply.adapter;

import static app.text.StringDecryptor.decrypt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import a.sdk.support.reply.BaseViewHolder;
import a.sdk.support.reply.ImageAdapter;

import com.telsalin.sdk.R;

import java.util.UUID;

import a.b.a.m.k;

public class PhotoItemView extends BaseViewHolder {
    public ImageView photoView,deleteView;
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
                adapter.items.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bind(Object item, int position) {

        if(TextUtils.isEmpty(item.toString())) {
            a.b.a.h requestManager = k.e.a(context);
            Integer resourceId = R.drawable.icon_add_photo;
            a.b.a.b requestBuilder = requestManager.a(Integer.class);
            Context appContext = requestManager.a_4;
            // signature key cached per package, derived from the version code
            String packageName = appContext.getPackageName();
            a.b.a.l.c key = a.b.a.q.a_2.a.get(packageName);
            if (key == null) {
                PackageInfo info = null;
                try {
                    info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String version = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
                a.b.a.l.c newKey = new a.b.a.q.c(version);
                key = a.b.a.q.a_2.a.putIfAbsent(packageName, newKey);
                if (key == null) {
                    key = newKey;
                }
            }
            requestBuilder.h_2 = key;
            requestBuilder.g_2 = resourceId;
            requestBuilder.i = true;
            requestBuilder.a(photoView);
            deleteView.setVisibility(View.GONE);
        }else{
            deleteView.setVisibility(View.VISIBLE);
            if(item.toString().contains(decrypt(""))){
                a.b.a.h requestManager = k.e.a(context);
                Uri uri = Uri.parse((String)item);
                a.b.a.b requestBuilder = requestManager.a(Uri.class);
                requestBuilder.g_2 = uri;
                requestBuilder.i = true;
                requestBuilder.a(photoView);

            }else {
                photoView.setImageURI(Uri.parse((String)item));
            }

        }
    }
}
