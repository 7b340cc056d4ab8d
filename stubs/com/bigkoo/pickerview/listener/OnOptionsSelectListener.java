// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview), which no registry
// here serves: told the chosen index on each wheel when the picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
