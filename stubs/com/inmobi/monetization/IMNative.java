// Stand-in for InMobi's native ad (com.inmobi.monetization.IMNative), with no ad network behind it:
// it only holds the native ad's JSON content text.
package com.inmobi.monetization;

public class IMNative {

    private String content;

    public String getContent() {
        return content;
    }
}
