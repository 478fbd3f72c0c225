/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A hazard report. */
public class HazardEntity implements Serializable {


    public HazardEntity() {
    }
}
