/*
 * Inflates the about screen layout and looks up its logo, its version text and its three link
 * texts once, so the fragment reads them as final fields.
 */
package com.evsanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.nacion2.xalokpaper2.R;

/** View binding of layout fragment_about (app.about.AboutFragment): logo, version and the links. */
public final class FragmentAboutBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final ImageView ivLogo1;
    public final TextView tvVersion;
    public final TextView tvLink;
    public final TextView tvPrimaryLink;
    public final TextView tvSecondaryLink;

    /**
     * Each lookup runs once, here; findViewById gives null for an id the layout lacks, and that
     * field then stays null.
     */
    private FragmentAboutBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivLogo1 = rootView.findViewById(R.id.iv_logo1);
        tvVersion = rootView.findViewById(R.id.tv_version);
        tvLink = rootView.findViewById(R.id.about_link);
        tvPrimaryLink = rootView.findViewById(R.id.about_primary_link);
        tvSecondaryLink = rootView.findViewById(R.id.about_secondary_link);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        // Inflating without attaching and adding here keeps root the inflated LinearLayout itself;
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentAboutBinding((LinearLayout) root);
    }
}
