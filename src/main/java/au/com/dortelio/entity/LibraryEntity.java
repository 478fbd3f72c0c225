/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A library book. */
public class LibraryEntity implements Serializable {


    public LibraryEntity() {
    }
}
