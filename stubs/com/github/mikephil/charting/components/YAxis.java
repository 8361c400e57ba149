// Stand-in for MPAndroidChart's YAxis (not served by the registry): a vertical value axis, left or
// right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
