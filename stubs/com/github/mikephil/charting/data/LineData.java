// Stand-in for MPAndroidChart's LineData (not served by the registry): the line series of a line
// chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
