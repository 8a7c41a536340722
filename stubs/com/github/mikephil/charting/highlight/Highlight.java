// Stand-in for MPAndroidChart (not served here): a highlighted value, passed to Chart.highlightValue and MarkerView.refreshContent.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
