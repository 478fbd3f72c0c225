// Small stand-in for the MaterialScrollBar library, which is not served.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** Shows the letter that an {@link INameableAdapter} gives the top row. */
public class AlphabetIndicator extends Indicator {

    public AlphabetIndicator(Context context) {
        super(context);
    }

    @Override
    protected String getTextElement(int position, RecyclerView.Adapter<?> adapter) {
        if (!(adapter instanceof INameableAdapter)) {
            return "";
        }
        Character character = ((INameableAdapter) adapter).getCharacterForElement(position);
        return character == null ? "" : String.valueOf(character);
    }
}
