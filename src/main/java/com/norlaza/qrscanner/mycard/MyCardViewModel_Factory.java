/*
 * Constructs MyCardViewModel objects for Dagger: get() asks the stored CodeRepository provider for
 * a repository on each call and hands it to newInstance, which calls the constructor, and create()
 * wraps a provider in a new factory.
 */
package com.norlaza.qrscanner.mycard;

import com.norlaza.qrscanner.data.repo.CodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyCardViewModel_Factory implements Factory<MyCardViewModel> {
  private final Provider<CodeRepository> codesProvider;

  public MyCardViewModel_Factory(Provider<CodeRepository> codesProvider) {
    this.codesProvider = codesProvider;
  }

  @Override
  public MyCardViewModel get() {
    return newInstance(codesProvider.get());
  }

  public static MyCardViewModel_Factory create(Provider<CodeRepository> codesProvider) {
    return new MyCardViewModel_Factory(codesProvider);
  }

  public static MyCardViewModel newInstance(CodeRepository codes) {
    return new MyCardViewModel(codes);
  }
}
