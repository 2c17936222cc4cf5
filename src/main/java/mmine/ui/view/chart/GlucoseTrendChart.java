/*
 * Draws a one-line trend chart with MPAndroidChart from a list of health check results, using one
 * x slot per result. setResults takes the first check value of each result as a point centred in
 * its slot at x = i + 0.5, and colours each point by its state text. It also adds an invisible
 * zero-value series with a point in every slot, then styles the series, axes and chart before
 * handing the data to the chart. The setters only store fields, so their values take effect on the
 * next setResults call. The entry lists and lineData are reused across calls and cleared at the
 * start of each call.
 */
package mmine.ui.view.chart;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import mmine.net.res.health.HealthCheckResultList;

public class GlucoseTrendChart {
    private Context context;
    private LineChart chart;

    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    /**
     * Transparent series of zero points, kept at index 0 of dataSets; styleLineSets assumes this
     * set is at index 0 and valueSet at index 1.
     */
    private LineDataSet placeholderSet;
    private LineDataSet valueSet;
    private LineData lineData = new LineData();

    /**
     * Kept for the x-axis formatter, which reads a result's time by the integer part of the axis
     * value.
     */
    private List<HealthCheckResultList> results;
    private List<LineDataSet> dataSets = new ArrayList<>();
    private List<Entry> placeholderEntries = new ArrayList<>();
    /**
     * Filled in step with stateColors, so the n-th circle colour belongs to the n-th value point.
     */
    private List<Entry> valueEntries = new ArrayList<>();

    //<editor-fold desc="数据配置">
    // --- 字体 ---
    private int textColor = Color.parseColor("#000000");// x、Y轴字体颜色
    // --- 网格 ---
    private int gridColor = Color.parseColor("#70000000"); // 表格颜色
    // --- 点 ---
    private int lineColor = Color.parseColor("#000000");
    // --- 填充 --- 0 不填充
    private int fillColor;
    // --- 尺寸 ---
    private float textSize = 11f;// 字体大小
    private float gridWidth = 0.5f; // 表格线宽度
    private float lineWidth = 1f;// 线宽
    private float labelSpacing = 5f; // x轴刻度值向下偏移值
    private float axisLineWidth = 2f;// 坐标Y轴线 和 x轴线 的宽度
    private float marginValue = 5f;// 表格间距
    private int axisColor = Color.parseColor("#70000000");// 坐标Y轴线 和 x轴的颜色

    //</editor-fold>

    // <editor-fold desc="配置数据">
    private float axisMin = 0f;
    /**
     * Applied to the left axis as fixed bounds in configureLeftAxis.
     */
    private float axisMax = 1000f;
    private int labelCount = 7;

    /**
     * Also passed as the force flag of setLabelCount, so turning value labels on also forces the
     * exact label count.
     */
    private boolean showValueLabels = false;

    // 默认数据
    private List<Entry> defaultEntries = new ArrayList<Entry>() {
        {
            for (int i = 0; i < 10; i++) {
                Entry entry = new Entry(i, i * 10);
                add(entry);
            }
        }
    };
    // </editor-fold>

    private List<Integer> stateColors = new ArrayList<>();
    /**
     * stateColorFor compares against these entries by position, so reordering them changes which
     * colour each state gets.
     */
    private String[] stateNames = new String[]{"空腹血糖", "餐后1小时血糖", "餐后2小时血糖", "正常", "低热", "中热", "高热", "超高热"};

    public GlucoseTrendChart(Context context, LineChart chart) {
        this.context = context;
        this.chart = chart;
    }

    /**
     * 设置y轴范围
     */
    public void setAxisRange(float min, float max, int count) {
        // Only stored here; the range reaches the axis the next time setResults runs buildChart.
        this.axisMin = min;
        this.axisMax = max;
        this.labelCount = count;
    }

    //<editor-fold name="构建数据">

    private void buildChart() {
        // Reads dataSets.get(0) and get(1), so buildChart can only run after setResults has put
        // both sets in dataSets.
        styleLineSets();

        configureXAxis();
        configureLeftAxis();
        configureRightAxis();
        configureChartBase();
        configureValueFormat();
    }

    private void styleLineSets() {

        LineDataSet set0 = dataSets.get(0);
        int transparent = ContextCompat.getColor(context, R.color.transparent);
        set0.setColor(transparent);
        set0.setLineWidth(lineWidth);
        set0.setDrawValues(false);
        set0.setDrawCircleHole(false);
        set0.setCircleColor(transparent);
        set0.setValueTextSize(0f);
        set0.setCircleHoleColor(transparent);
        // A zero radius and transparent colours hide the placeholder points while they still give
        // every slot a point, so the x range covers results that have no value point.
        set0.setCircleRadius(0f);

        LineDataSet set1 = dataSets.get(1);
        // 线条宽度
        set1.setLineWidth(lineWidth);
        // 是否显示值
        set1.setDrawValues(true);
        // 值大小
        set1.setValueTextSize(3.0f);
        // 点的半径
        set1.setCircleRadius(3.0f);
        // 模式，如贝塞尔曲线
        set1.setMode(LineDataSet.Mode.LINEAR);

        // stateColor
        set1.setCircleColors(stateColors);

        // 线条颜色
        set1.setColor(lineColor);
        // 线下区域填充
        set1.setDrawFilled(fillColor != 0);
        set1.setFillColor(fillColor);
    }

    /**
     * 数据显示格式
     */
    private void configureValueFormat() {
        // Applied to the whole LineData, so it also formats the placeholder series.
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Hides the placeholder zeros, and also hides the label of any real reading of
                // exactly 0.
                if (value == 0f) return "";
                return super.getFormattedValue(value);
            }
        });
        // LineData-wide settings apply to every set after styleLineSets has run. With
        // showValueLabels false, the set1.setDrawValues(true) set earlier is overridden, and with
        // it true the 9f size replaces set1's 3f size.
        if (showValueLabels) {
            lineData.setDrawValues(true);
            lineData.setValueTextSize(9f);
            lineData.setValueTextColor(Color.parseColor("#333333"));
        } else {
            lineData.setDrawValues(false);
        }
    }

    private void configureChartBase() {
        chart.setNoDataText("暂无数据");
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);

        Legend mLegend = chart.getLegend();
        mLegend.setForm(Legend.LegendForm.NONE);
        mLegend.setTextColor(Color.WHITE);

        chart.setTouchEnabled(false); // 是否可操作图表
        // Runs on every setResults, so each data update replays the animation.
        chart.animateXY(500, 500);
        chart.setDrawBorders(false);
        chart.setMinOffset(-1f);// 坐标轴表数字倾斜的角度
    }

    /**
     * 配置x轴 ，四边都会绘制
     */
    private void configureXAxis() {

        xAxis = chart.getXAxis();
        xAxis.setEnabled(true);// 是否显示行
        xAxis.setDrawAxisLine(true);// 是否显示边线
        xAxis.setAxisLineWidth(axisLineWidth);//边线宽度
        xAxis.setGridColor(gridColor);// 表格颜色
        xAxis.setDrawGridLines(false);// 是否绘制网格线
        xAxis.setGridLineWidth(gridWidth);// 表格线宽度
        xAxis.setAxisLineColor(axisColor);// 坐标Y轴线 和 x轴的颜色
        xAxis.setYOffset(labelSpacing);// 数字距离表格的距离
        xAxis.setAvoidFirstLastClipping(true);// 数字倾斜
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(textSize);//字体大小
        xAxis.setTextColor(textColor);//字体颜色
        // Centred labels line up with the points placed at i + 0.5 in setResults.
        xAxis.setCenterAxisLabels(true);// 设置x轴数据偏移，单位个

        //设置自定义的x轴值
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates, so an axis value of 2.5 selects results.get(2).
                int num = (int) value;
                if (num >= 0 && num <= results.size() - 1) {
                    String time = results.get(num).getTime();
                    // Assumes getTime() is non-null and at least five characters long. A time
                    // shaped like yyyy-MM-dd becomes yyyy/MM/dd, and dropping the first five
                    // characters leaves MM/dd.
                    time = time.replace("-", "/");
                    time = time.substring(5);
                    return time;
                }
                // Axis values outside the result indices get no label.
                return "";
            }
        });


    }

    private void configureLeftAxis() {
        // 左边Y轴
        leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);// 是否显示行
        leftAxis.setDrawAxisLine(true);// 边框线
        leftAxis.setAxisLineWidth(axisLineWidth);//边线宽度
        leftAxis.setGridColor(gridColor);// 表格颜色
        leftAxis.setXOffset(labelSpacing);   //设置y轴数据偏移量，单位：像素
        leftAxis.setDrawGridLines(true);// 是否绘制网格线
        leftAxis.setGridLineWidth(gridWidth);// 表格线宽度
        leftAxis.setAxisLineColor(axisColor);// 坐标Y轴线 和 x轴的颜色
        leftAxis.setTextSize(textSize); // 字体大小
        leftAxis.setTextColor(textColor);
        // Y轴数据起始值
        leftAxis.setAxisMinimum(axisMin);
        leftAxis.setAxisMaximum(axisMax);
        // Y轴标签数量
        leftAxis.setLabelCount(labelCount, showValueLabels);
    }

    private void configureRightAxis() {
        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);// 是否显示行
    }
    //</editor-fold>

    //<editor-fold desc="属性配置">

    public void setTextColor(int axisTextColor) {
        this.textColor = axisTextColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * 线下区域的填充颜色
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setResults(List<HealthCheckResultList> resultList) {
        // Null or empty input returns early and leaves the chart showing its previous data.
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        this.results = resultList;

        placeholderEntries.clear();
        valueEntries.clear();
        stateColors.clear();
        dataSets.clear();
        // Removes the sets from the previous call before the new ones are added, because lineData
        // is reused.
        lineData.clearValues();

        for (int i = 0; i < resultList.size(); i++) {
            List<HealthCheckResultList.CheckResultListBean> checkResultList = resultList.get(i).getCheckResultList();
            // A result with no checks, or whose first value is null, gets no value point and no
            // colour, but still gets a placeholder below.
            if (checkResultList != null && checkResultList.size() != 0) {
                HealthCheckResultList.CheckResultListBean checkResultBean1 = resultList.get(i).getCheckResultList().get(0);
                if (checkResultBean1 != null && checkResultBean1.getValue() != null) {
                    // A value that is not numeric makes Float.parseFloat throw
                    // NumberFormatException, which leaves setResults before the chart is updated.
                    float spO2Value = Float.parseFloat(checkResultBean1.getValue());
                    // The point is centred in its slot; for example, the third result (i = 2) is
                    // plotted at x = 2.5.
                    valueEntries.add(new Entry(i + 0.5f, spO2Value));
                    // A null state gets the same color as unknown state text.
                    int labelCulorInt = stateColorFor(checkResultBean1.getState());

                    // stateColorFor returns a colour resource id, which is resolved here to a
                    // colour int.
                    stateColors.add(ContextCompat.getColor(context, labelCulorInt));
                }
            }
            // 透明的零值数据，每个横坐标都有一个点位
            placeholderEntries.add(new Entry(i + 0.5f, 0f));
        }

        //--------------创建曲线数据集-------------
        placeholderSet = new LineDataSet(placeholderEntries, "");
        valueSet = new LineDataSet(valueEntries, "");
        dataSets.add(placeholderSet);
        dataSets.add(valueSet);

        lineData.addDataSet(placeholderSet);
        lineData.addDataSet(valueSet);

        buildChart();
        // The data is set only after buildChart has styled both sets, so the first draw already
        // uses the final styling.
        chart.setData(lineData);
        chart.invalidate();
    }

    public void setShowValueLabels(boolean showValueLabels) {
        this.showValueLabels = showValueLabels;
    }

    //</editor-fold>

    private Integer stateColorFor(String statueText) {
        // A null state and any text that matches no state name both fall back to the same colour
        // as the first state name.
        if (statueText == null) return R.color.color_f78646;
        if (statueText.equals(stateNames[0])) {
            return R.color.color_f78646;

        } else if (statueText.equals(stateNames[1])) {
            return R.color.color_detection_bg;
        } else if (statueText.equals(stateNames[2])) {
            return R.color.color_f3a816;
        } else if (statueText.equals(stateNames[3])) {//正常
            return R.color.color_2FC25B;

        } else if (statueText.equals(stateNames[4])) {
            return R.color.color_ffdd92;

        } else if (statueText.equals(stateNames[5])) {
            return R.color.color_e9a305;

        } else if (statueText.equals(stateNames[6])) {
            return R.color.color_ff2f2e;

        } else if (statueText.equals(stateNames[7])) {
            return R.color.color_b70100;
        }
        return R.color.color_f78646;
    }
}
