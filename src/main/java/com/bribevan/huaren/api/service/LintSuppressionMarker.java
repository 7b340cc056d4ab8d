package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;

/**
 * Usage avoid lint CheckResult error
 */
@SuppressLint("CheckResult")
public final class LintSuppressionMarker {
}
