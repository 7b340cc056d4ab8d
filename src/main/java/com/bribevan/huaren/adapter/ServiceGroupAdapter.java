/*
 * Shows service entries as an icon plus a label, where the label text itself picks the icon.
 */
package com.bribevan.huaren.adapter;

import androidx.annotation.NonNull;
import com.bribevan.huaren.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ServiceGroupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ServiceGroupAdapter() {
        super(R.layout.item_mine_service);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String text) {
        // Labels are matched exactly along this chain, for example "视频" gives wodefuwu_1_shipin. A
        // label that is not listed gives 0, which sets no drawable resource on the image view.
        int src = text.equals("留学落户") ? R.drawable.wodefuwu_3_luoliu : text.equals("资讯") ? R.drawable.wodefuwu_2_zixun
                : text.equals("视频") ? R.drawable.wodefuwu_1_shipin : text.equals("影视") ? R.drawable.wodefuwu_4_yingshi
                : text.equals("充值") ? R.drawable.wodefuwu_5_chongzhi : text.equals("招聘") ? R.drawable.wodefuwu_6_zhaopin
                : text.equals("微短剧") ? R.drawable.mini_play : text.equals("AI问答") ? R.drawable.ai_question : text.equals("AI知道") ?
                R.drawable.ai_knew : 0;

        baseViewHolder.setImageResource(R.id.item_mine_tab_iv, src).setText(R.id.item_recommend_subject_name_tv, text);
    }
}
