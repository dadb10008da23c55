/*
 * ItemViewAdapter over IssueItem that builds one IssueItemView for each item. createView passes
 * this adapter and the position to the view along with the item.
 */
package app.sdk.core.feedback.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import a.sdk.support.reply.model.IssueItem;
import a.sdk.support.reply.upload.BaseItemView;
import a.sdk.support.reply.upload.ItemViewAdapter;
import app.reply.adapter.IssueItemView;

/**
 * The list of the player's issues.
 */
public class IssuesAdapter extends ItemViewAdapter<IssueItem> {

    public IssuesAdapter(Context context, List<IssueItem> items) {
        super(context, items);
    }

    @Override
    public BaseItemView createView(Context context, ViewGroup parent, IssueItem item, int position, int viewType) {
        return new IssueItemView(context, parent, this, position, item);
    }
}
