/*
 * Stand-in for Play services' API client: the handle that GameHelper hands to the Games calls.
 * The service it stands for lives in this process, so the handle carries nothing.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
