/*
 * Serializable type with no fields, offering only a public no-argument constructor.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A swap-shop listing. */
public class MarketEntity implements Serializable {


    public MarketEntity() {
    }
}
