package com.app.Immerch.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.listener.BackPressListener;
import com.app.Immerch.utility.KeyboardUtil;
import com.google.android.material.tabs.TabLayout;

/**
 * Base of the activities that show the app toolbar: it sets the subclass's layout, installs the
 * toolbar, and offers the toolbar menu, the profile tabs, the search bar and a progress bar to the
 * fragments it hosts.
 */
public abstract class ToolBarActivity extends NavigationActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.progressBarToolbar)
    ProgressBar progressBar;

    private BackPressListener backPressListener;
    private View.OnClickListener onClickListener;
    private TextWatcher searchTextWatcher;

    /**
     * The layout must include the toolbar layout (R.id.toolBar) and R.id.fragment_container.
     */
    @LayoutRes
    public abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        setToolBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item starts hidden; each fragment shows the ones it uses.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                rlSearch.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the search bar and clears its text, which resets the listener's filter.
     */
    void closeSearch() {
        edtSearch.setText("");
        rlSearch.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(edtSearch);
    }

    public TabLayout getTabs() {
        return tabLayout;
    }

    /**
     * The listener also receives clicks on the toolbar's own buttons (the search bar's cancel).
     */
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setSubTitleText(String subTitle) {
        setSubTitle(subTitle);
    }

    /**
     * A listener that returns false from onBackPressed keeps the current screen.
     */
    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * The search text goes to one listener at a time: the screen shown last.
     */
    public void addOnSearchTextChangeListener(TextWatcher watcher) {
        if (searchTextWatcher != null) edtSearch.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = watcher;
        if (watcher != null) edtSearch.addTextChangedListener(watcher);
    }

    @OnClick(R.id.btn_edit_cancel)
    void onSearchCancelClicked(View view) {
        closeSearch();
        if (onClickListener != null) onClickListener.onClick(view);
    }

    @Override
    public void onBackPressed() {
        if (backPressListener != null && !backPressListener.onBackPressed()) return;
        // On the root screen, back asks before leaving the app.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            openExitDialog();
            return;
        }
        super.onBackPressed();
    }
}
