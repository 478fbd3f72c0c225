/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** The result of a poll vote. */
public class PollResultEntity implements Serializable {


    public PollResultEntity() {
    }
}
