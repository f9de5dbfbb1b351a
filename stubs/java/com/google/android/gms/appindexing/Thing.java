// Stands in for Google Play services' app-indexing Thing (com.google.android.gms.appindexing):
// the page an Action is about.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {

    private String name;
    private Uri url;

    public static final class Builder {

        private final Thing thing = new Thing();

        public Builder setName(String name) {
            thing.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            thing.url = url;
            return this;
        }

        public Thing build() {
            return thing;
        }
    }
}
