/*
 * Shows a bottom sheet over a dimming overlay view, with the overlay's visibility and alpha driven
 * by the sheet's state and drag. Tapping tv switches the sheet between expanded and collapsed, and
 * tapping the overlay collapses it. While the sheet is dragged, its callback shows the overlay and
 * makes it darker the further the sheet opens. The overlay is hidden again once the sheet comes to
 * rest collapsed or hidden.
 */
package com.example.administrator.weihu.view.activity.video;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.view.activity.BaseActivity;

public class TestBootSheetActivity extends BaseActivity {
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.blackview)
    View blackview;
    @BindView(R.id.cl)
    CoordinatorLayout cl;
    BottomSheetBehavior bottomSheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_boot_sheet);
        // Binding must come before setupBottomSheet, which reads blackview and bottom_ll; without
        // it those fields are still null.
        ButterKnife.bind(this);
        setupBottomSheet();
    }

    private void setupBottomSheet() {
        // ARGB colour: a partly transparent black, so the content behind stays faintly visible
        // under the overlay.
        blackview.setBackgroundColor(Color.parseColor("#60000000"));
        blackview.setVisibility(View.GONE);
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_ll is a direct
        // child of a CoordinatorLayout that has a BottomSheetBehavior set on it.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_ll);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging, settling and expanded states leave the overlay showing; only a resting
                // collapsed or hidden sheet removes it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackview.setVisibility(View.VISIBLE);
                // slideOffset runs from 0 when collapsed to 1 when expanded, so a sheet dragged
                // halfway open gives the overlay an alpha of 0.5.
                ViewCompat.setAlpha(blackview, slideOffset);
            }
        });
    }

    @OnClick({R.id.blackview, R.id.tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.blackview:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.tv:
                // Taps that arrive while the sheet is dragging, settling or hidden match neither
                // branch and are ignored.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
        }
    }
}
