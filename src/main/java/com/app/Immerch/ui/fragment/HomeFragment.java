package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.Immerch.R;
import com.app.Immerch.adapter.ViewPagerAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.ui.presenter.HomePresenter;
import com.app.Immerch.ui.view.HomeView;
import com.app.Immerch.utility.ReceiveMessage;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.jivesoftware.smack.packet.Message;

/**
 * Root screen of HomeActivity: the five pages of HomePresenter (contacts, chats, scan, conference,
 * settings) in a pager, chosen with the bottom navigation. The activity only sees this fragment,
 * so incoming-message calls are passed on to the page shown.
 */
public class HomeFragment extends BaseFragment<HomeView, HomePresenter> implements HomeView, ReceiveMessage {

    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.bottomNavigation)
    BottomNavigationView bottomNavigation;

    private ViewPagerAdapter adapter;
    private Unbinder unbinder;
    /** The page shown when the view went, shown again when it comes back (back from a chat). */
    private int currentPage;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (bottomNavigation == null) return;
            bottomNavigation.getMenu().getItem(position).setChecked(true);
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public HomePresenter initView() {
        return new HomePresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The pages leave the fragment manager with this view (onDestroyView), so the pager must not
        // save their keys for a later restore that would look them up.
        viewPager.setSaveEnabled(false);
        adapter = new ViewPagerAdapter(requireActivity(), presenter.getFragmentList());
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        viewPager.setCurrentItem(currentPage, false);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            Menu menu = bottomNavigation.getMenu();
            for (int index = 0; index < menu.size(); index++) {
                if (menu.getItem(index).getItemId() == item.getItemId()) {
                    viewPager.setCurrentItem(index, false);
                    break;
                }
            }
            return true;
        });
    }

    @Override
    public void onDestroyView() {
        currentPage = viewPager.getCurrentItem();
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        // ViewPagerAdapter keeps the pages in the activity's fragment manager. They leave with this
        // view, so that the pager made when the view comes back can add them again.
        FragmentManager fragmentManager = getParentFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment page : presenter.getFragmentList()) {
                if (page.isAdded()) transaction.remove(page);
            }
            transaction.commitAllowingStateLoss();
        }
        // The old pager lets go of its adapter once the running fragment transaction is over, so
        // the adapter stops setting the pages' lifecycle.
        ViewPager2 oldPager = viewPager;
        new Handler(Looper.getMainLooper()).post(() -> oldPager.setAdapter(null));
        adapter = null;
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Null when no view exists or the page shown does not take messages.
     */
    @Nullable
    private ReceiveMessage getCurrentPage() {
        ViewPagerAdapter pagerAdapter = adapter;
        ViewPager2 pager = viewPager;
        if (pagerAdapter == null || pager == null) return null;
        Fragment page = pagerAdapter.getFragment(pager.getCurrentItem());
        return page instanceof ReceiveMessage ? (ReceiveMessage) page : null;
    }

    @Override
    public void notifyMessageStateChange(String messageId, String state, MessageState messageState) {
        ReceiveMessage page = getCurrentPage();
        if (page != null) page.notifyMessageStateChange(messageId, state, messageState);
    }

    @Override
    public void isTyping(Message message, boolean isPaused) {
        ReceiveMessage page = getCurrentPage();
        if (page != null) page.isTyping(message, isPaused);
    }

    /**
     * Without a page that takes messages, the message is notified, as the activity does when no
     * screen takes it.
     */
    @Override
    public boolean onReceive(Message packet) {
        ReceiveMessage page = getCurrentPage();
        return page == null || page.onReceive(packet);
    }
}
