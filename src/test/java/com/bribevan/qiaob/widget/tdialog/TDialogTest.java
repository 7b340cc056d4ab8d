/*
 * Builds TDialog and ListDialog through their builders on a live AppCompatActivity, shows them,
 * and checks binding, click delivery and dismissal. Showing and dismissing both take effect only
 * after the main looper is idled, so every assertion comes after ShadowLooper.idleMainLooper.
 * Clicks reach the listener only for views registered with addOnClickListener, or for list rows
 * when an item click listener is set.
 */
package com.bribevan.qiaob.widget.tdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.bribevan.qiaob.widget.tdialog.base.ItemBinder;
import com.bribevan.qiaob.widget.tdialog.list.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TDialogTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void registeredClickReachesListenerWithHolderAndDialog() {
        List<Object[]> clicks = new ArrayList<>();
        // The bind listener fills messageText when the view is created; the click listener
        // receives the holder, the clicked view and the dialog.
        TDialog dialog = new TDialog.TDialogBuilder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.privacy_dialog)
                .setScreenWidthAspect(activity, 0.8f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .addOnClickListener(R.id.confirmButton)
                .setOnBindViewListener(holder -> holder.setText(R.id.messageText, "bound"))
                .setOnViewClickListener((holder, view, d) -> clicks.add(new Object[]{holder, view, d}))
                .create()
                .show();
        // The show is not applied until the main looper runs, and before that getView returns
        // nothing.
        ShadowLooper.idleMainLooper();

        View content = dialog.getView();
        assertNotNull(content);
        assertEquals("bound", ((TextView) content.findViewById(R.id.messageText)).getText().toString());
        // The dim amount passed to the builder is kept as given.
        assertEquals(0.6f, dialog.getDimAmount(), 0f);

        // A view that was not registered with addOnClickListener reports nothing.
        content.findViewById(R.id.cancelButton).performClick();
        assertTrue(clicks.isEmpty());

        View confirm = content.findViewById(R.id.confirmButton);
        // confirmButton was registered, so exactly one click is reported.
        confirm.performClick();
        assertEquals(1, clicks.size());
        assertSame(confirm, clicks.get(0)[1]);
        assertSame(dialog, clicks.get(0)[2]);
        // The holder passed to the listener resolves the id to the same view that was clicked.
        assertSame(confirm, ((DialogHolder) clicks.get(0)[0]).getView(R.id.confirmButton));

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // Only after idling is the dismissal applied and the dialog no longer added.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void listDialogRowClickReportsPositionAndItem() {
        List<String> picked = new ArrayList<>();
        ListDialog dialog = new ListDialog.Builder(activity.getSupportFragmentManager())
                .setListLayoutRes(R.layout.dialog_recycler, RecyclerView.VERTICAL)
                .setScreenWidthAspect(activity, 1f)
                .setAdapter(new ItemBinder<String>(R.layout.state_message, Arrays.asList("删除", "重试")) {
                    @Override
                    protected void onBind(DialogHolder holder, int position, String item) {
                        holder.setText(R.id.state_message, item);
                    }
                })
                .setOnAdapterItemClickListener((holder, position, item, d) -> {
                    picked.add(position + ":" + item);
                    d.dismiss();
                })
                .create();
        dialog.show();
        ShadowLooper.idleMainLooper();

        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand so that row holders exist; AT_MOST lets the
        // height fit the two rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("重试", ((TextView) second.findViewById(R.id.state_message)).getText().toString());

        second.performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 reports position 1 with its item, and the dismissal from inside the listener has
        // taken effect after idling.
        assertEquals(Arrays.asList("1:重试"), picked);
        assertFalse(dialog.isAdded());
    }
}
