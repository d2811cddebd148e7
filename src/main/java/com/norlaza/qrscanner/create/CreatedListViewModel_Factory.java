/*
 * Supplies CreatedListViewModel instances to Dagger by resolving a CodeRepository from the stored
 * provider on each get and passing it to the constructor, so every call builds a new view model.
 */
package com.norlaza.qrscanner.create;

import com.norlaza.qrscanner.data.repo.CodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatedListViewModel_Factory implements Factory<CreatedListViewModel> {
  private final Provider<CodeRepository> codesProvider;

  public CreatedListViewModel_Factory(Provider<CodeRepository> codesProvider) {
    this.codesProvider = codesProvider;
  }

  @Override
  public CreatedListViewModel get() {
    return newInstance(codesProvider.get());
  }

  public static CreatedListViewModel_Factory create(Provider<CodeRepository> codesProvider) {
    return new CreatedListViewModel_Factory(codesProvider);
  }

  /**
   * Bypasses the provider for callers that already hold a repository.
   */
  public static CreatedListViewModel newInstance(CodeRepository codes) {
    return new CreatedListViewModel(codes);
  }
}
