// Stands in for Google Play services' app-indexing Action (com.google.android.gms.appindexing):
// what the user does with a Thing.
package com.google.android.gms.appindexing;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private String type;
    private Thing object;
    private String actionStatus;

    public static final class Builder {

        private final Action action = new Action();

        public Builder(String type) {
            action.type = type;
        }

        public Builder setObject(Thing object) {
            action.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            action.actionStatus = actionStatus;
            return this;
        }

        /**
         * Returns the one Action the setters fill and checks nothing, while Play services builds a
         * new one.
         */
        public Action build() {
            return action;
        }
    }
}
