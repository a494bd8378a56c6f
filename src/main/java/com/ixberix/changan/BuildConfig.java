package com.ixberix.changan;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
