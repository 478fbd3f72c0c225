/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A board. */
public class BoardEntity implements Serializable {


    public BoardEntity() {
    }
}
