/*
 * Handles a pick from the host fragment's options popup. The picked entry's getRes1() value is
 * matched against string resource ids, either to open the administrator portal in a browser or to
 * start one of four activities. The popup is then dismissed whether or not anything matched.
 */
package app.selecttask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;
import au.com.dortelio.ui.mystats.MyStatsActivity;
import au.com.dortelio.ui.staffnews.StaffNewsActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    public final SelectTaskFragment host;
    /**
     * Raw list indexed by the popup position, so it must stay in the same order as the popup's
     * adapter.
     */
    public final List items;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Intent intent;
        switch (((SettingEntity) this.items.get(pos)).getRes1()) {
            case R.string.administrator_portal:
                 // ACTION_VIEW on a web URI lets the system choose an app to show the page.
                 Uri uri = Uri.parse("https://portal.example/login.aspx");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                this.host.startActivity(intent);
                break;
            case R.string.early_years_news:
                 intent = new Intent(host.getBaseActivity(),
                        StaffNewsActivity.class);
                this.host.startActivity(intent);
                break;
            case R.string.my_document:
                 intent = new Intent(
                        host.getBaseActivity(),
                        DocumentActivity.class);
                intent.putExtra("intent_document_staff", 1);
                this.host.startActivity(intent);
                break;
            case R.string.my_employee_details:
                 intent = new Intent(this.host.getBaseActivity(),
                        EmployeeDetailsActivity.class);
                this.host.startActivity(intent);
                break;
            case R.string.my_stats:
                 // Unlike the other cases, this one starts the activity from the activity context
                 // rather than the fragment. As the last case, it needs no break.
                 Context context = this.host.getBaseActivity();
                context.startActivity(new Intent(context, MyStatsActivity.class));
        }

        // Reached for every position, including ids that match no case. mOptionPopup must be set
        // by then; otherwise the guard throws UninitializedPropertyAccessException and the popup
        // stays open.
        ListPopupWindow optionPopup = this.host.mOptionPopup;
        if (optionPopup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOptionPopup");
            throw null;
        }
        optionPopup.dismiss();
    }

    public SettingsItemClickListener(@NotNull SelectTaskFragment host, @NotNull List items) {
        super();
        this.host = host;
        this.items = items;
    }
}
