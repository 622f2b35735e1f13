/*
 * A dialog that shows a whole journey as a stopping pattern before the user confirms it. The
 * constructor copies JourneyStack.routeStack into a new list, appends the optional depart and
 * arrive values, and feeds that list to a stopping-pattern adapter with popups disabled.
 * Confirming calls the caller's listener, saves the journey to PTVDb and watches the departing
 * service of each pair. Cancelling only closes the dialog.
 */
package com.pelnolia.melbournevictransit.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.melbournevictransit.util.JourneyStack;

import java.util.ArrayList;
import java.util.List;

public class JourneyReviewDialog extends Dialog
{
    private final PTVAdapterStoppingPattern pattern;
    /**
     * A separate list, so later changes to JourneyStack do not alter what is saved, though the
     * values themselves are shared.
     */
    private final List<PTVTimetableValue> reviewedJourney;
    private final View.OnClickListener onJourneySetListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_journey_review);

        final Button journeyButton = this.findViewById(R.id.journeyButton);
        final Button cancelButton = this.findViewById(R.id.cancelButton);
        final PTVViewRecycler recycler = this.findViewById(R.id.recycle);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(pattern);

        View.OnClickListener buttonListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == journeyButton)
                {
                    // The caller's listener runs before the journey is saved and receives the
                    // journey button as its view.
                    if (onJourneySetListener != null)
                    {
                        onJourneySetListener.onClick(v);
                    }
                    PTVDb.setJourney(getContext(), reviewedJourney);

                    // values come in depart/arrive pairs; watch each departing service
                    for (int i = 0; i < reviewedJourney.size(); i+=2)
                    {
                        // With an odd count the last value sits at an even index and is watched
                        // too; for example, five values watch indices 0, 2 and 4.
                        PTVDb.watchService(getContext(), reviewedJourney.get(i));
                    }

                    dismiss();
                }
                else if (v == cancelButton)
                {
                    dismiss();
                }
            }
        };

        journeyButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
    }

    public JourneyReviewDialog(Context context, PTVTimetableValue depart, PTVTimetableValue arrive, View.OnClickListener onJourneySetListener)
    {
        super(context);
        this.onJourneySetListener = onJourneySetListener;

        this.reviewedJourney = new ArrayList<>();
        reviewedJourney.addAll(JourneyStack.routeStack);
        // Either end may be null, in which case only the stacked values and the other end are
        // reviewed.
        if (depart != null)
        {
            reviewedJourney.add(depart);
        }
        if (arrive != null)
        {
            reviewedJourney.add(arrive);

        }

        this.pattern = new PTVAdapterStoppingPattern(PTVAdapterStoppingPattern.MODE_DISABLE_POPUP);
        pattern.setData(new PTVTimetableRoute(reviewedJourney));
    }
}
