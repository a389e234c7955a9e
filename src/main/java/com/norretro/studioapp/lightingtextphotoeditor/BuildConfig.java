package com.norretro.studioapp.lightingtextphotoeditor;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
