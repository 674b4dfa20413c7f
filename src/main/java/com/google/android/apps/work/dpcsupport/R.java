package com.google.android.apps.work.dpcsupport;

public final class R {
  public static final class bool {
    public static final int dpcsupport_enable_receiver = 2131034116;
  }
}
