// Small stand-in for the MaterialScrollBar library, which is not served.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The bubble beside the scroll bar naming the row at the top of the list. */
public abstract class Indicator extends TextView {

    public Indicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        setMinWidth(size);
        setMinHeight(size);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(22);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(Color.DKGRAY);
        setBackground(bubble);
    }

    /** The text for the row at adapter position {@code position}. */
    protected abstract String getTextElement(int position, RecyclerView.Adapter<?> adapter);

    void update(int position, RecyclerView.Adapter<?> adapter) {
        setText(adapter == null || position < 0 || position >= adapter.getItemCount()
                ? "" : getTextElement(position, adapter));
    }
}
