/*
 * A kept bean for a token's quota: an error, a total and a used count.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

@Keep
public final class GeoToken {
    private String error;
    private int total;
    private int used;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    /**
     * Needs no error and quota left over. With total 100, used 99 is valid but 100 is not. Default
     * 0 of 0 is invalid.
     */
    public boolean valid() {
        return error == null && used < total;
    }
}
