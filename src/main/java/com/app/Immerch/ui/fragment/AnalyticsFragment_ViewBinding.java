/*
 * Connects AnalyticsFragment's annotated fields to views in the inflated layout and routes clicks
 * on the three radio buttons to onViewClicked. The constructor, reached through ButterKnife.bind,
 * finds each view by id and throws if one is missing or has the wrong type. The three radio button
 * views are also kept here so that unbind can detach their listeners. unbind clears the fragment's
 * fields and those listeners, and it works only once.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.github.mikephil.charting.charts.BarChart;

public class AnalyticsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind sees null and throws.
   */
  private AnalyticsFragment target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View rbDailyView;

  private View rbWeeklyView;

  private View rbMonthlyView;

  @UiThread
  public AnalyticsFragment_ViewBinding(final AnalyticsFragment target, View source) {
    this.target = target;

    View view;
    target.chart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'chart'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.rbDaily, "field 'rbDaily' and method 'onViewClicked'");
    target.rbDaily = Utils.castView(view, R.id.rbDaily, "field 'rbDaily'", RadioButton.class);
    rbDailyView = view;
    // The debouncing listener filters rapid repeat taps before passing the clicked view on;
    // onViewClicked switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbWeekly, "field 'rbWeekly' and method 'onViewClicked'");
    target.rbWeekly = Utils.castView(view, R.id.rbWeekly, "field 'rbWeekly'", RadioButton.class);
    rbWeeklyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewStory = Utils.findRequiredView(source, R.id.viewStory, "field 'viewStory'");
    view = Utils.findRequiredView(source, R.id.rbMonthly, "field 'rbMonthly' and method 'onViewClicked'");
    target.rbMonthly = Utils.castView(view, R.id.rbMonthly, "field 'rbMonthly'", RadioButton.class);
    rbMonthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.rbDaily = null;
    target.rbWeekly = null;
    target.viewStory = null;
    target.rbMonthly = null;
    target.llMain = null;
    target.progressBar = null;
    target.txtError = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the fragment.
    rbDailyView.setOnClickListener(null);
    rbDailyView = null;
    rbWeeklyView.setOnClickListener(null);
    rbWeeklyView = null;
    rbMonthlyView.setOnClickListener(null);
    rbMonthlyView = null;
  }
}
