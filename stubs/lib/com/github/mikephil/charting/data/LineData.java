// Stand-in for MPAndroidChart 3.0.x, written from this app's callers (ManageDetectionActivity), not the real library.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() { return dataSets; }

    public LineDataSet getDataSetByIndex(int index) { return dataSets.get(index); }
}
