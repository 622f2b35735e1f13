/*
 * A dialog without a title bar that lets the user pick transport modes before looking for a
 * connection from a departure to a requested stop. The constructor only stores the two timetable
 * values. onCreate inflates the layout and wires one shared click listener to the go, cancel and
 * select-all buttons. Pressing go pushes the departure and then the requested connection onto
 * JourneyStack. It then passes the five mode check states and the requested value to
 * NewConnectionActivity and closes the dialog.
 */
package com.pelnolia.melbournevictransit.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.NewActivity.NewConnectionActivity;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.util.JourneyStack;

public class ConnectionPicker extends Dialog
{
    private final PTVTimetableValue requestedConnection;
    private final PTVTimetableValue departure;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature before setContentView, so this order must be kept.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transit_picker);

        final Button goButton = this.findViewById(R.id.goButton);
        final Button cancelButton = this.findViewById(R.id.cancelButton);
        final CheckBox metro = this.findViewById(R.id.modeMetro);
        final CheckBox vline = this.findViewById(R.id.modeVline);
        final CheckBox tram = this.findViewById(R.id.modeTram);
        final CheckBox bus = this.findViewById(R.id.modeBus);
        final CheckBox rider = this.findViewById(R.id.modeRider);
        final Button selectAll = this.findViewById(R.id.selectAll);

        // One listener serves all three buttons and tells them apart by comparing identity with
        // the views found above; the check boxes have no listener and are only read when go is
        // pressed.
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == goButton)
                {
                    Intent intent = new Intent(getContext(), NewConnectionActivity.class);
                    Toast.makeText(getContext(), String.format("%s to %s added to journey stack", departure.getLocationName(), requestedConnection.getLocationName()), Toast.LENGTH_LONG).show();
                    intent.putExtra("connection_metro", metro.isChecked());
                    intent.putExtra("connection_vline", vline.isChecked());
                    intent.putExtra("connection_tram", tram.isChecked());
                    intent.putExtra("connection_bus", bus.isChecked());
                    intent.putExtra("connection_rider", rider.isChecked());
                    // The departure is pushed before the requested connection, so the stack holds
                    // depart/arrive pairs in that order, which JourneyReviewDialog relies on when
                    // it treats even indices as departures.
                    JourneyStack.addToStack(departure);
                    JourneyStack.addToStack(requestedConnection);
                    intent.putExtra("timetableValue", requestedConnection);
                    getContext().startActivity(intent);
                    dismiss();
                }
                else if (v == cancelButton)
                {
                    dismiss();
                }
                else if (v == selectAll)
                {
                    metro.setChecked(true);
                    vline.setChecked(true);
                    tram.setChecked(true);
                    rider.setChecked(true);
                    bus.setChecked(true);
                }
            }
        };

        goButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        selectAll.setOnClickListener(clickListener);
    }

    public ConnectionPicker(Context context, PTVTimetableValue requestedConnection, PTVTimetableValue departure)
    {
        super(context);
        this.requestedConnection = requestedConnection;
        this.departure = departure;
    }
}
