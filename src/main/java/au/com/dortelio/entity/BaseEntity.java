/*
 * Base class holding the id, checked flag and group title that list rows share, with itemId and
 * isInitiallyExpanded supplying keys and expansion state for expandable lists.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** Common base of the list entities, also the plain answer of most POST routes. */
public class BaseEntity implements Serializable {

    private String id;
    private boolean checked;
    private String groupTitle;

    public BaseEntity() {
    }

    /** Key of this row in expandable lists: its id, or the row itself when it has none. */
    public Object itemId() {
        // Equal ids give equal keys across different objects; an id-less row, with equals not
        // overridden here, matches only itself.
        return id != null ? id : this;
    }

    /** Expandable parents start expanded. */
    public boolean isInitiallyExpanded() {
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
