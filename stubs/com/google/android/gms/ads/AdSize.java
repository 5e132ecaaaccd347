// Stand-in for the ads SDK's banner size (no registry here serves that SDK): only the size the app uses.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
