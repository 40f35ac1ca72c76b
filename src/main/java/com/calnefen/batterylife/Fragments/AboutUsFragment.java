/*
 * Shows the about-us screen by inflating its layout and keeping the root view in a field.
 */
package com.calnefen.batterylife.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnefen.batterylife.R;

/**
 * Fragment that shows the about-us screen
 */
public class AboutUsFragment extends Fragment {

    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Passing false attaches nothing to the container, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_about_us, container, false);

        return view;
    }
}
