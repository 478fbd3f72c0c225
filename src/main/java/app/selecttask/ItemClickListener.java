/*
 * Forwards a view's click to a settings row holder. index records which of the row's three tap
 * targets the listener was made for, and each of the three indices ends in the same onClick call
 * on the holder.
 */
package app.selecttask;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final int index;
    public final Object holder;

    @Override
     public final void onClick(View it) {
        // Indices 0 to 2 all reach the holder's onClick with the tapped view, so the view, not the
        // index, tells the targets apart. Any other index throws a NullPointerException.
        switch (this.index) {
            case 0:
                SettingsAdapter.SettingViewHolder viewHolder1 = (SettingsAdapter.SettingViewHolder)this.holder;
                viewHolder1.onClick(it);
                break;
            case 1:
                SettingsAdapter.SettingViewHolder viewHolder2 = (SettingsAdapter.SettingViewHolder)this.holder;
                viewHolder2.onClick(it);
                break;
            case 2:
                SettingsAdapter.SettingViewHolder viewHolder3 = (SettingsAdapter.SettingViewHolder)this.holder;
                viewHolder3.onClick(it);
                break;
            default:
                throw null;
        }

    }

    public ItemClickListener(int index, Object holder) {
        this.index = index;
        this.holder = holder;
    }
}
