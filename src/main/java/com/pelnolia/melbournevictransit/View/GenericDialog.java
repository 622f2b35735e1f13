/*
 * A dialog without a title bar that has a title, a content area, a left cancel button and a
 * labelled right button. The two constructors pick the content: either a view built by the caller,
 * wrapped in a ScrollView, or a RecyclerView adapter shown as a vertical list. Everything is
 * stored on construction, and the layout is built only in onCreate.
 */
package com.pelnolia.melbournevictransit.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnolia.melbournevictransit.R;

public class GenericDialog extends Dialog
{
    private final boolean showLeft;
    private final String title;
    private final View bodyView;
    private final String rightButtonName;
    private final RecyclerView.Adapter adapter;
    /**
     * Either MODE_VIEW or MODE_ADAPTER, fixed by the constructor used; it decides which of
     * bodyView and adapter onCreate uses, the other being null.
     */
    private final int mode;
    private FrameLayout contentFrame;
    private TextView titleText;
    private Button cancel;
    private Button goButton;

    private static final int MODE_VIEW = 0;
    private static final int MODE_ADAPTER = 1;

    private View.OnClickListener goClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.generic_dialog);

        contentFrame = findViewById(R.id.contentFrame);
        titleText = findViewById(R.id.titleText);
        cancel = findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        goButton = findViewById(R.id.goButton);
        goButton.setText(rightButtonName);
        // The listener is read from the field at this point, so calling setRightClickListener
        // after onCreate has run leaves the button without it.
        goButton.setOnClickListener(goClickListener);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        switch (mode)
        {
            case MODE_VIEW:
                ScrollView scrollView = new ScrollView(getContext());
                // A ScrollView accepts only one direct child, and bodyView must not already have a
                // parent, or addView throws.
                scrollView.addView(bodyView);

                contentFrame.addView(scrollView);
                break;
            case MODE_ADAPTER:
                // Inflating with the frame as parent gives the list the frame's layout params
                // without attaching it; it is added explicitly below.
                RecyclerView recyclerView = (RecyclerView)getLayoutInflater().inflate(R.layout.recycler_view, contentFrame, false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);

                contentFrame.addView(recyclerView);
        }
        titleText.setText(title);
        if (!showLeft)
        {
            // INVISIBLE rather than GONE keeps the button's space, so the right button stays in
            // place.
            cancel.setVisibility(View.INVISIBLE);
        }
    }

    public GenericDialog(Context context, boolean showLeft, String title, View bodyView, String rightButtonName)
    {
        super(context);
        this.showLeft = showLeft;
        this.title = title;
        this.bodyView= bodyView;
        this.mode=MODE_VIEW;
        this.rightButtonName = rightButtonName;
        adapter=null;
    }

    public GenericDialog(Context context, boolean showLeft, String title, RecyclerView.Adapter adapter, String rightButtonName)
    {
        super(context);
        this.showLeft = showLeft;
        this.title = title;
        this.adapter = adapter;
        this.bodyView = null;
        this.rightButtonName = rightButtonName;
        this.mode = MODE_ADAPTER;
    }

    public void setRightClickListener(View.OnClickListener l)
    {
        this.goClickListener = l;
    }

}
