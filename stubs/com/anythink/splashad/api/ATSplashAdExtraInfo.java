/* Stand-in for the TopOn SDK (not served here): what a splash dismiss carries. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
