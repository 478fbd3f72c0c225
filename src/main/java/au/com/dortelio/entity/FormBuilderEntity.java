/*
 * BaseEntity row that adds only a title string to the inherited id, checked flag and group title.
 */
package au.com.dortelio.entity;

/** A centre form. */
public class FormBuilderEntity extends BaseEntity {


    public FormBuilderEntity() {
    }

    /** The form's name, shown in the menu. */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
