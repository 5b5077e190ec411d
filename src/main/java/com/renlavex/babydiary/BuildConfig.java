package com.renlavex.babydiary;

final public class BuildConfig {

    public static final boolean DEBUG = false;
}
