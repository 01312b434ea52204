// Stand-in for Google Play services' app indexing Action (no registry here serves it).
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    final String title;

    private Action(String title) {
        this.title = title;
    }

    public static Action newAction(String type, String title, Uri url) {
        return new Action(title);
    }
}
