/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** An early-years news item. */
public class StaffNewsEntity implements Serializable {


    public StaffNewsEntity() {
    }
}
