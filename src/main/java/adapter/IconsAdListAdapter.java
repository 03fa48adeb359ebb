/*
 * Binds a list of ad items into RecyclerView cells, each showing the item's icon from the ad file
 * cache under one frame picture that every cell shares, and reports a tap on a cell through
 * OnItemClick. An icon's cache file is found by the type, the ad id and the item's icon name, so
 * all three must match the ones the files were cached under. The list is kept as the reference
 * passed in, so later changes to it need the adapter's notify calls.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xiaomi.ggsdk.R;

import model.AdItem;

import java.io.File;
import java.util.List;

import util.AdFileCache;

/**
 * The cells of the icons ad: each item's cached icon under the shared frame.
 */
public class IconsAdListAdapter extends RecyclerView.Adapter<IconsAdListAdapter.ViewHolder> {
    public interface OnItemClick {
        void onItemClick(AdItem item);
    }

    private final Context mContext;
    private final List<AdItem> mItems;
    private final String mType;
    private final String mAdId;
    private final File mFrameFile;
    private final OnItemClick mOnItemClick;

    public IconsAdListAdapter(Context context, List<AdItem> items, String type, String adId, File frameFile,
                              OnItemClick onItemClick) {
        mContext = context;
        mItems = items;
        mType = type;
        mAdId = adId;
        mFrameFile = frameFile;
        mOnItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mi_gg_icons_ad_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdItem item = mItems.get(position);
        // The cache file is looked up again on each bind, and Glide replaces any request still
        // pending on this ImageView, so a recycled cell shows the new item's icon.
        Glide.with(mContext).load(AdFileCache.getCacheFile(mContext, mType, mAdId, item.iconName)).into(holder.iconView);
        Glide.with(mContext).load(mFrameFile).into(holder.frameView);
        // The listener is set on every bind so that a recycled cell reports its current item;
        // mOnItemClick must not be null, or a tap throws.
        holder.itemView.setOnClickListener(v -> mOnItemClick.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final ImageView frameView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            frameView = itemView.findViewById(R.id.frame_view);
        }
    }
}
