package com.fenvizo.pay;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
