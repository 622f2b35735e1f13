/*
 * Lists service disruptions in a RecyclerView, sorted with PTVDisruptionComparator whenever data
 * is set. Each row shows a title, a rectangle in the transport type's colour, a star when the item
 * is started, and an icon tinted by status. The body text starts collapsed, and a tap on the row
 * reveals it with a height animation.
 */
package com.pelnolia.melbournevictransit.View;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pelnolia.api_ptv3.model.PTVDisruptInfo;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.animation.HeightAnimation;
import com.pelnolia.melbournevictransit.usability.PTVDisruptionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PTVAdapterDisruption extends AbstractPTVAdapter<PTVAdapterDisruption.PTVViewDisruptionHolder> {
    private List<PTVDisruptInfo> shown = new ArrayList<>();

    public void setData(List<PTVDisruptInfo> disruptInfo) {
        // The caller's list is kept by reference, so the in-place sort below also reorders the
        // caller's list.
        this.shown = disruptInfo;
        sort();
        notifyDataSetChanged();
    }

    @Override
    public PTVViewDisruptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.disrupt, parent, false);
        return new PTVViewDisruptionHolder(v);
    }

    @Override
    public void onBindViewHolder(PTVViewDisruptionHolder holder, int position) {
        final PTVDisruptInfo info = shown.get(position);
        holder.title.setText(info.getTitle());
        holder.body.setText(info.getBody());
        final TextDrawable drawable = TextDrawable.builder().buildRect("",
                PTVUtility.getTransportColor(holder.itemView.getContext(), info.getTransportType(), 0));
        holder.circleImage.setImageDrawable(drawable);
        // Collapsed on every bind, so a recycled holder that was expanded starts closed again.
        holder.body.setVisibility(View.GONE);
        if (info.isStarted()) {
            holder.starIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the star's space reserved in the row.
            holder.starIcon.setVisibility(View.INVISIBLE);
        }

        int color;
        int icon = R.drawable.ic_announcement_black_24dp;
        // Status selects both tint and icon: not available gives blue with the announcement icon,
        // current gives red with the error icon, planned gives orange with the warning icon, and
        // any other value gives green with the announcement icon.
        switch (info.getStatus()) {
            case PTVDisruptInfo.STATUS_NA:
                color = android.R.color.holo_blue_light;
                break;
            case PTVDisruptInfo.STATUS_CURRENT:
                color = android.R.color.holo_red_light;
                icon = R.drawable.ic_error_black_24dp;
                break;
            case PTVDisruptInfo.STATUS_PLANNED:
                color = android.R.color.holo_orange_light;
                icon = R.drawable.ic_warning_black_24dp;
                break;
            default:
                color = android.R.color.holo_green_light;
        }
        holder.iconStatus.setImageResource(icon);
        holder.iconStatus.setColorFilter(holder.itemView.getContext().getResources().getColor(color));
    }

    public void sort() {
        // Sorts the held list in place and refreshes, so callers can resort after items change
        // without passing the list again.
        Collections.sort(shown, new PTVDisruptionComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public boolean hasData() {
        return shown != null;
    }

    public class PTVViewDisruptionHolder extends PTVViewHolder implements View.OnClickListener {
        protected ImageView circleImage;
        protected TextView title;
        protected TextView body;
        protected ImageView iconStatus;
        protected ImageView starIcon;

        public PTVViewDisruptionHolder(View itemView) {
            super(itemView);
            circleImage = itemView.findViewById(R.id.disruptType);
            iconStatus = itemView.findViewById(R.id.iconStatus);
            starIcon = itemView.findViewById(R.id.starIcon);
            iconStatus.setAlpha(.85f);
            title = itemView.findViewById(R.id.title);
            body = itemView.findViewById(R.id.bodytext);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This only expands the body; tapping an open row leaves it open until the row is
            // rebound and collapsed.
            if (body.getVisibility() == View.GONE) {
                body.setVisibility(View.VISIBLE);
                final ViewTreeObserver vto = body.getViewTreeObserver();
                // Wait for the layout pass so the expanded height is known before animating
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean onPreDraw() {
                        // The animation grows from 0 to the laid-out height. The listener removes
                        // itself, so it runs once per expansion, and returning false skips this
                        // frame so the body is not first drawn at full height.
                        final HeightAnimation animation = new HeightAnimation(body, 0, body.getHeight());
                        body.startAnimation(animation);
                        final ViewTreeObserver obs = body.getViewTreeObserver();
                        obs.removeOnPreDrawListener(this);

                        return false;
                    }
                });
            }
        }
    }
}
