// Stand-in for Google Mobile Ads' AdSize: only the SMART_BANNER size the game asks for, kept as a
// named value so a test can see which size the banner was given.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
