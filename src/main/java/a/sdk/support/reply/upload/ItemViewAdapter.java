/*
 * BaseAdapter over a list of T that recycles rows through a BaseItemView kept in each view's tag:
 * getView makes a row only when ListView offers none to reuse, then always rebinds the current
 * item.
 */
package a.sdk.support.reply.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter whose rows are BaseItemViews, made by createView for the row's view type.
 */
public abstract class ItemViewAdapter<T> extends BaseAdapter {
    public final Context context;
    public List<T> items;

    public ItemViewAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract BaseItemView createView(Context context, ViewGroup parent, T item, int position, int viewType);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    /**
     * A reused convertView is taken to carry a BaseItemView tag of the right kind; with
     * BaseAdapter's default single view type, createView always gets viewType 0.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        BaseItemView itemView;
        if (convertView == null) {
            itemView = createView(context, parent, item, position, getItemViewType(position));
            convertView = itemView.view;
            convertView.setTag(itemView);
        } else {
            itemView = (BaseItemView) convertView.getTag();
        }
        itemView.item = item;
        itemView.bind(item, position);
        return convertView;
    }
}
