/*
 * Base of RecyclerView holders that inflate their own layout unattached, keep the context and
 * owning ImageAdapter, and let subclasses find views once and fill them per item.
 */
package a.sdk.support.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A cell of the photo grid: inflates its layout, initView finds its views, bind shows an item.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final ImageAdapter adapter;
    public Object item;

    /**
     * initView runs here, before a subclass's field initializers and constructor body, so it must
     * not rely on fields the subclass sets there.
     */
    public BaseViewHolder(Context context, ViewGroup parent, ImageAdapter adapter, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        this.adapter = adapter;
        initView(itemView);
    }

    public abstract void initView(View view);

    public abstract void bind(Object item, int position);
}
