/*
 * Shows a settings row whose text opens the URI in the moreLockscreens string, with a small "Ad"
 * label pinned to its top right corner. init inflates the text row and the label layout, stacks
 * them in a new RelativeLayout and colours it. onCreateView rebuilds this for each request, and a
 * tap on the text starts an ACTION_VIEW intent for that URI.
 */
package com.valdario.customComponents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdario.R;

/**
 * A {@link android.preference.Preference} that shows a "more apps" link with an ad label.
 */
public class MoreAppsPreference extends Preference implements View.OnClickListener {

    /**
     * Filled by init on each onCreateView call, so they point at the most recently built row.
     */
    View moreAppsHolder;
    RelativeLayout rlParent;
    TextView txtPreferenceText;
    RelativeLayout rlMustViewHolder;
    View mustIncludeView;
    TextView txtNativeAdText;
    LinearLayout llMustViewAdTextHolder;

    public MoreAppsPreference(Context context) {
        super(context);
    }

    /**
     * Builds the whole row; onCreateView calls it for each view the list asks for, so a row never
     * comes back still attached to an older parent.
     */
    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the layout's own root layout_ attributes are dropped; the
        // RelativeLayout gives it default params when it is added below.
        moreAppsHolder = li.inflate(R.layout.more_apps_custom_item, null, false);
        txtPreferenceText = (TextView) moreAppsHolder.findViewById(R.id.txtPreferenceText);
        txtPreferenceText.setOnClickListener(this);

        mustIncludeView = li.inflate(R.layout.must_include_view_layout, null, false);
        llMustViewAdTextHolder = (LinearLayout) mustIncludeView.findViewById(R.id.llMustViewAdTextHolder);
        // Clears whatever background the label layout declares, so the label sits on the row
        // colour set at the end of init.
        llMustViewAdTextHolder.setBackground(null);
        txtNativeAdText = (TextView) mustIncludeView.findViewById(R.id.txtNativeAdText);
        rlMustViewHolder = (RelativeLayout) mustIncludeView.findViewById(R.id.rlMustViewHolder);
        txtNativeAdText.setText("Ad");
        txtNativeAdText.setTextColor(getContext().getResources().getColor(R.color.more_apps_text_color));

        rlParent = new RelativeLayout(getContext());
        rlParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rlParent.addView(moreAppsHolder);
        // Added second, so it is drawn over the text row; its params came from addView, which is
        // why the casts to RelativeLayout.LayoutParams below hold.
        rlParent.addView(mustIncludeView);
        ((RelativeLayout.LayoutParams) mustIncludeView.getLayoutParams()).addRule
                (RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) mustIncludeView.getLayoutParams()).addRule
                (RelativeLayout.ALIGN_PARENT_TOP);
        rlParent.setBackgroundColor(getContext().getResources().getColor(R.color.more_apps_background_color));
    }


    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view built by super is discarded; only the rlParent built here is shown.
        super.onCreateView(parent);
        init();

        return rlParent;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Only the text view is given this listener, so this is the one case handled.
            case R.id.txtPreferenceText:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getContext().getString(R.string.moreLockscreens)));
                // startActivity throws when no app can handle the URI; the exception is swallowed
                // and the tap does nothing.
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    //Ignore
                }
                break;
        }

    }
}
