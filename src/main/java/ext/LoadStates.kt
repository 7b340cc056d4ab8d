/*
 * Maps each LoadState to the matching BaseLoadMoreModule footer call: load complete, no more data,
 * or load failed.
 */
package ext

import com.bribevan.huaren.utils.LoadState
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * Shows the outcome of a load-more request in the list's footer.
 */
fun BaseLoadMoreModule.applyLoadState(state: LoadState) {
    when (state) {
        LoadState.COMPLETED -> loadMoreComplete()
        LoadState.END -> loadMoreEnd()
        LoadState.ERROR -> loadMoreFail()
    }
}
