// Stand-in for MPAndroidChart (not served here): the chart legend (only enabled/disabled; not drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
