package com.tc.rsdxn2;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
