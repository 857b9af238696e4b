// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdError): an ad failure and its message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Takes a message only; the SDK's AdError also takes a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
