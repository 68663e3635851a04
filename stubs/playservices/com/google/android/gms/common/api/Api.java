// Stand-in for com.google.android.gms.common.api.Api: names an API of Google Play services for
// GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
