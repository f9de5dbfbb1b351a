// Stands in for Google Play services' GoogleApiClient (com.google.android.gms.common.api): a
// plain client that talks to no Google service.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    /** No Google service here: nothing to connect to. */
    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {

        /**
         * The context and apis are dropped; Play services keeps them.
         */
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
