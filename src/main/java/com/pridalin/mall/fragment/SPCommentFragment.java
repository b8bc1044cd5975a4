/*
 * Shows the person_fragment layout and adds no behaviour of its own. Its view hooks, initViews,
 * bindListeners and initData, are empty, so the fragment displays only that static layout.
 */
package com.pridalin.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridalin.mall.R;

public class SPCommentFragment extends SPBaseFragment {


    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity is kept as a Context for the life of the fragment.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent and attachToRoot false, the layout params declared on the layout's
        // root are not applied against the container.
        View view = inflater.inflate(R.layout.person_fragment, null, false);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

}
