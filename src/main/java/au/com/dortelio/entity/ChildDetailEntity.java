/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** Details of a child. */
public class ChildDetailEntity implements Serializable {


    public ChildDetailEntity() {
    }
}
