package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for React Native's PromiseImpl, the promise each JS call gets: it settles once, keeps
 * the value or the rejection's code and message, and can be waited on.
 */
public class PromiseImpl implements Promise {
  private final CountDownLatch mSettled = new CountDownLatch(1);
  private boolean mRejected;
  private Object mValue;
  private String mCode;
  private String mMessage;

  @Override
  public void resolve(Object value) {
    settle(false, value, null, null);
  }

  @Override
  public void reject(String code, String message) {
    settle(true, null, code, message);
  }

  @Override
  public void reject(String message) {
    // Leaves the code null; React Native's PromiseImpl sends the code EUNSPECIFIED to JS instead.
    settle(true, null, null, message);
  }

  @Override
  public void reject(Throwable reason) {
    settle(true, reason, null, reason.getMessage());
  }

  private synchronized void settle(boolean rejected, Object value, String code, String message) {
    if (mSettled.getCount() == 0) {
      return;
    }
    mRejected = rejected;
    mValue = value;
    mCode = code;
    mMessage = message;
    mSettled.countDown();
  }

  /** Waits until the promise settles, then gives its value (on a rejection, the Throwable if any). */
  public Object await() throws InterruptedException {
    if (!mSettled.await(30, TimeUnit.SECONDS)) {
      throw new IllegalStateException("promise not settled");
    }
    return mValue;
  }

  public boolean isRejected() {
    return mRejected;
  }

  public String getCode() {
    return mCode;
  }

  public String getMessage() {
    return mMessage;
  }
}
