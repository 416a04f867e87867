/*
 * Holds the five top-level fragments of the home screen. They are created once, when the presenter
 * is built, and handed to callers on request.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.fragment.ConferenceFragment;
import com.app.Immerch.ui.fragment.ContactFragment;
import com.app.Immerch.ui.fragment.RecentChatFragment;
import com.app.Immerch.ui.fragment.ScanFragment;
import com.app.Immerch.ui.fragment.SettingFragment;
import com.app.Immerch.ui.view.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeView>
{

    /**
     * The list order is contacts, recent chats, scan, conference, settings, and callers that index
     * into it depend on this order.
     */
    private List<BaseFragment> fragments;

    public HomePresenter(HomeView homeView)
    {
        super(homeView);
        initList();
    }

    private void initList()
    {
        if (fragments == null)
        {
            fragments = new ArrayList<>();
            fragments.add(ContactFragment.newInstance());
            fragments.add(RecentChatFragment.newInstance());
            fragments.add(ScanFragment.newInstance());
            fragments.add(ConferenceFragment.newInstance());
            fragments.add(SettingFragment.newInstance());
        }
    }

    /**
     * Returns the same list instance each time, so a change made by one caller is seen by every
     * later caller.
     */
    public List<BaseFragment> getFragmentList()
    {
        return fragments;
    }
}
