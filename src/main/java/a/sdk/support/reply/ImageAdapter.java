/*
 * Binds a list of strings to PhotoItemView cells: each bind stores the string in the holder, lets
 * the holder show it and wires a click that reports the cell's position to itemListener.
 */
package a.sdk.support.reply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.reply.adapter.PhotoItemView;

/**
 * The photo grid of the feedback form: one cell a picked photo, an empty item the add cell.
 */
public class ImageAdapter extends RecyclerView.Adapter<PhotoItemView> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    public List<String> items;
    public OnItemClickListener itemListener;

    public ImageAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PhotoItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoItemView(context, parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(final PhotoItemView holder, int position) {
        String item = items.get(position);
        holder.item = item;
        holder.bind(item, position);
        // The position is read at click time, so it is current even after items moved, or
        // NO_POSITION (-1) for a holder already removed; itemListener is checked then too, so it
        // may be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
