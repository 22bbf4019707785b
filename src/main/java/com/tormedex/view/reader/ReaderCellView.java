/*
 * Shows a single tappable text banner for a recharge cell inside the reader. setCellInfo decides
 * visibility and text from the supplied info and logs a show event. Tapping the text hands the
 * stored cell to CellRechargeHandler and logs a click event, which requires the view's context to
 * be an Activity.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.utils.CellRechargeHandler;
import com.ishugui.R;
import analytics.EventTracker;

import java.util.HashMap;

public class ReaderCellView extends LinearLayout {

    private TextView textView_cell;

    /**
     * Last cell stored by setCellInfo; a later call with null info hides the view but leaves this
     * value unchanged.
     */
    private CellRechargeBean cellRecharge;

    public ReaderCellView(Context context) {
        this(context, null);
    }


    public ReaderCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_cell, this, true);

        textView_cell = (TextView) findViewById(R.id.textView_cell);
        textView_cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cellRecharge != null) {
                    // Any type other than 13 hides the banner before the click is handled; type 13
                    // keeps it on screen.
                    if (cellRecharge.getType() != 13) {
                        setVisibility(View.GONE);
                    }
                    CellRechargeHandler.handleClick((Activity) getContext(), cellRecharge);
                    EventTracker.getInstance().logEvent("lbcell", "cell_reader", "", null, null);
                }
            }
        });
    }

    /**
     * Null info or a null cell hides the view and returns before anything is stored or logged.
     */
    public void setCellInfo(CellRechargeInfo cellRechargeInfo) {
        if (cellRechargeInfo != null && cellRechargeInfo.cellRecharge != null) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }
        cellRecharge = cellRechargeInfo.cellRecharge;

        // The title takes precedence over the message. With both empty the view is hidden and its
        // text cleared, yet the show event below is still logged.
        if (TextUtils.isEmpty(cellRecharge.getMessage()) && TextUtils.isEmpty(cellRecharge.getTitle())) {
            setVisibility(View.GONE);
            textView_cell.setText("");
        } else {
            setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cellRecharge.getTitle())) {
                textView_cell.setText(cellRecharge.getTitle());
            } else {
                textView_cell.setText(cellRecharge.getMessage());
            }
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("from", "reader");
        EventTracker.getInstance().logShow("lbcellzs", data, "");

    }

}
