// Stand-in for the ad service's initialization status. The stand-in shows no ads.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
