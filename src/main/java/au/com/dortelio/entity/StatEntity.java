/*
 * An empty Serializable type; its instances carry no fields or state.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A staff statistic. */
public class StatEntity implements Serializable {


    public StatEntity() {
    }
}
