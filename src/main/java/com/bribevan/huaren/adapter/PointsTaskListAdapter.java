/*
 * Renders each points task with its per-action reward, its daily maximum, its progress and an
 * action button that is greyed and disabled once the task is completed. The button is registered
 * as a child click view, so clicks on it reach the adapter's child-click listener.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import com.bribevan.huaren.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.TaskListEntity;

public class PointsTaskListAdapter extends BaseQuickAdapter<TaskListEntity, BaseViewHolder> {
    String pointsFormat = "%d积分 最高每天%d积分";

    public PointsTaskListAdapter() {
        super(R.layout.item_points_task);
        addChildClickViewIds(R.id.item_tasklist_click_btn);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TaskListEntity listEntity) {
        int moneyOne = listEntity.getPoints();//单次任务获得积分
        // The daily maximum is points per action times the allowed count: with 10 points and 5
        // allowed it is 50, and 2 completed actions show progress "20/50".
        int moneyAll = listEntity.getPoints() * listEntity.getTotalNum();//获得总积分
        baseViewHolder.setText(R.id.item_tasklist_name_tv, listEntity.getTaskName())//任务名称
                .setText(R.id.item_tasklist_points_tv, String.format(pointsFormat, moneyOne, moneyAll))
                .setText(R.id.item_tasklist_schedule_tv, listEntity.getCompletedNum() * moneyOne + "/" + moneyAll)
                .setBackgroundResource(R.id.item_tasklist_click_btn, listEntity.isCompleted() ? R.drawable.grey_rectangle_coner : R.drawable.blue_rectangle_coner)//背景
                .setText(R.id.item_tasklist_click_btn, listEntity.isCompleted() ? "已完成" : "去完成")//内容
                .setTextColor(R.id.item_tasklist_click_btn, Color.parseColor(listEntity.isCompleted() ? "#999999" : "#ffffff"))//字体
                .setEnabled(R.id.item_tasklist_click_btn, !listEntity.isCompleted());//是否可点击
        // This switch sets the reward line last, so its text replaces the formatted one above; the
        // "playVideo" task uses wording for a reward per 20 seconds.
        switch (listEntity.getTaskCode()) {
            case "playVideo"://视频
                baseViewHolder.setText(R.id.item_tasklist_points_tv, "每20s积" + moneyOne + "分" + " 每日最高" + moneyAll + "积分");
                break;
            default:
                baseViewHolder.setText(R.id.item_tasklist_points_tv, moneyOne + "积分 每日最高" + moneyAll + "积分");
                break;
        }
    }
}
