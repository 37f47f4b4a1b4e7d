// Stand-in for Google Mobile Ads' AdRequest: a plain value holding the test devices the caller
// listed; nothing is fetched from any ad server.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequest {
    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = Collections.unmodifiableList(new ArrayList<>(testDevices));
    }

    /** The test device ids added through the builder, in order. */
    public List<String> getTestDevices() {
        return testDevices;
    }

    @Override
    public String toString() {
        return "AdRequest{testDevices=" + testDevices + "}";
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
