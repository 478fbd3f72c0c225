/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A comment on a post. */
public class CommentEntity implements Serializable {


    public CommentEntity() {
    }
}
