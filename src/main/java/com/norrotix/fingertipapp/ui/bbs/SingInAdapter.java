/*
 * Binds check-in reward rows into a two-column list and reuses recycled row views. Row 0 is marked
 * as the header by its typeface only.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;

/**
 * Check-in reward table; row 0 is the bold header.
 */
public class SingInAdapter extends BaseListAdapter<SingInBean> {

    public SingInAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no view holder, so both TextViews are looked up again on every call, even
            // for recycled rows.
            convertView = mInflater.inflate(R.layout.singin_list_item, parent, false);
        }
        TextView days = (TextView) convertView.findViewById(R.id.days);
        TextView score = (TextView) convertView.findViewById(R.id.score);
        SingInBean singInBean = getItem(position);
        days.setText(singInBean.getDays());
        score.setText(singInBean.getScore());
        // The typeface is set on every bind, not only for row 0, so a recycled header view does
        // not carry bold text into a data row.
        Typeface typeface = position == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        days.setTypeface(typeface);
        score.setTypeface(typeface);
        return convertView;
    }
}
