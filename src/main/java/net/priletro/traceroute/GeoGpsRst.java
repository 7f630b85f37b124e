/*
 * Wraps a GPS lookup. A code of 0 means data is valid, and any other code means the inherited
 * error text applies.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

@Keep
public final class GeoGpsRst extends GeoRst {
    private GeoGps data;

    public GeoGps getData() {
        return data;
    }

    public void setData(GeoGps data) {
        this.data = data;
    }


    /**
     * A code of 0 means success.
     */
    public boolean valid() {
      return (getCode() == 0);
    }

    @Override
    public String toString() {
        // A failure with no error text prints as "".
        if (getCode() == 0) {
            return String.valueOf(data);
        } else {
            String t = getError();
            return ( t != null ? t : "");
        }
    }
}
