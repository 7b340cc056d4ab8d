/*
 * Wraps one content view in a FrameLayout and shows either that view or a single state view above
 * it. Each state class maps to one kept instance, and each instance maps to one view. That view is
 * built on first show and afterwards only toggled between VISIBLE and GONE. currentState links the
 * two maps: hideStateView uses it to hide the previous view before showState reveals the next one,
 * and showContent clears it.
 */
package com.bribevan.huaren.view.muliteStatePage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;
import com.bribevan.huaren.view.muliteStatePage.state.LoadingState;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in the place of a content view and shows either that content or one state view
 * (loading, empty, error ...) instead of it. Made by {@link MultiStatePageHelper#bind}.
 */
public class MultiStatePage extends FrameLayout {
    private final View contentView;
    /**
     * Keyed by the instance's own runtime class, so a subclass is kept apart from its parent
     * class.
     */
    private final Map<Class<?>, MultiState> states = new HashMap<>();
    /**
     * Views built so far; an instance missing here gets its view built on its next show.
     */
    private final Map<MultiState, View> stateViews = new HashMap<>();
    private OnRetryListener retryListener;
    private MultiState currentState;

    public MultiStatePage(Context context, View contentView, OnRetryListener retryListener) {
        super(context);
        this.contentView = contentView;
        this.retryListener = retryListener;
        // Added first, so every state view added later is drawn above it. The content view must
        // have no parent yet, which MultiStatePageHelper.bind ensures by removing it.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    /** The state shown now, or null while the content is shown. */
    public MultiState getCurrentState() {
        return currentState;
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showContent() {
        hideStateView();
        currentState = null;
        contentView.setVisibility(VISIBLE);
    }

    public void showLoading() {
        showState(LoadingState.class, true);
    }

    public void showEmpty() {
        showEmpty(null);
    }

    public void showEmpty(StateCallback<EmptyState> callback) {
        EmptyState state = showState(EmptyState.class, true);
        if (callback != null) {
            callback.onStateShown(state);
        }
    }

    public void showError() {
        showError(null);
    }

    public void showError(StateCallback<ErrorState2> callback) {
        ErrorState2 state = showState(ErrorState2.class, true);
        if (callback != null) {
            callback.onStateShown(state);
        }
    }

    /** Shows the state of this class, made once with its no-argument constructor and kept. */
    public <T extends MultiState> T showState(Class<T> stateClass, boolean animate) {
        // The first show of a class creates the instance by reflection; it is stored only through
        // the instance overload below.
        MultiState state = states.get(stateClass);
        if (state == null) {
            try {
                state = stateClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("state needs a no-argument constructor: " + stateClass, e);
            }
        }
        return stateClass.cast(showState(state, animate));
    }

    /** Shows this state instance; it replaces a kept state of the same class. */
    public <T extends MultiState> T showState(T state, boolean animate) {
        // A different instance of an already kept class evicts the old instance's view from both
        // the map and the layout, so the new instance builds its own view.
        if (states.get(state.getClass()) != state) {
            View old = stateViews.remove(states.get(state.getClass()));
            if (old != null) {
                removeView(old);
            }
            states.put(state.getClass(), state);
        }
        // Hides the previous state's view; showing the same state again hides its view and then
        // shows it again.
        hideStateView();
        View view = stateViews.get(state);
        if (view == null) {
            view = state.onCreateView(getContext(), LayoutInflater.from(getContext()), this);
            if (state.isRetryable()) {
                // The listener field is read at tap time, so setOnRetryListener also works for
                // views created earlier.
                view.setOnClickListener(v -> {
                    if (retryListener != null) {
                        retryListener.onRetry(this);
                    }
                });
            }
            stateViews.put(state, view);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called after addView, so the view is already attached to this page when the state
            // looks up its children.
            state.onViewCreated(view);
        }
        contentView.setVisibility(GONE);
        view.setVisibility(VISIBLE);
        // Fades in from transparent over 200 ms; showLoading, showEmpty and showError always pass
        // true.
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
        currentState = state;
        return state;
    }

    private void hideStateView() {
        if (currentState != null) {
            View view = stateViews.get(currentState);
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }
}
