// Stand-in for MPAndroidChart's Legend (not served by the registry): whether the chart writes each
// data set's colour and label under the plot.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
