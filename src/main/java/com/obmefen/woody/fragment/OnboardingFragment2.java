/*
 * Inflates the second onboarding page and fills in its "Ask" title and centred message. The
 * message is taken from the tour_ask string and converted to Zawgyi only when the app-wide display
 * flag is on, and the font follows the same flag.
 */
package com.obmefen.woody.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmefen.woody.R;
import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.Rabbit;
import com.obmefen.woody.helper.TypeFaceHelper;

public class OnboardingFragment2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_screen_2, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTour2Title);
        final TextView tvMsg = (TextView) view.findViewById(R.id.tvTour2Msg);
        // TypeFaceHelper reads the same AppValues flag, so the font and the message encoding stay
        // matched. The flag must be set before this view is built.
        TypeFaceHelper.setM3TypeFace(tvTitle, getActivity());
        TypeFaceHelper.setM3TypeFace(tvMsg, getActivity());

        tvMsg.setGravity(Gravity.CENTER);

        // The flag is read each time the view is created. A changed setting therefore shows only
        // when the page is rebuilt.
        if (AppValues.getInstance().getZawGyiDisplay()){

            tvTitle.setText("Ask");
            // The resource text is passed through Rabbit.uni2zg to suit the Zawgyi font. The title
            // is Latin text and is the same in both branches.
            tvMsg.setText(Rabbit.uni2zg(getString(R.string.tour_ask)));

        }else {

            tvTitle.setText("Ask");
            tvMsg.setText(getResources().getString(R.string.tour_ask));

        }
        return view;
    }
}
