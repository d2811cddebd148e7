/*
 * Lets the root component inject the QrApp application object's members.
 */
package com.norlaza.qrscanner;

public interface QrApp_GeneratedInjector {
  void injectQrApp(QrApp qrApp);
}
