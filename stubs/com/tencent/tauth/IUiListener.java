package com.tencent.tauth;

/** Stand-in for the QQ Connect SDK's result listener (sign-in service, not rebuilt). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
