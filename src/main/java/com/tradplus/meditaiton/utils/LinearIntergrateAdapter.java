/*
 * Fills a RecyclerView with one row per IntergrateBean, showing the network name and the state of
 * its SDK and adapter. Which texts appear depends on the hasNW and hasTP flags. When both are
 * found the row shows the two version codes; when only one is found it shows a "Found" label and a
 * red "Missing" label. Tapping a row's info layout passes the row position to the
 * OnItemClickListener given to the constructor. NetworkViewHolder looks up the row's views once
 * when a row is inflated.
 */
package com.tradplus.meditaiton.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.meditaiton.tools.R;

import java.util.List;

public class LinearIntergrateAdapter extends RecyclerView.Adapter<LinearIntergrateAdapter.NetworkViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private List<IntegrateUtils.IntergrateBean> mIntergrateBean;


    public LinearIntergrateAdapter(Context context, List<IntegrateUtils.IntergrateBean> mIntergrateBean, OnItemClickListener listener) {
        this.context = context;
        this.mIntergrateBean = mIntergrateBean;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mIntergrateBean.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NetworkViewHolder holder, @SuppressLint("RecyclerView") int position) {

        IntegrateUtils.IntergrateBean intergrateBean = mIntergrateBean.get(position);
        boolean hasNW = intergrateBean.isHasNW();
        boolean hasTP = intergrateBean.isHasTP();
        String name = intergrateBean.getNwName();
        String adapterCode = intergrateBean.getAdapterCode();
        String networkCode = intergrateBean.getNetworkCode();

        NetworkViewHolder.getNetworkNameView(holder).setText(name);
        // A reused row still holds its last bind, so the views the branches below set are cleared
        // first, in the name's colour.
        NetworkViewHolder.getNetworkVersionView(holder).setText("");
        NetworkViewHolder.getAdapterVersionView(holder).setText("");
        NetworkViewHolder.getSdkNameView(holder).setText("");
        NetworkViewHolder.getAdapterNameView(holder).setText("");
        NetworkViewHolder.getSdkNameView(holder).setTextColor(NetworkViewHolder.getNetworkNameView(holder).getTextColors());
        NetworkViewHolder.getAdapterNameView(holder).setTextColor(NetworkViewHolder.getNetworkNameView(holder).getTextColors());
        // There are four cases. With both flags true, only the two version texts are filled. With
        // only hasNW, the SDK label reads "SDK Found" and the adapter label reads "Missing
        // Adapter" in red. With only hasTP, the reverse applies. With neither, all four texts stay
        // blank and only the name shows.
        if(hasNW&&hasTP){
            NetworkViewHolder.getNetworkVersionView(holder).setText(networkCode);
            NetworkViewHolder.getAdapterVersionView(holder).setText(adapterCode);
        }else if(hasNW){
            NetworkViewHolder.getSdkNameView(holder).setText("SDK Found");
            NetworkViewHolder.getAdapterNameView(holder).setText("Missing Adapter");
            NetworkViewHolder.getAdapterNameView(holder).setTextColor(Color.RED);
        }else if(hasTP){
            NetworkViewHolder.getAdapterNameView(holder).setText("Adapter Found");
            NetworkViewHolder.getSdkNameView(holder).setText("Missing SDK");
            NetworkViewHolder.getSdkNameView(holder).setTextColor(Color.RED);
        }

        // The position captured at bind time is what gets reported, which is why the lint warning
        // on position is suppressed. If rows move without a rebind, the reported index can be
        // stale. The listener is called without a null check.
        NetworkViewHolder.getNetworkInfoLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
    }

    @NonNull
    @Override
    public NetworkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed to get the correct layout params, with attachToRoot false because
        // RecyclerView attaches rows itself.
        return new NetworkViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_network,viewGroup,false));
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Holds the row's views, found once by id so binding does not search the tree again.
     */
    public static class NetworkViewHolder extends RecyclerView.ViewHolder {

        public TextView networkNameView;
        public TextView networkVersionView;
        public TextView adapterVersionView;
        public TextView sdkNameView;
        public TextView adapterNameView;
        public LinearLayout networkInfoLayout;


        public NetworkViewHolder(@NonNull View itemView) {
            super(itemView);
            networkNameView = itemView.findViewById(R.id.network);
            sdkNameView = itemView.findViewById(R.id.tv_sdk);
            networkVersionView = itemView.findViewById(R.id.tv_network_version);
            adapterNameView = itemView.findViewById(R.id.tv_adapter);
            adapterVersionView = itemView.findViewById(R.id.tv_adapter_version);
            networkInfoLayout = itemView.findViewById(R.id.ll_network_info);

        }

        /**
         * The static getters only return the public fields of the given holder.
         */
        public static TextView getNetworkNameView(NetworkViewHolder instance) {
            return instance.networkNameView;
        }

        public static TextView getNetworkVersionView(NetworkViewHolder instance) {
            return instance.networkVersionView;
        }

        public static TextView getAdapterVersionView(NetworkViewHolder instance) {
            return instance.adapterVersionView;
        }

        public static TextView getSdkNameView(NetworkViewHolder instance) {
            return instance.sdkNameView;
        }

        public static TextView getAdapterNameView(NetworkViewHolder instance) {
            return instance.adapterNameView;
        }

        public static LinearLayout getNetworkInfoLayout(NetworkViewHolder instance) {
            return instance.networkInfoLayout;
        }


    }




}
