// Stand-in for the AppLovin SDK (not served here): a failed load or display.
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxError has getCode and getMessage.
 */
public interface MaxError {
}
