/*
 * Shows the staff reflections screen: the base activity inflates the layout id returned here, then
 * setupViews titles the toolbar and adds a StaffReflectionsFragment through addFragment with false
 * as its second argument.
 */
package au.com.dortelio.ui.reflections.staffreflections;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.main.core.ui.reflections.staff.StaffReflectionsFragment;

import java.util.HashMap;

public final class StaffReflectionsActivity extends BaseActivity {

    public HashMap<Integer, View> viewCache;

    /**
     * The cache is created lazily and each id is looked up once. A null result is stored too, but
     * get then returns null again, so an id the layout lacks is looked up on every call.
     */
    @Override
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_reflections;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        ((TextView) this.findCachedView(R.id.toolbar_txt_title)).setText(R.string.staff_reflections);
        this.addFragment(new StaffReflectionsFragment(), false);
    }
}
