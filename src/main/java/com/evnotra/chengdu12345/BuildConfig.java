package com.evnotra.chengdu12345;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
