package com.tormedex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.net.UrlHelper;

/**
 * A tap on the reader's recharge prompt: opens the page it leads to.
 */
public class CellRechargeHandler {

    public static void handleClick(Activity activity, CellRechargeBean cellRecharge) {
        // The prompt's url goes through UrlHelper.buildUrl first; the system picks the app that
        // opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelper.buildUrl(cellRecharge.getUrl()))));
    }
}
