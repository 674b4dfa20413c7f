package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;

/** A callback reporting the result of adding a work account. */
public abstract class WorkAccountAddedCallback {

  public enum Error {
    EMPTY_TOKEN,
    EXCEPTION_ADDING_ACCOUNT,
    FAILED_PRECONDITION
  }

  /** The authenticator is ready and we have a token ready for use. */
  public abstract void onAccountReady(Account account, String token);

  /**
   * The authenticator is ready. We have encountered an error in trying to add an account.
   */
  public void onFailure(Error error, Throwable nestedException) {
    // By default the exception is dropped and the single-argument form is called. Override this to
    // keep the cause.
    onFailure(error);
  }

  /** Report a failure in setting up the work account. */
  public abstract void onFailure(Error error);
}
