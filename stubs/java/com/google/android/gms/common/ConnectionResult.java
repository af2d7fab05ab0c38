/*
 * Stand-in for Google Play services (com.google.android.gms.common), which can't be had here: the
 * outcome of a failed connection. The stand-in GoogleApiClient never fails, so none is made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
