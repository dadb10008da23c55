/*
 * Chooses, for each reply item, between the incoming row view and the outgoing row view.
 * getItemViewType maps the item's type string to 0 or 1. createView builds LeftMessageView for 0
 * and RightMessageView for any other value, and getViewTypeCount reports 2 to match.
 */
package app.reply.adapter;

import static app.text.StringDecryptor.decrypt;

import android.content.Context;
import android.view.ViewGroup;

import a.sdk.support.reply.model.ReplyModel;
import a.sdk.support.reply.upload.BaseItemView;
import a.sdk.support.reply.upload.ItemViewAdapter;

import java.util.List;

public  class ReplyAdapter extends ItemViewAdapter{
    public ReplyAdapter(Context context, List items) {
        super(context, items);
    }
    @Override
    public BaseItemView createView(Context context, ViewGroup parent, Object item, int position,int viewType){

        // viewType comes from getItemViewType below, so only 0 gets the left view and 1 gets the
        // right view.
        if(viewType == 0){
            return new LeftMessageView(context, parent, this, position,item);
        }else{
            return new RightMessageView(context, parent, this, position,item);
        }

    }
    @Override
    public int getViewTypeCount() {
        // This count has to cover both values, 0 and 1, returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Types matching the first or third constant go left. The second constant and every
        // unmatched type go right, and a null type throws on equals.
        if(((ReplyModel.ReplyItem)items.get(position)).type.equals(decrypt(""))){
            return 0;
        }else if(((ReplyModel.ReplyItem)items.get(position)).type.equals(decrypt(""))){
            return 1;
        }else if(((ReplyModel.ReplyItem)items.get(position)).type.equals(decrypt(""))){
            return 0;
        } else{
            return 1;
        }

    }
}
