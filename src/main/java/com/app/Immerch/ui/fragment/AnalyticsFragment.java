/*
 * Shows the signed-in user's readings as a bar chart, with three radio buttons that switch between
 * the daily, weekly and monthly series. onViewCreated binds the views and, when the network check
 * passes, shows the progress bar and asks the presenter for analytics for the trimmed username.
 * The presenter answers through successGetAnalytics, onError or onFailure. A successful reply is
 * kept in analyticsData and its daily series is drawn at once; later radio clicks redraw from that
 * stored reply without a new request. setProgressVisibility switches between the content, progress
 * and error states, and each callback first checks that the fragment is still attached.
 */
package com.app.Immerch.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.analytics.AnalyticsData;
import com.app.Immerch.model.analytics.AnalyticsPojo;
import com.app.Immerch.model.analytics.Daily;
import com.app.Immerch.model.analytics.Monthly;
import com.app.Immerch.model.analytics.Weekly;
import com.app.Immerch.ui.presenter.AnalyticsPresenter;
import com.app.Immerch.ui.view.AnalyticsView;
import com.app.Immerch.utility.PreferenceHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AnalyticsFragment extends BaseFragment<AnalyticsView, AnalyticsPresenter> implements
        AnalyticsView {

    @BindView(R.id.barchart)
    BarChart chart;
    @BindView(R.id.rbDaily)
    RadioButton rbDaily;
    @BindView(R.id.rbWeekly)
    RadioButton rbWeekly;
    @BindView(R.id.rbMonthly)
    RadioButton rbMonthly;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txtError;
    @BindView(R.id.viewStory)
    View viewStory;
    /**
     * Holds the data part of the last successful reply. It is null until then, so radio clicks
     * before the reply arrives do nothing.
     */
    private AnalyticsData analyticsData;

    /**
     * The arguments bundle is empty, but setting it means getArguments() returns a non-null
     * Bundle.
     */
    public static AnalyticsFragment newInstance() {
        Bundle bundle = new Bundle();
        AnalyticsFragment fragment = new AnalyticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AnalyticsPresenter initView() {
        return new AnalyticsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_analytics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The same listener does the load: it runs directly when the network check returns true,
        // and it is also passed to that check.
        CheckNetworkListener listener = () -> {
            // Hides the content and the error text and shows only the progress bar while the
            // request runs.
            setProgressVisibility(View.GONE, View.VISIBLE, View.GONE, "");
            presenter.callGetAnalyticsApi(PreferenceHelper.getInstance().getUser().getUsername().trim());
        };
        if (activity.isNetworkAvailable(getView(), listener))
            listener.onRetryClick();
    }

    private void setToolBar() {
        activity.setTitle(R.string.profile_analytics);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void successGetAnalytics(AnalyticsPojo analyticsData) {
        // A reply can arrive after the fragment is detached, when touching views or resources
        // would fail, so the callback is dropped.
        if (getActivity() == null || !isAdded()) return;
        // A false success flag means the server answered without data, and its message goes into
        // the error text instead of the chart.
        if (analyticsData.getSuccess()) {
            setProgressVisibility(View.VISIBLE, View.GONE, View.GONE, "");
            this.analyticsData = analyticsData.getData();
            Daily daily = analyticsData.getData().getDaily();
            // The daily series is drawn first, whichever radio button is currently checked.
            initBarChart(daily.getLabels(), daily.getReadings(), daily.getSlots());
        } else {
            setProgressVisibility(View.GONE, View.GONE, View.VISIBLE, analyticsData.getMessage());
        }
    }

    @Override
    public void onError(Call<? extends BaseModel> call, Throwable t) {
        super.onError(call, t);
        if (getActivity() == null || !isAdded()) return;
        setProgressVisibility(View.GONE, View.GONE, View.VISIBLE,
                getString(R.string.something_went_wrong));
    }

    @Override
    public void onFailure(BaseModel baseModel, int statusCode) {
        super.onFailure(baseModel, statusCode);
        if (getActivity() == null || !isAdded()) return;
        // A null baseModel falls back to the generic error string.
        setProgressVisibility(View.GONE, View.GONE, View.VISIBLE,
                baseModel != null ? baseModel.getMessage() : getString(R.string.something_went_wrong));
    }

    /**
     * Rebuilds the chart for one series. Labels and bars are paired by index, and slots set the
     * left axis range and tick count. slots must have at least one element and bars at least as
     * many as labels, or get() throws.
     */
    private void initBarChart(List<String> labels, List<Integer> bars, List<Integer> slots) {

        // Only the left axis shows values; the right axis, the description and the legend are
        // hidden.
        YAxis rAxis = chart.getAxisRight();
        rAxis.setEnabled(false);
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setFitsSystemWindows(true);
        chart.setExtraTopOffset(20f);
        chart.getLegend().setTextSize(20f);
        YAxis leftAxis = chart.getAxisLeft();

        // The first and last slot become the minimum and maximum, so slots are expected in
        // ascending order. Forcing the label count places exactly slots.size() evenly spaced
        // ticks; for example, [0, 5, 10] gives ticks 0, 5 and 10.
        leftAxis.setAxisMinValue(slots.get(0));
        leftAxis.setAxisMaxValue(slots.get(slots.size() - 1));
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setLabelCount(slots.size(), true);
        leftAxis.setDrawGridLines(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        // Vertical labels leave room for long x labels under narrow bars.
        xAxis.setLabelRotationAngle(90f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        leftAxis.setLabelCount(slots.size(), true);

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        ArrayList<String> labelArray = new ArrayList<>();
        // Each bar's x index is i, which ties bar i to labelArray entry i. For example, bars [3,
        // 7] with labels ["Mon", "Tue"] puts a bar of height 3 at Mon.
        for (int i = 0; i < labels.size(); i++) {
            valueSet1.add(new BarEntry(bars.get(i), i));
            labelArray.add(labels.get(i));
        }

        // Prints the value above each bar as a whole number, so 4.0 shows as "4". The readings are
        // Integers, so the int cast loses nothing.
        ValueFormatter mFormatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        };

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "");
        barDataSet1.setValueFormatter(mFormatter);

        chart.animateY(1000);
        BarData data = new BarData(labelArray, barDataSet1);
        barDataSet1.setValueTextSize(12f);
        barDataSet1.setColor(getResources().getColor(R.color.colorPrimary));
        // setData replaces whatever series was shown before, so each radio switch fully redraws
        // the chart.
        chart.setData(data);

    }

    /**
     * Every button redraws from the stored reply; none of them makes a network request.
     */
    @OnClick({R.id.rbDaily, R.id.rbMonthly, R.id.rbWeekly})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbDaily:
                if (analyticsData == null) return;
                Daily daily = analyticsData.getDaily();
                initBarChart(daily.getLabels(), daily.getReadings(), daily.getSlots());
                break;
            case R.id.rbWeekly:
                if (analyticsData == null) return;
                Weekly weekly = analyticsData.getWeekly();
                initBarChart(weekly.getLabels(), weekly.getReadings(), weekly.getSlots());
                break;
            case R.id.rbMonthly:
                if (analyticsData == null) return;
                Monthly monthly = analyticsData.getMonthly();
                initBarChart(monthly.getLabels(), monthly.getReadings(), monthly.getSlots());
                break;
        }
    }

    /**
     * The arguments are visibility constants for the content layout, the progress bar and the
     * error text, plus the error message. For example, (VISIBLE, GONE, GONE, "") shows only the
     * chart.
     */
    private void setProgressVisibility(int lin, int progress, int text, String error) {
        if (getActivity() == null || !isAdded()) return;
        llMain.setVisibility(lin);
        progressBar.setVisibility(progress);
        txtError.setVisibility(text);
        txtError.setText(error);
    }
}
