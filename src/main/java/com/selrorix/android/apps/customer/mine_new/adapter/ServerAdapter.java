/*
 * Shows recommended service items as image tiles in a RecyclerView and routes a tapped tile to its
 * deep link. Each bind loads the item's img through the shared ImageLoader and sets a click
 * listener that captures that item. A tap first records a fixed analytics event through
 * MobclickAgent and then gives the item's action to DeepLinkRouter. Unlike RecommendAdapter, this
 * adapter works with any Context. It reads the caller's list directly for both the count and the
 * data.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.mine_new.bean.TotalBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerHolder>{
    private Context context;
    private final LayoutInflater inflater;
    private final ImageLoader instance;
    /**
     * The empty default is always replaced by the constructor argument, so getItemCount fails if a
     * null list is passed.
     */
    private List<TotalBean.RecommendedBean.DataSetBean> mDatas=new ArrayList<>();
    public ServerAdapter(Context context,  List<TotalBean.RecommendedBean.DataSetBean> mDatas) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.mDatas=mDatas;
        // The singleton must already be initialised before the first displayImage call.
        instance = ImageLoader.getInstance();
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_rv_server, parent, false);
        return new ServerHolder(inflate);

    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {
        final  TotalBean.RecommendedBean.DataSetBean data=mDatas.get(position);
        instance.displayImage(data.img,holder.imageServer);
        // The listener is replaced on each bind, so a reused holder opens its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before routing, under a fixed event id, using
                // the adapter's context.
                MobclickAgent.onEvent(context,"click15");
                DeepLinkRouter.getInstance(context).handleUri(data.action);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * The holder is an inner class, so it keeps a reference to its adapter, and ButterKnife binds
     * its image in the constructor.
     */
    class ServerHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.image_server)
        ImageView imageServer;
        public ServerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
