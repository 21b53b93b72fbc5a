// Stand-in for the ad service's request: it carries nothing.
package com.google.ads;

public final class AdRequest {
}
