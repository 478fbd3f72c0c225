/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A staff meeting. */
public class MeetingEntity implements Serializable {


    public MeetingEntity() {
    }
}
