/*
 * Builds and shows a dialog whose content is a RecyclerView fed by an ItemBinder. Builder writes
 * settings into a TController.Params, defaulting to the dialog_recycler layout and vertical
 * orientation. setAdapter fixes the item type and returns an AdapterBuilder, the only builder with
 * create, so an adapter must be set before a dialog can be made. create copies the Params into the
 * new dialog's controller, and once the content view exists, bindView connects the adapter to the
 * dialog and attaches it to the list.
 */
package com.bribevan.qiaob.widget.tdialog.list;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.ItemBinder;
import com.bribevan.qiaob.widget.tdialog.base.TController;

/**
 * A TDialog showing an {@link ItemBinder}'s rows in the RecyclerView {@code @id/recycler_view} of
 * its list layout.
 */
public class ListDialog extends TDialog {

    @Override
    protected int getLayoutRes() {
        // The content layout comes from listLayoutRes, not tController.layoutRes, so
        // setListLayoutRes is what changes it.
        return tController.listLayoutRes;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View view) {
        super.bindView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ItemBinder adapter = tController.adapter;
        // This is set before setAdapter so that the holders the RecyclerView creates carry this
        // dialog for their click callbacks.
        adapter.setDialog(this);
        adapter.setOnItemClickListener(tController.adapterItemClickListener);
        // The orientation goes straight to LinearLayoutManager, so it must be
        // RecyclerView.VERTICAL or HORIZONTAL; false keeps the items in normal, unreversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), tController.orientation, false));
        recyclerView.setAdapter(adapter);
    }

    public static class Builder {
        final TController.Params params = new TController.Params();

        public Builder(FragmentManager fragmentManager) {
            params.fragmentManager = fragmentManager;
            params.listLayoutRes = R.layout.dialog_recycler;
            params.orientation = RecyclerView.VERTICAL;
        }

        /** The list layout (holding {@code @id/recycler_view}) and its orientation. */
        public Builder setListLayoutRes(int layoutRes, int orientation) {
            params.listLayoutRes = layoutRes;
            params.orientation = orientation;
            return this;
        }

        public Builder setScreenWidthAspect(Context context, float widthAspect) {
            // Example: a screen width of 1080 pixels and an aspect of 0.8 give 864; the cast drops
            // any fraction.
            params.width = (int) (getScreenWidth(context) * widthAspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public Builder setDimAmount(float dim) {
            params.dimAmount = dim;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> AdapterBuilder<T> setAdapter(ItemBinder<T> adapter) {
            params.adapter = adapter;
            return new AdapterBuilder<>(params);
        }
    }

    /** The builder once the adapter, and so the item type, is known. */
    public static class AdapterBuilder<T> {
        private final TController.Params params;

        AdapterBuilder(TController.Params params) {
            this.params = params;
        }

        public AdapterBuilder<T> setOnAdapterItemClickListener(ItemBinder.ItemClickListener<T> listener) {
            params.adapterItemClickListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        public ListDialog create() {
            ListDialog dialog = new ListDialog();
            params.apply(dialog.tController);
            return dialog;
        }
    }
}
