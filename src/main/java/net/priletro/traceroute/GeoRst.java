/*
 * A result code and error text shared by both lookup wrappers, which treat code 0 as success.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

@Keep
public class GeoRst {
    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
