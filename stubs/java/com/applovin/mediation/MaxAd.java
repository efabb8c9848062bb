// Stand-in for the AppLovin SDK (not served here): a loaded ad.
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxAd has getters such as getAdUnitId.
 */
public interface MaxAd {
}
