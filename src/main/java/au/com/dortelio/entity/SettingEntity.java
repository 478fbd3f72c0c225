/*
 * Read-only option holder: each constructor sets a subset of the fields and no setters exist
 * afterwards.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A task-list or popup option: icons, label and an optional id. */
public class SettingEntity implements Serializable {

    /**
     * Set only by the id-and-name constructor; the icon constructors leave it null.
     */
    private String id;
    private String name;
    /**
     * Icon ints not given to a constructor stay 0; the one-icon constructor leaves res1 and res2
     * at 0.
     */
    private int res;
    private int res1;
    private int res2;

    public SettingEntity() {
    }

    public SettingEntity(int res, String name) {
        this.res = res;
        this.name = name;
    }

    public SettingEntity(int res, int res1, String name) {
        this.res = res;
        this.res1 = res1;
        this.name = name;
    }

    public SettingEntity(int res, int res1, int res2, String name) {
        this.res = res;
        this.res1 = res1;
        this.res2 = res2;
        this.name = name;
    }

    /**
     * Takes an id instead of an icon, so all three icon values stay 0.
     */
    public SettingEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public int getRes1() {
        return res1;
    }

    public int getRes2() {
        return res2;
    }
}
