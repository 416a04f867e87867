/*
 * Builds the pager pages for the AR screen from the AppInfo list held in PreferenceHelper, with
 * one ArViewPagerFragment per stored entry.
 */
package com.app.Immerch.ui.presenter;

import android.content.Context;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.register.AppInfo;
import com.app.Immerch.ui.fragment.ArViewPagerFragment;
import com.app.Immerch.ui.view.ArView;
import com.app.Immerch.utility.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ArPresenter extends BasePresenter<ArView>
{
    public ArPresenter(ArView view)
    {
        super(view);
    }

    /**
     * Returns a new list on every call, in the same order as the stored entries. An empty stored
     * list gives an empty page list.
     */
    public List<ArViewPagerFragment> getFragmentList(Context context)
    {
        List<AppInfo> appInfoList = PreferenceHelper.getInstance().getArAppInfo();
        List<ArViewPagerFragment> fragments = new ArrayList<>();
        for (AppInfo appInfo : appInfoList)
            fragments.add(ArViewPagerFragment.newInstance(appInfo));
        return fragments;
    }
}
