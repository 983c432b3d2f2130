// Part of the stand-in for the outside ad SDK (see AresAdSdk): the ad types that AdSDK names.
package com.zeus.sdk.ad.base;

public enum AdType {
	BANNER, NATIVE, VIDEO
}
