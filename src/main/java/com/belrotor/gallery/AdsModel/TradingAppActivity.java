/*
 * Shows a full-screen, three-column grid of apps taken from the first entry of
 * AppUtils.appManageArrayList, bound through TradingAppAdapter. The close button and the back key
 * both call exitApp, so leaving never uses the default back behaviour.
 */
package com.belrotor.gallery.AdsModel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.gallery.R;
import com.belrotor.gallery.activity.BaseActivity;

public class TradingAppActivity extends BaseActivity {

    private static final String TAG = "TradingAppActivity";
    public static Activity activity;
    RecyclerView recyclerView;
    ImageView btnClose;
    TradingAppAdapter tradingAppAdapter;
    private LinearLayout main;

    public void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and setContentView, so the layout is
        // full-screen from its first pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Each new instance overwrites this static reference, and nothing here clears it.
        activity = this;
        setContentView(R.layout.trading_activity);

        recyclerView = findViewById(R.id.recyclerView);
        btnClose = findViewById(R.id.btnClose);
        main = findViewById(R.id.main);

        setAppListAdapter();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitApp();
            }
        });
    }

    public void setAppListAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        tradingAppAdapter = new TradingAppAdapter(this);
        recyclerView.setAdapter(tradingAppAdapter);
        // Precondition: AppUtils.appManageArrayList must hold at least one entry, or get(0) throws
        // and onCreate fails.
        tradingAppAdapter.setData(AppUtils.appManageArrayList.get(0).getTrending_Apps());
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

}
