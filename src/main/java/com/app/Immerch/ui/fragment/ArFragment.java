/*
 * Hosts a ViewPager whose pages come from the presenter, built with the application context, and
 * sets the activity title to the AR string on each resume. Views are bound in onViewCreated, and
 * the adapter is attached later in onActivityCreated, when viewPager is already bound. The adapter
 * uses the child fragment manager, so the pages belong to this fragment rather than to the
 * activity.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.adapter.ArVpagerAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.ui.presenter.ArPresenter;
import com.app.Immerch.ui.view.ArView;

public class ArFragment extends BaseFragment<ArView, ArPresenter> implements ArView  {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static ArFragment newInstance() {
        return new ArFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so viewPager is bound by this point; the child fragment
        // manager ties the pages' lifecycle to this fragment.
        viewPager.setAdapter(new ArVpagerAdapter(getChildFragmentManager(), presenter.getFragmentList(baseActivity.getApplicationContext())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on every resume restores it when the user returns from another screen.
        activity.setTitle(R.string.ar);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public ArPresenter initView() {
        return new ArPresenter(this);
    }
}
