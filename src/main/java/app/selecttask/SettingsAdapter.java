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
import au.com.dortelio.ui.view.CustomClickTextView;

import app.core.common.ViewIds;
import app.base.adapter.BaseAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Binds SettingEntity rows into item_report_listing. Each row shows a label, a primary icon and up
 * to two optional icons.
 */
public final class SettingsAdapter extends BaseAdapter {

    public SettingsAdapter(@NotNull Context ctx, List<? extends SettingEntity> list, @NotNull
    app.core.common.ui.widget.listener.ItemClickListener itemClick) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        this.setContext(ctx);
        this.setItems(list);
        this.itemClickListener = itemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder settingViewHolder = (SettingViewHolder)holder;
        Intrinsics.checkNotNullParameter(settingViewHolder, "holder");
        Object object = this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(object, "adapterItems[position]");
        SettingEntity settingEntity = (SettingEntity)object;
        settingViewHolder.label.setText(settingEntity.getName());
        settingViewHolder.iconPrimary.setImageResource(settingEntity.getRes());
        // A resource id of 0 means no icon. Both branches set visibility because holders are
        // recycled, and a reused row would otherwise keep the previous item's icon. GONE also
        // frees the icon's space.
        if (settingEntity.getRes1() != 0) {
            settingViewHolder.iconSecondary.setImageResource(settingEntity.getRes1());
            settingViewHolder.iconSecondary.setVisibility(View.VISIBLE);
        } else {
            settingViewHolder.iconSecondary.setVisibility(View.GONE);
        }

        // The same rule applies to the third icon.
        if (settingEntity.getRes2() != 0) {
            settingViewHolder.iconTertiary.setImageResource(settingEntity.getRes2());
            settingViewHolder.iconTertiary.setVisibility(View.VISIBLE);
        } else {
            settingViewHolder.iconTertiary.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is still
        // passed so the layout params apply.
        View view = inflater.inflate(R.layout.item_report_listing, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SettingViewHolder(view);
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconPrimary;
        public ImageView iconSecondary;
        public ImageView iconTertiary;
        public TextView label;

        public SettingViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            ImageView view1 = (ImageView) itemView.findViewById(ViewIds.item_listing_imv_1);
            Intrinsics.checkNotNullExpressionValue(view1, "itemView.item_listing_imv_1");
            iconPrimary = view1;
            ImageView view2 = (ImageView) itemView.findViewById(ViewIds.item_listing_imv_2);
            Intrinsics.checkNotNullExpressionValue(view2, "itemView.item_listing_imv_2");
            iconSecondary = view2;
            ImageView view3 = (ImageView) itemView.findViewById(ViewIds.item_listing_imv_3);
            Intrinsics.checkNotNullExpressionValue(view3, "itemView.item_listing_imv_3");
            iconTertiary = view3;
            CustomClickTextView view4 = (CustomClickTextView) itemView.findViewById(ViewIds.item_listing_lb);
            Intrinsics.checkNotNullExpressionValue(view4, "itemView.item_listing_lb");
            label = view4;
            // CustomClickTextView makes itself clickable; the row takes the taps on its label.
            view4.setClickable(false);
            // There are three click targets: the whole row and the two optional icons. All of them
            // reach the same onClick, so the callback tells them apart by the clicked view.
            itemView.findViewById(ViewIds.item_listing_ll).setOnClickListener(new ItemClickListener(0, this));
            itemView.findViewById(ViewIds.item_listing_imv_2).setOnClickListener(new ItemClickListener(1, this));
            itemView.findViewById(ViewIds.item_listing_imv_3).setOnClickListener(new ItemClickListener(2, this));
        }

         public final void onClick(@NotNull View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // The position is read at click time rather than bind time, so it follows any moves
            // made since the row was bound.
            SettingEntity item = (SettingEntity)SettingsAdapter.this.adapterItems.get(this.getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
            if (SettingsAdapter.this.itemClickListener != null) {
                // The last argument is always 0, whichever target was clicked.
                SettingsAdapter.this.itemClickListener.onItemClick(item, view, 0);
            }

        }
    }
}
