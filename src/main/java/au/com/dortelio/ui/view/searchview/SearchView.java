/*
 * A search box built from an inflated text field and a clear button. The editor-action listener
 * reports searches. A text watcher shows the clear button whenever there is text, reports each
 * change and reports a cleared search the first time the box empties after a search. Two flags
 * share this state: searched marks that a search was reported, and silent lets clearSearch empty
 * the box without any callback. The clear button only empties the text, so it goes through the
 * same watcher path as typing.
 */
package au.com.dortelio.ui.view.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.search.SearchCallback;
import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.ui.view.CustomEditText;

/**
 * A search box: the keyboard's search action reports the text, every change is reported, and
 * clearing the text (by hand or with the clear button) after a search reports that the search was
 * cleared.
 */
public class SearchView extends LinearLayout {

    /**
     * The field is named searchView, but it is the text field inside this view.
     */
    private final CustomEditText searchView;
    private final ImageView clearButton;
    /**
     * This may be null; without a callback nothing is reported, and searched is never set.
     */
    private SearchCallback callback;
    /** Set while clearSearch() empties the box, so no callback runs for it. */
    private boolean silent;
    /** Set once a search is reported, so emptying the box reports a clear only after a search. */
    private boolean searched;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        searchView = findViewById(R.id.search_view_edt_search);
        clearButton = findViewById(R.id.search_view_imv_clear);
        clearButton.setVisibility(View.GONE);
        // Emptying the text here triggers the watcher, which reports the change and, after a
        // search, the clear.
        clearButton.setOnClickListener(v -> searchView.setText(""));
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter key counts only on its down event, so one press reports one search.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                // The action is consumed even without a callback, but searched stays false, so no
                // clear is reported later.
                if (callback != null) {
                    searched = true;
                    callback.onSearch(getSearchText());
                }
                return true;
            }
            return false;
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The clear button follows the text even while silent or without a callback.
                clearButton.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                // Callbacks are skipped while clearSearch runs, and when no callback is set.
                if (silent || callback == null) {
                    return;
                }
                callback.onTextChanged(text);
                // For example, after searching "abc" and deleting back to "", the callback gets
                // onTextChanged("") and then onSearchCleared. Resetting searched means a later
                // empty text reports no second clear.
                if (text.isEmpty() && searched) {
                    searched = false;
                    callback.onSearchCleared();
                }
            }
        });
    }

    /** The text field inside the box. */
    public CustomEditText getSearchView() {
        return searchView;
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    /** The text as typed, never null. */
    public String getSearchText() {
        // getText can return null, and then an empty string is returned instead.
        Editable text = searchView.getText();
        return text == null ? "" : text.toString();
    }

    public void setSearchHint(String hint) {
        searchView.setHint(hint);
    }

    /** Empties the box without reporting it to the callback. */
    public void clearSearch() {
        // The setText below calls the watcher right away, so silent must be set before it and
        // cleared after.
        silent = true;
        // Resetting searched here means emptying the box by hand later reports no clear until a
        // new search is made.
        searched = false;
        searchView.setText("");
        silent = false;
    }
}
