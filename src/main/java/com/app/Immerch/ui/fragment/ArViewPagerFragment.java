/*
 * Shows one AppInfo entry as a page: its icon, title, description, and a button that opens its
 * deep link. newInstance sets the AppInfo field and also stores the AppInfo as JSON in the
 * arguments. onCreate reads the JSON back only when the field is empty, as after the system
 * recreates the fragment. onViewCreated fills the views from the AppInfo. The button starts an
 * ACTION_VIEW intent and shows a toast when that fails.
 */
package com.app.Immerch.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.model.register.AppInfo;
import com.app.Immerch.ui.presenter.ArPresenter;
import com.app.Immerch.ui.view.ArView;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.Util;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

public class ArViewPagerFragment extends BaseFragment<ArView,ArPresenter> implements ArView {

    @BindView(R.id.imgIcon)
    AppCompatImageView imgIcon;
    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;
    @BindView(R.id.txt_message)
    AppCompatTextView txtMessage;
    @BindView(R.id.btnTryNow)
    AppCompatButton btnTryNow;
    /**
     * Set through newInstance or setAppInfo; newInstance also keeps it in the arguments as JSON, so
     * a page recreated by the system reads it back in onCreate.
     */
    private AppInfo appInfo;
    private static final String ARG_APP_INFO = "appInfo";

    public static ArViewPagerFragment newInstance(AppInfo appInfo){
        ArViewPagerFragment arViewPagerFragment = new ArViewPagerFragment();
        arViewPagerFragment.setAppInfo(appInfo);
        Bundle args = new Bundle();
        args.putString(ARG_APP_INFO, new Gson().toJson(appInfo));
        arViewPagerFragment.setArguments(args);
        return arViewPagerFragment;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A field set by newInstance takes priority; the JSON is parsed only when the field is
        // null.
        if (appInfo == null && getArguments() != null)
            appInfo = new Gson().fromJson(getArguments().getString(ARG_APP_INFO), AppInfo.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ar_viewpager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // With no AppInfo, the page keeps the layout's default texts and image.
        if(appInfo == null)return;
        txtTitle.setText(appInfo.getTitle());
        txtMessage.setText(appInfo.getDesc());
        // ic_ar_icon shows in imgIcon until the remote icon has loaded.
        Glide.with(baseActivity).load(appInfo.getIcon()).apply(GlideUtil.getDefaultRequestOption().placeholder(R.drawable.ic_ar_icon)).into(imgIcon);
    }

    @Override
    public ArPresenter initView() {
        return new ArPresenter(this);
    }

    /**
     * Any exception while starting the intent, such as no installed app handling the link, ends in
     * a toast instead of a crash.
     */
    @OnClick(R.id.btnTryNow)
    public void onViewClicked() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDeepLink())));
        } catch (Exception e) {
            Util.TOAST(R.string.immerch_ar_app_not_found);
            e.printStackTrace();
        }
    }

}
