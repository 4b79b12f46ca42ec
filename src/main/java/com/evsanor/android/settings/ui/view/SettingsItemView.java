package com.evsanor.android.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One row of the settings screen: a title, a description under it (the row's current value) and,
 * for an on/off setting, a switch at the end. A tap on the row runs onClickCallback.
 */
public class SettingsItemView extends LinearLayout {

    /** Run when the row is tapped; null for a row without an action. */
    public Function0<Unit> onClickCallback;

    private final TextView titleView;
    private final TextView descriptionView;
    private final SwitchCompat toggle;
    /** True while the app sets the switch, so the screen's change listener is not told. */
    private boolean settingSilently;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        descriptionView = new TextView(context);
        descriptionView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(descriptionView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        toggle = new SwitchCompat(context) {
            @Override
            public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
                super.setOnCheckedChangeListener(listener == null ? null : (button, isChecked) -> {
                    if (!settingSilently) {
                        listener.onCheckedChanged(button, isChecked);
                    }
                });
            }
        };
        toggle.setVisibility(GONE);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(v -> {
            if (toggle.getVisibility() == VISIBLE && toggle.isEnabled()) {
                toggle.toggle();
            }
            if (onClickCallback != null) {
                onClickCallback.invoke();
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getDescription() {
        return descriptionView.getText();
    }

    /** Shows the row's current value under its title; an empty one hides the line. */
    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(description == null || description.length() == 0 ? GONE : VISIBLE);
    }

    /** Greys the row out and stops it reacting, or brings it back. */
    public void setSettingEnabled(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
        toggle.setEnabled(enabled);
    }

    /** The state of the row's switch (a tap on the row turns it before onClickCallback runs). */
    public boolean isChecked() {
        return toggle.isChecked();
    }

    /** The row's switch, for a state the screen follows as it changes. */
    public SwitchCompat getToggle() {
        return toggle;
    }

    /** Shows the row's switch in the given state (the state comes from the app, not a tap). */
    public void setCheckedSilently(boolean checked) {
        toggle.setVisibility(VISIBLE);
        settingSilently = true;
        try {
            toggle.setChecked(checked);
        } finally {
            settingSilently = false;
        }
    }
}
