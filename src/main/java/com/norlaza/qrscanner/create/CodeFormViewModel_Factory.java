/*
 * Builds CodeFormViewModel objects for Dagger from a SavedStateHandle and a CodeRepository; get
 * resolves both providers at call time and passes them to the constructor, so each call yields a
 * new view model bound to whatever handle the provider returns then.
 */
package com.norlaza.qrscanner.create;

import androidx.lifecycle.SavedStateHandle;

import com.norlaza.qrscanner.data.repo.CodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CodeFormViewModel_Factory implements Factory<CodeFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CodeRepository> codesProvider;

  /**
   * Stores providers only; nothing is resolved until get runs.
   */
  public CodeFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CodeRepository> codesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.codesProvider = codesProvider;
  }

  @Override
  public CodeFormViewModel get() {
    return newInstance(savedStateHandleProvider.get(), codesProvider.get());
  }

  public static CodeFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CodeRepository> codesProvider) {
    return new CodeFormViewModel_Factory(savedStateHandleProvider, codesProvider);
  }

  /**
   * Static path for callers already holding a handle and a repository.
   */
  public static CodeFormViewModel newInstance(SavedStateHandle savedStateHandle,
      CodeRepository codes) {
    return new CodeFormViewModel(savedStateHandle, codes);
  }
}
