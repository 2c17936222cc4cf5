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

public class HealthTrendChart {
    private Context context;
    private LineChart chart;
    /**
     * Replaced on every setResults and null until the first call, so buildChart can only run from
     * setResults.
     */
    private LineData lineData;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    /**
     * Transparent placeholder series, styled on its own by styleHiddenSet.
     */
    private LineDataSet dataSet0;
    private LineDataSet dataSet1;
    private LineDataSet dataSet2;

    private List<HealthCheckResultList> results;
    private List<LineDataSet> dataSets = new ArrayList<>();
    private List<Entry> entries0 = new ArrayList<>();
    private List<Entry> entries1 = new ArrayList<>();
    private List<Entry> entries2 = new ArrayList<>();
    private List<Entry> entries3 = new ArrayList<>();


    //<editor-fold desc="数据配置">
    // --- 字体 ---
    private int axisTextColor = Color.parseColor("#000000");// x、Y轴字体颜色
    // --- 网格 ---
    private int[] lineColors = new int[]{Color.parseColor("#ff0000"), Color.parseColor("#ff0000")}; // 绘制线条颜色
    private int gridColor = Color.parseColor("#70000000"); // 表格颜色
    // --- 点 ---
    private int[] dataSetColors = new int[]{Color.parseColor("#000000"), Color.parseColor("#000000")};
    // --- 尺寸 ---
    private float axisTextSize = 14f;// 字体大小
    private float gridWidth = 0.5f; // 表格线宽度
    private float lineWidth = 1f;// 线宽
    private float labelSpacing = 5f; // y轴刻度值向下偏移值
    private float axisLineWidth = 2f;// 坐标Y轴线 和 x轴线 的宽度
    private float marginValue = 5f;// 表格间距
    private int axisColor = Color.parseColor("#70000000");// 坐标Y轴线 和 x轴的颜色
    private float baseValue = 0f;// 基准值
    private float labelPadding = 7f;// Y轴数字距离线的距离
    private int defaultLabelCount = 7;

    //</editor-fold>

    // <editor-fold desc="配置数据">
    private float axisMin = 0f;
    /**
     * Not read by configureLeftAxis; the axis maximum comes only from the direct call in
     * setAxisRange.
     */
    private float axisMax = 1000f;
    private int labelCount = 7;

    private boolean showValueLabels = false;

    // 默认数据
    private List<Entry> entries4 = new ArrayList<Entry>() {
        {
            for (int i = 0; i < 10; i++) {
                Entry entry = new Entry(i, i * 10);
                add(entry);
            }
        }
    };
    // </editor-fold>

    public HealthTrendChart(Context context, LineChart chart) {
        this.context = context;
        this.chart = chart;
    }

    /**
     * 设置y轴范围
     */
    public void setAxisRange(float min, float max, int count) {
        axisMin = min;
        axisMax = max;
        labelCount = count;
        // Applied straight to the chart because configureLeftAxis sets only the minimum.
        chart.getAxisLeft().setAxisMaximum(max);
    }

    //<editor-fold name="构建数据">

    private void buildChart() {
        // Runs before styleLineSets, so the per-set setDrawValues(true) there overrides a
        // LineData-wide false for both value lines, and styleHiddenSet then turns values off for
        // the placeholder.
        configureValueFormat();
        styleLineSets();

        configureXAxis();
        configureLeftAxis();
        configureRightAxis();
        configureChartBase();
    }

    private void styleLineSets() {
        LineDataSet contentSet;
        for (int i = 0; i < dataSets.size(); i++) {
            contentSet = dataSets.get(i);
            // Picks the colour by the set's position in dataSets, so the number of sets must not
            // exceed the length of dataSetColors.
            contentSet.setColors(new int[]{dataSetColors[i]});
            contentSet.setLineWidth(lineWidth);
            contentSet.setDrawValues(true);
            contentSet.setDrawCircleHole(false);
            contentSet.setCircleRadius(3.0f);
            contentSet.setMode(LineDataSet.Mode.LINEAR);
            // When value labels are shown, the resource colour replaces the line colour set just
            // above for both lines.
            if (showValueLabels) {
                contentSet.setColor(context.getResources().getColor(R.color.mbaseHomophony1));
            }
        }

        // Styled separately because dataSet0 is not in dataSets.
        styleHiddenSet(dataSet0);
    }

    private void styleHiddenSet(LineDataSet set) {
        int transparent = ContextCompat.getColor(context, R.color.transparent);
        set.setColor(transparent);
        set.setLineWidth(lineWidth);
        set.setDrawValues(false);
        set.setDrawCircleHole(false);
        set.setCircleColor(transparent);
        set.setValueTextSize(0f);
        set.setCircleHoleColor(transparent);
        set.setCircleRadius(0f);
    }

    /**
     * 数据显示格式
     */
    private void configureValueFormat() {
        if (showValueLabels) {
            lineData.setDrawValues(true);
            lineData.setValueTextSize(12f);
            lineData.setValueTextColor(Color.parseColor("#333333"));
        } else {
            lineData.setDrawValues(false);
        }

        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (value == 0f) return "";
                // Non-zero values are truncated to whole numbers; for example, 5.8 is shown as
                // "5".
                return "" + (int) value;
            }
        });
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
        chart.animateXY(500, 500);
        chart.setDrawBorders(false);
        chart.setMinOffset(-1f);// 坐标轴表数字倾斜的角度
    }

    private void configureXAxis() {
        // 边框 ，四边都会绘制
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
        xAxis.setTextSize(axisTextSize);//字体大小
        xAxis.setTextColor(axisTextColor);//字体颜色
        // Centred labels line up with the points placed at i + 0.5.
        xAxis.setCenterAxisLabels(true);// 设置x轴数据偏移，单位个

        //设置自定义的x轴值
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int num = (int) value;
                // The cast truncates the axis value to a result index, and values outside the
                // result indices get no label.
                if (num >= 0 && num <= results.size() - 1) {
                    String substring = results.get(num).getTime();
                    // Keeps the text after the last dash, so a time shaped like yyyy-MM-dd gives
                    // dd; a time with no dash is kept whole, because lastIndexOf returns -1 and
                    // the substring starts at 0.
                    substring = substring.substring(substring.lastIndexOf("-") + 1);
                    return substring;
                }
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
        leftAxis.setTextSize(axisTextSize);
        leftAxis.setTextColor(axisTextColor);
        // Y轴数据起始值
        leftAxis.setAxisMinimum(axisMin);
        // Y轴标签数量
        leftAxis.setLabelCount(labelCount, showValueLabels);
    }

    private void configureRightAxis() {
        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);// 是否显示行
    }
    //</editor-fold>

    //<editor-fold desc="属性配置">

    public void setAxisTextColor(int axisTextColor) {
        this.axisTextColor = axisTextColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    public void setDataSetColors(int... dataSetColors) {
        this.dataSetColors = dataSetColors;
    }

    public void setResults(List<HealthCheckResultList> resultList) {
        // Null or empty input returns early and leaves the current chart unchanged.
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        this.results = resultList;

        entries3.clear();
        entries1.clear();
        entries2.clear();
        dataSets.clear();

        for (int i = 0; i < resultList.size(); i++) {
            List<HealthCheckResultList.CheckResultListBean> checkResultList = resultList.get(i).getCheckResultList();
            // A check list with a single entry draws only line 1.
            if (checkResultList != null && checkResultList.size() != 0) {
                // 线1
                HealthCheckResultList.CheckResultListBean checkResultBean1 = resultList.get(i).getCheckResultList().get(0);
                if (checkResultBean1 != null) {
                    if (checkResultBean1.getValue() != null) {
                        // A value that is not numeric makes Float.parseFloat throw
                        // NumberFormatException, and setResults stops before the chart is updated.
                        float spO2Value = Float.parseFloat(checkResultBean1.getValue());
                        entries1.add(new Entry(i + 0.5f, spO2Value));
                    }
                }
                // 线2
                HealthCheckResultList.CheckResultListBean checkResultBean2 = checkResultList.size() > 1 ? checkResultList.get(1) : null;
                if (checkResultBean2 != null) {
                    if (checkResultBean2.getValue() != null) {
                        float spO2Value = Float.parseFloat(checkResultBean2.getValue());
                        entries2.add(new Entry(i + 0.5f, spO2Value));
                    }
                }
            }
            // 透明的零值数据，每个横坐标都有一个点位
            entries3.add(new Entry(i + 0.5f, 0f));
        }
        axisMax = 0;
        // A fresh LineData each call drops the sets of the previous call without clearing them.
        lineData = new LineData();

        //--------------创建曲线数据集-------------
        dataSet0 = new LineDataSet(entries3, "");
        dataSet1 = new LineDataSet(entries1, "");
        dataSet2 = new LineDataSet(entries2, "");

        // dataSet0 is left out on purpose, so the styling loop and dataSetColors cover only the
        // two value lines.
        dataSets.add(dataSet1);
        dataSets.add(dataSet2);

        // The placeholder is added first, ahead of the two value lines.
        lineData.addDataSet(dataSet0);
        lineData.addDataSet(dataSet1);
        lineData.addDataSet(dataSet2);

        buildChart();
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     *
     * @param show 图表数据是否显示，默认不显示
     */
    public void setShowValueLabels(boolean show) {
        this.showValueLabels = show;
    }

    //</editor-fold>
}
