/*
 * BaseEntity row adding a title, a document value, four flags and an untyped custom payload, with
 * getters and setters for each.
 */
package au.com.dortelio.entity;

/** A menu/diary entry: a document, newsletter, excursion or program. */
public class DiaryEntity extends BaseEntity {

    private String title;
    private String document;
    private boolean isDocument;
    private boolean loyalty;
    private boolean diary;
    private boolean excursion;
    /**
     * Typed Object, so its runtime type depends on whoever sets it; callers must check it before
     * casting.
     */
    private Object custom;

    public DiaryEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public boolean isDocument() {
        return isDocument;
    }

    /**
     * Overloads setDocument: this boolean form sets the isDocument flag, the String form the
     * document value; a null argument resolves to the String form.
     */
    public void setDocument(boolean isDocument) {
        this.isDocument = isDocument;
    }

    public boolean isLoyalty() {
        return loyalty;
    }

    public void setLoyalty(boolean loyalty) {
        this.loyalty = loyalty;
    }

    public boolean isDiary() {
        return diary;
    }

    public void setDiary(boolean diary) {
        this.diary = diary;
    }

    public boolean isExcursion() {
        return excursion;
    }

    public void setExcursion(boolean excursion) {
        this.excursion = excursion;
    }

    public Object getCustom() {
        return custom;
    }

    public void setCustom(Object custom) {
        this.custom = custom;
    }
}
