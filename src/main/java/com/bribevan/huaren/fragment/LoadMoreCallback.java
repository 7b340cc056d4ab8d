/*
 * Handles the reply to a next-page request from UserContentFragment. It appends items to the
 * fragment's adapter, sets the load-more state, and reads and updates the fragment's page counter
 * directly.
 */
package com.bribevan.huaren.fragment;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;

class LoadMoreCallback implements ResultCallback<ListEntity<NewsListEntityHuaren>> {


    final UserContentFragment fragment;

    LoadMoreCallback(final UserContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ListEntity<NewsListEntityHuaren> entity) {
        // The counter advances on every successful reply, including empty ones, before the list is
        // examined. For example, a reply for page 3 leaves page at 4.
        fragment.page++;
        if (entity.getList().size() > 0) {
            fragment.adapter.addData(entity.getList());
            if (entity.isLastPage()) {
                fragment.adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                fragment.adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else if (entity.isLastPage()) {
            fragment.adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // An empty page not flagged as last is reported as a load-more failure, which leaves
            // the user able to retry.
            fragment.adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A failure leaves page unchanged, so a retry requests the same page.
        fragment.adapter.getLoadMoreModule().loadMoreFail();
    }
}
