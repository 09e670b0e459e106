/*
 * Fills a RecyclerView with one row per waterfall entry from a ConfigResponse, showing the entry's
 * name and its config's placement id. Tapping a row passes its position to the OnItemClickListener
 * given to the constructor. AdViewHolder looks up the row's three views once per inflated row.
 */
package com.tradplus.meditaiton.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.meditaiton.tools.R;

import java.util.List;

public class LinearViewAdAdapter extends RecyclerView.Adapter<LinearViewAdAdapter.AdViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private List<ConfigResponse.WaterfallBean> waterfallBeans;
    public LinearViewAdAdapter(Context context,List<ConfigResponse.WaterfallBean> waterfallBeans,OnItemClickListener listener){
        this.context = context;
        this.waterfallBeans = waterfallBeans;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows and onBindViewHolder
        // is never called.
        if(waterfallBeans!=null){
            return waterfallBeans.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, @SuppressLint("RecyclerView") int position) {

        AdViewHolder.getNameView(holder).setText(waterfallBeans.get(position).getName());
        // Each entry's getConfigBean must be non-null, because the placement id is read from it
        // without a check.
        AdViewHolder.getNetworkIdView(holder).setText(waterfallBeans.get(position).getConfigBean().getPlacementId());
        AdViewHolder.getAdLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, which can be stale if the list
                // changes without a rebind.
                listener.onClick(position);
            }
        });
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView adds
        // rows itself.
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_ad_info_item,viewGroup,false));
    }

/**
 * Receives the adapter position of the tapped row, which indexes the list passed to the
 * constructor.
 */
public interface OnItemClickListener {
    void onClick(int position);
}
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView networkIdView;
        public LinearLayout adLayout;
        /**
         * Finds the name text, the placement-id text and the clickable row layout once, when the
         * row is created.
         */
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.network_name);
            networkIdView = itemView.findViewById(R.id.tv_network_id);
            adLayout = itemView.findViewById(R.id.ll_network_ad);

        }
        public static TextView getNameView(AdViewHolder holder) {return holder.nameView;}
        public static TextView getNetworkIdView(AdViewHolder holder) {return holder.networkIdView;}
        public static LinearLayout getAdLayout(AdViewHolder holder) {return holder.adLayout;}

    }

}
