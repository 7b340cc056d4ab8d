/*
 * Binds single rows of DraftListAdapter and AiChatAdapter outside any screen and checks the text
 * and visibility they set. row attaches the adapter to a fresh RecyclerView, loads the list, then
 * creates and binds the holder for that position's view type, as the list itself would. The draft
 * rows check the type label and which field fills the title. The chat rows check that the item
 * type chooses the layout and that the loading flag hides the answer.
 */
package com.bribevan.huaren.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.api.entity.ChatEntity;
import com.bribevan.huaren.api.entity.DraftEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    /** Binds row position of the adapter the way the list does and returns its view. */
    private static <T> View row(BaseQuickAdapter<T, BaseViewHolder> adapter, List<T> data, int position) {
        // A new list for each call keeps rows from different adapters apart.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // The data must be set before binding, because binding reads the item at the position from
        // the adapter's list.
        adapter.setList(data);
        // The view type is taken from the position, so each chat type inflates its own layout. A
        // fixed type would bind every item into the same row.
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static DraftEntity draft(int type, String title, String content) {
        DraftEntity draft = new DraftEntity();
        draft.setType(type);
        draft.setTitle(title);
        draft.setContent(content);
        draft.setPicList(new ArrayList<>(Arrays.asList("/sdcard/a.jpg")));
        return draft;
    }

    @Test
    public void draftRowNamesItsKindAndShowsTitleOrTextByType() {
        // Type 0 is labelled 图片, 1 is 文章 and 2 is 文字. The article's content must not replace its
        // title, while the text draft has an empty title and its words in the content.
        List<DraftEntity> drafts = new ArrayList<>(Arrays.asList(
                draft(0, "Harbour", null), draft(1, "Long read", "<p>"), draft(2, "", "Just words")));

        View picture = row(new DraftListAdapter(), drafts, 0);
        assertEquals("图片", text(picture, R.id.tv_type));
        assertEquals("Harbour", text(picture, R.id.tv_title));

        View article = row(new DraftListAdapter(), drafts, 1);
        assertEquals("文章", text(article, R.id.tv_type));
        assertEquals("Long read", text(article, R.id.tv_title));

        // A text draft has no title of its own: the row shows its words.
        View words = row(new DraftListAdapter(), drafts, 2);
        assertEquals("文字", text(words, R.id.tv_type));
        assertEquals("Just words", text(words, R.id.tv_title));
    }

    private static ChatEntity chat(int type, String answer, boolean loading) {
        ChatEntity chat = new ChatEntity();
        chat.setItemType(type);
        chat.setAnswer(answer);
        chat.setLoading(loading);
        // Every chat item carries the same two questions, and the type-3 row is where they are
        // checked.
        chat.setQuestionList(Arrays.asList("Where to eat?", "Where to stay?"));
        return chat;
    }

    @Test
    public void chatRowTypeChoosesItsLayoutAndAnswerWaitsWhileLoading() {
        List<ChatEntity> chats = new ArrayList<>(Arrays.asList(
                chat(0, "hello", false), chat(1, "thinking", true), chat(1, "an answer", false), chat(3, null, false)));

        // Type 0 must show its answer text directly.
        assertEquals("hello", text(row(new AiChatAdapter(), chats, 0), R.id.tv_answer));

        // Items 1 and 2 share type 1, so the loading flag alone decides whether the spinner or the
        // answer is shown.
        View loading = row(new AiChatAdapter(), chats, 1);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.view_loading).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.tv_answer).getVisibility());

        View answered = row(new AiChatAdapter(), chats, 2);
        assertEquals(View.GONE, answered.findViewById(R.id.view_loading).getVisibility());
        assertEquals("an answer", text(answered, R.id.tv_answer));

        // The type-3 item has no answer, and its row shows the two questions in order.
        View questions = row(new AiChatAdapter(), chats, 3);
        assertEquals("Where to eat?", text(questions, R.id.tv_question_first));
        assertEquals("Where to stay?", text(questions, R.id.tv_question_second));
    }
}
