// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> dataSets;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;
    private float yMin;
    private float yMax;
    private float xMin;
    private float xMax;

    public ChartData(List<T> sets) {
        // A null list becomes an empty one here, where MPAndroidChart's ChartData keeps the null
        // and skips its min and max pass.
        this.dataSets = sets == null ? new ArrayList<T>() : sets;
        notifyDataChanged();
    }

    @SafeVarargs
    public ChartData(T... sets) {
        this.dataSets = new ArrayList<>();
        for (T set : sets) {
            dataSets.add(set);
        }
        notifyDataChanged();
    }

    /**
     * Measures the data again after its entries changed.
     */
    public void notifyDataChanged() {
        boolean first = true;
        for (T set : dataSets) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            if (first) {
                yMin = set.getYMin();
                yMax = set.getYMax();
                xMin = set.getXMin();
                xMax = set.getXMax();
                first = false;
            } else {
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
                xMin = Math.min(xMin, set.getXMin());
                xMax = Math.max(xMax, set.getXMax());
            }
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    /**
     * This stub keeps the value text colour, size and formatter on the data object, where
     * MPAndroidChart's ChartData setters pass each value on to every data set it holds.
     */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
