/*
 * Stacks notification rows in a LinearLayout and keeps each row's view in a SparseArray under its
 * notification id. Posting an id already in the array reuses that row, updating its text, icon and
 * click listener and replaying the slide-in animation. A new id inflates a fresh row at the top.
 * dismiss and a row's own dismiss button both remove the view and its entry.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.model.MyNotification;

public class NotificationLayout extends LinearLayout {
    /**
     * Has the fixed id 500, so posting it again refreshes the one existing error row instead of
     * stacking another.
     */
    public static final MyNotification ERROR = new MyNotification(500, R.drawable.ic_error_white_24dp, "Network error please check connection");
    /**
     * Counts down for notifications posted with id 0, so the first gets -2 and the next -3, which
     * keeps automatic ids negative and apart from positive ids such as 500.
     */
    private int runningIDs = -1;
    private SparseArray<View> notifications = new SparseArray<>();

    public NotificationLayout(Context context) {
        super(context);
    }

    public NotificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void postNetworkError(MyNotification notification) {
        postNotification(notification, false, null);
    }

    public void dismiss(int id) {
        final View view = notifications.get(id);
        if (view != null) {
            removeView(view);
        }
        // Deleting an id that is not present changes nothing, so dismissing the same id twice has
        // no effect.
        notifications.delete(id);
    }

    public void postNotification(MyNotification notification, boolean dismissable, View.OnClickListener clickListener) {
        if (notification.getId() == 0) {
            notification.setID(--runningIDs);
        }
        final int id = notification.getId();
        View view = notifications.get(id);
        if (view == null || id == 0) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.notification, this, false);
            // Index 0 puts the newest row at the top of the layout.
            addView(view, 0);
        }
        view.setOnClickListener(clickListener);
        final TextView text = view.findViewById(R.id.notificationText);
        text.setText(notification.getMessage());
        final ImageView image = view.findViewById(R.id.notificationIcon);
        image.setImageResource(notification.getResID());
        final ImageView button = view.findViewById(R.id.notificationDismiss);
        if (dismissable) {
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
                    // The view is looked up by id when the click happens, so a row that dismiss
                    // already removed is skipped.
                    final View view = notifications.get(id);
                    if (view != null) {
                        view.startAnimation(anim);
                        removeView(view);
                    }
                    notifications.delete(id);
                }
            });
        } else {
            // A row that cannot be dismissed hides the button but keeps its space.
            button.setVisibility(INVISIBLE);
        }
        final Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        anim.setStartOffset(0);
        view.startAnimation(anim);
        notifications.put(id, view);
    }

}
