// Stand-in for Google Play services' AppIndex (no registry here serves it): indexes nothing and
// answers start and end through the callback, successfully while the client is connected.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndex {
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            return new PendingResult<>(new Status(client.isConnected(), "start " + action.title));
        }

        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            return new PendingResult<>(new Status(client.isConnected(), "end " + action.title));
        }
    }
}
