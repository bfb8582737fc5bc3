/*
 * Feeds one review's conversation entries to an expandable list as a single group whose children
 * are the entries in list order. The owner fills the live list from getConversations() before
 * setting the adapter, since no method here adds data or notifies changes. Group rows are only
 * inflated and cached with their holder. Child rows are reused through the ItemHolder stored in
 * the view tag, then their text is set from the entry at the child position.
 */
package com.selrorix.android.apps.customer.serviceproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemComment;

import java.util.ArrayList;
import java.util.List;

public class CommentCotentAdapter extends BaseExpandableListAdapter{
    /**
     * Returned directly by getConversations(), so callers mutate this same list; it starts empty,
     * giving zero children.
     */
    private List<ServiceItemComment.ReivewsBean.ConversationBean> conversations = new ArrayList<>();

    public List<ServiceItemComment.ReivewsBean.ConversationBean> getConversations() {
        return conversations;
    }

    private Context context;
    public CommentCotentAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // Fixed at one group regardless of the data, so every group index the list asks about
        // means that single group.
        return 1;
    }

    @Override
    public int getChildrenCount(int i) {
        return conversations.size();
    }

    @Override
    public Object getGroup(int i) {
        return conversations;
    }

    @Override
    public Object getChild(int i, int i1) {
        // Only the child index is used; with one group the group index is always 0 here.
        return conversations.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just the positions from getGroupId and getChildId, so they stay stable only
        // while the list is unchanged.
        return true;
    }



    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder groupHolder;
        if(view == null) {
            // A new row is inflated only when none is recycled; its holder is kept in the tag so
            // later calls skip the view lookups.
            view = LayoutInflater.from(context).inflate(R.layout.activity_comment_group, null);
            groupHolder = new GroupHolder(view);
            view.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupHolder)view.getTag();
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ItemHolder itemHolder;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_product_comment_content,null);
            itemHolder = new ItemHolder(view);
            view.setTag(itemHolder);
        }
        else {
            itemHolder = (ItemHolder)view.getTag();
        }
        ServiceItemComment.ReivewsBean.ConversationBean conversationBean = conversations.get(i1);
        // When the entry's flag is 1 the text is the nickname, a fixed label and the content
        // joined; any other value shows the content alone, e.g. a flag of 0 shows just the
        // message.
        if(conversationBean.getFrom_selrorix() == 1) {
            itemHolder.userComment.setText(conversations.get(i1).getNick_name()+"回复:"+conversations.get(i1).getContent());
        }
        else{
            itemHolder.userComment.setText(conversations.get(i1).getContent());
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Holds the group row's container, bound by ButterKnife from the ll_comment id.
     */
    static class GroupHolder {
        @Bind(R.id.ll_comment)
        LinearLayout llComments;
        GroupHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    static class ItemHolder{
        @Bind(R.id.user_comment)
        TextView userComment;
        @Bind(R.id.ll_root)
        LinearLayout llRoot;
        ItemHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
