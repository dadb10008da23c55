/*
 * Base of ListView rows used by ItemViewAdapter: the view is made once in the constructor and
 * kept, and bind refills it per item.
 */
package a.sdk.support.reply.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of an ItemViewAdapter: createView makes its view once, bind shows an item in it.
 */
public abstract class BaseItemView {
    public final Context context;
    public final ItemViewAdapter adapter;
    public Object item;
    public final View view;

    /**
     * createView runs before the subclass's field initializers and constructor body, so it can't
     * use fields the subclass sets.
     */
    public BaseItemView(Context context, ViewGroup parent, ItemViewAdapter adapter, int position, Object item) {
        this.context = context;
        this.adapter = adapter;
        this.item = item;
        this.view = createView(context, parent);
    }

    public abstract View createView(Context context, ViewGroup parent);

    public abstract void bind(Object item, int position);
}
