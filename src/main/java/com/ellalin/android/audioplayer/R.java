package com.ellalin.android.audioplayer;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131755125;

    private string() {}
  }
}
