/*
 * Fills mission rows from the list handed in, read live on each call. getView inflates the mission
 * template only when no recycled row is given, caches the views in a MissionHolder on the row's
 * tag and sets the title typeface once. For each position it then binds the image, texts, reward
 * label, progress and both alpha levels. Every visual state is set on each bind in both
 * directions, because rows are reused for other missions.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.MissionData;

import java.util.ArrayList;

/**
 * Mission list: image, title, contents, reward and progress. A row is drawn with the mission's
 * alpha, so missions that cannot be tapped (alpha below 1) look faded; the reward uses rewardAlpha.
 */
public class MissionAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private ArrayList<MissionData> items;

    /**
     * Strings and Glide use the inflater's own context, so the caller passes one inflater instead
     * of a separate context.
     */
    public MissionAdapter(LayoutInflater inflater, ArrayList<MissionData> items) {
        this.context = inflater.getContext();
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MissionHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_templete_mission, parent, false);

            holder = new MissionHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.title = (TextView) convertView.findViewById(R.id.missionTitle);
            holder.title.setTypeface(AnalyticsApplication.typeface);
            holder.contents = (TextView) convertView.findViewById(R.id.missionContents);
            holder.reward = (TextView) convertView.findViewById(R.id.missionReward);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.missionProgress);

            convertView.setTag(holder);
        } else {
            holder = (MissionHolder) convertView.getTag();
        }

        MissionData mission = items.get(position);

        // A mission without an image key shows no image.
        if (mission.getImageKey() != null) {
            // Visibility is restored here because the recycled row may have hidden the image for a
            // mission without a key.
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(context.getString(R.string.image_url) + mission.getImageKey())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.title.setText(mission.getTitle());
        holder.contents.setText(mission.getContents());
        // The reward number is formatted into the mission_reward string resource, so its wording
        // lives in resources.
        holder.reward.setText(context.getString(R.string.mission_reward, mission.getReward()));
        // The progress value goes to the ProgressBar as it is, and the ProgressBar clamps it into
        // its own range up to its max.
        holder.progress.setProgress(mission.getProgress());

        // rewardAlpha is optional; unset (0) leaves the reward fully drawn.
        holder.reward.setAlpha(mission.getRewardAlpha() > 0 ? (float) mission.getRewardAlpha() : 1f);
        // View alpha multiplies down the tree, so a row at 0.5 with a reward alpha of 0.4 draws
        // the reward at 0.2.
        convertView.setAlpha((float) mission.getAlpha());

        return convertView;
    }

    private static class MissionHolder {
        ImageView imageView;
        TextView title, contents, reward;
        ProgressBar progress;
    }
}
