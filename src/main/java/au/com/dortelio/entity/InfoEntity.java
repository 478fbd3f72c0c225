/*
 * Serializable holder of one uv value, kept as text with a plain getter and setter.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** Weather information of the centre. */
public class InfoEntity implements Serializable {

    private String uv;

    public InfoEntity() {
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }
}
