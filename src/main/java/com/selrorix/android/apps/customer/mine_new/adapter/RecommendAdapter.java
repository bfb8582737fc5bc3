/*
 * Shows recommended items as image tiles in a RecyclerView inside OnlineBookingActivity.
 * onCreateViewHolder inflates a tile and binds its image view. onBindViewHolder loads the item's
 * img through the shared ImageLoader and sets a listener. When a tile is tapped, the listener
 * first calls the activity's cancleTask and then passes the item's action to DeepLinkRouter. The
 * adapter reads the list it was given directly for both the item count and the item data.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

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
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ServerHolder> {
    /**
     * Typed as OnlineBookingActivity rather than Context because the tap handler calls its
     * cancleTask.
     */
    private OnlineBookingActivity context;
    private final LayoutInflater inflater;
    private final ImageLoader instance;
    /**
     * The empty default is replaced by the constructor argument, so a null list passed in makes
     * getItemCount throw.
     */
    private List<TotalBean.RecommendedBean.DataSetBean> mDatas = new ArrayList<>();

    public RecommendAdapter(OnlineBookingActivity context, List<TotalBean.RecommendedBean.DataSetBean> mDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        // ImageLoader.getInstance returns a process-wide singleton. It must be initialised with a
        // configuration before displayImage is called.
        instance = ImageLoader.getInstance();
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_rv_server, parent, false);
        return new ServerHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {
        final TotalBean.RecommendedBean.DataSetBean data = mDatas.get(position);
        instance.displayImage(data.img, holder.imageServer);
        // The listener is set on every bind and captures the current item, so a recycled tile
        // routes to the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancleTask runs before the deep link is handled.
                context.cancleTask();
                DeepLinkRouter.getInstance(context).handleUri(data.action);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The holder is an inner class, so each holder keeps a reference to its adapter.
     */
    class ServerHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_server)
        ImageView imageServer;

        public ServerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
