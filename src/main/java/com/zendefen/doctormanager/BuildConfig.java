package com.zendefen.doctormanager;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
