/*
 * Holds a message and an icon resource and writes them into the state_message views. The setters
 * may run before or after the view exists. Before onViewCreated they only store the value, and
 * onViewCreated then applies whatever was stored last.
 */
package com.bribevan.huaren.view.muliteStatePage.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.view.muliteStatePage.MultiState;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;

/**
 * A state that shows an icon and a message (layout state_message); a tap on it retries.
 */
public abstract class MessageState extends MultiState {
    private String message;
    private int iconRes;
    /**
     * Null until onViewCreated, which is how the setters tell whether a view exists yet.
     */
    private TextView messageView;
    private ImageView iconView;

    protected MessageState(String message, int iconRes) {
        this.message = message;
        this.iconRes = iconRes;
    }

    @Override
    protected View onCreateView(Context context, LayoutInflater inflater, MultiStatePage container) {
        return inflater.inflate(R.layout.state_message, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        messageView = view.findViewById(R.id.state_message);
        iconView = view.findViewById(R.id.state_icon);
        setMessage(message);
        setIcon(iconRes);
    }

    @Override
    protected boolean isRetryable() {
        // Always true, so every subclass's view gets the page's retry click listener.
        return true;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Follows the same store-then-apply rule as setMessage, for the icon resource id.
     */
    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }
}
