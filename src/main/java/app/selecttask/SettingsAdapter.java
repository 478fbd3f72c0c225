/*
 * Binds a list of setting entries to recycled rows, each with a label and up to three icons. Taps
 * on a row or on its second or third icon become one item-click callback that carries the tapped
 * entry and view. The holder inflates and wires its views once; binding only sets text, images and
 * visibility.
 */
package app.selecttask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.entity.SettingEntity;

import app.core.common.ViewIds;
import app.base.adapter.BaseAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SettingsAdapter extends BaseAdapter {

    /**
     * Stores the context, items and callback in state inherited from BaseAdapter, which
     * onCreateViewHolder and the holder's onClick read back.
     */
    public SettingsAdapter(@NotNull Context ctx, List<? extends SettingEntity> list, @NotNull
    app.core.common.ui.widget.listener.ItemClickListener itemClick) {
        super();
        this.setContext(ctx);
        this.setItems(list);
        this.itemClickListener = itemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder settingViewHolder = (SettingViewHolder)holder;
        SettingEntity settingEntity = (SettingEntity)this.adapterItems.get(position);
        settingViewHolder.label.setText(settingEntity.getName());
        settingViewHolder.iconPrimary.setImageResource(settingEntity.getRes());
        // A zero resource id means no second icon. Setting GONE in the else branch matters because
        // a recycled holder keeps the visibility of the row it last showed: a row whose getRes1()
        // is 0, bound after one with a real id, would otherwise still show the old icon.
        if (settingEntity.getRes1() != 0) {
            settingViewHolder.iconSecondary.setImageResource(settingEntity.getRes1());
            settingViewHolder.iconSecondary.setVisibility(View.VISIBLE);
        } else {
            settingViewHolder.iconSecondary.setVisibility(View.GONE);
        }

        // The third icon follows the same rule, driven by getRes2().
        if (settingEntity.getRes2() != 0) {
            settingViewHolder.iconTertiary.setImageResource(settingEntity.getRes2());
            settingViewHolder.iconTertiary.setVisibility(View.VISIBLE);
        } else {
            settingViewHolder.iconTertiary.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // viewType is ignored, so every row uses one layout. It is inflated with attachToRoot
        // false so that RecyclerView can attach it itself.
        View view = inflater.inflate(R.layout.item_report_listing, parent, false);
        return new SettingViewHolder(view);
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconPrimary;
        public ImageView iconSecondary;
        public ImageView iconTertiary;
        public TextView label;

        public SettingViewHolder(@NotNull View itemView) {
            super(itemView);
            iconPrimary = itemView.findViewById(ViewIds.item_listing_imv_1);
            iconSecondary = itemView.findViewById(ViewIds.item_listing_imv_2);
            iconTertiary = itemView.findViewById(ViewIds.item_listing_imv_3);
            label = itemView.findViewById(ViewIds.item_listing_lb);
            // CustomClickTextView makes itself clickable; the row takes the taps on its label.
            label.setClickable(false);
            // The row container and the second and third icons each route to onClick below. Each
            // passes the tapped view, so the callback can tell which one was hit.
            itemView.findViewById(ViewIds.item_listing_ll).setOnClickListener(new ItemClickListener(0, this));
            itemView.findViewById(ViewIds.item_listing_imv_2).setOnClickListener(new ItemClickListener(1, this));
            itemView.findViewById(ViewIds.item_listing_imv_3).setOnClickListener(new ItemClickListener(2, this));
        }

         public final void onClick(@NotNull View view) {
            // The entry is read at the holder's current adapter position at click time, not at the
            // position it was bound with. The position argument passed on is always 0.
            SettingEntity item = (SettingEntity)SettingsAdapter.this.adapterItems.get(this.getAdapterPosition());
            if (SettingsAdapter.this.itemClickListener != null) {
                SettingsAdapter.this.itemClickListener.onItemClick(item, view, 0);
            }

        }
    }
}
