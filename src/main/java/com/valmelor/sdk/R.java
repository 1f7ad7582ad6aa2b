package com.valmelor.sdk;

public final class R {
  public R() {
  }

  public static final class xml {
    public static final int valmelor_sdk_file_provider = 2130968576;

    public xml() {
    }
  }
}
