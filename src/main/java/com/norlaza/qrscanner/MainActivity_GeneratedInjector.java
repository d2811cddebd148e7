/*
 * Lets the activity-level component inject MainActivity's members.
 */
package com.norlaza.qrscanner;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
