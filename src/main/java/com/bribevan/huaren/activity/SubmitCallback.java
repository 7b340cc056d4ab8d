/*
 * Handles a report submission result for ReportActivity: success shows a toast and closes the
 * activity, while failure shows a toast and keeps it open for another attempt.
 */
package com.bribevan.huaren.activity;

import com.arvin.abroads.utils.ToastUtils;
import com.bribevan.huaren.api.ResultCallback;

class SubmitCallback implements ResultCallback<String> {
    final ReportActivity reportActivity;

    SubmitCallback(final ReportActivity reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void onSuccess(String responseBody) {
        ToastUtils.show(reportActivity, "举报成功");
        this.reportActivity.finish();
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.show(reportActivity, "提交失败");
    }
}
