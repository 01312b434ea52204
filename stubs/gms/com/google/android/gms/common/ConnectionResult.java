// Stand-in for Google Play services' ConnectionResult (no registry here serves it).
package com.google.android.gms.common;

public class ConnectionResult {
}
