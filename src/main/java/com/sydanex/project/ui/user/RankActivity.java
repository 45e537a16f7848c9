/*
 * Shows ten level badges. On each start it swaps in the highlighted "_s" drawable for every level
 * from 1 up to the rank passed in the intent. The top bar's left button simply finishes the
 * screen.
 */
package com.sydanex.project.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydanex.project.R;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.MyTopBar;

public class RankActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener {

    /**
     * Badge views for levels 1 through 10, in that order. This class only ever switches them to
     * their highlighted drawable and never switches them back.
     */
    private ImageView rank1, rank2, rank3, rank4, rank5, rank6, rank7, rank8, rank9, rank10;
    private MyTopBar mMyTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank);

        mMyTopBar = (MyTopBar) findViewById(R.id.rank_topbar);
        mMyTopBar.setCenterTitle("我的等级");
        mMyTopBar.setLeftText("返回");
        mMyTopBar.setLeftVisibility(true);
        mMyTopBar.setOnMyTopBarListener(this);

        rank1 = (ImageView) findViewById(R.id.rank1);
        rank2 = (ImageView) findViewById(R.id.rank2);
        rank3 = (ImageView) findViewById(R.id.rank3);
        rank4 = (ImageView) findViewById(R.id.rank4);
        rank5 = (ImageView) findViewById(R.id.rank5);
        rank6 = (ImageView) findViewById(R.id.rank6);
        rank7 = (ImageView) findViewById(R.id.rank7);
        rank8 = (ImageView) findViewById(R.id.rank8);
        rank9 = (ImageView) findViewById(R.id.rank9);
        rank10 = (ImageView) findViewById(R.id.rank10);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing extra defaults to 1, so at least the first badge is highlighted.
        int rank = getIntent().getIntExtra("rank", 1);
        // Falls through so every level up to the current one is highlighted
        switch (rank) {
            // Rank 3, for example, enters at case 3 and sets rank3, rank2 and rank1 before
            // reaching the break. A rank outside 1 to 10 matches no case and leaves every badge
            // unchanged.
            case 10:
                rank10.setImageResource(R.drawable.rank10_s);
            case 9:
                rank9.setImageResource(R.drawable.rank09_s);
            case 8:
                rank8.setImageResource(R.drawable.rank08_s);
            case 7:
                rank7.setImageResource(R.drawable.rank07_s);
            case 6:
                rank6.setImageResource(R.drawable.rank06_s);
            case 5:
                rank5.setImageResource(R.drawable.rank05_s);
            case 4:
                rank4.setImageResource(R.drawable.rank04_s);
            case 3:
                rank3.setImageResource(R.drawable.rank03_s);
            case 2:
                rank2.setImageResource(R.drawable.rank02_s);
            case 1:
                rank1.setImageResource(R.drawable.rank01_s);
                break;
        }

    }

    @Override
    protected void setAllListener() {
        super.setAllListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onLeftClick() {
        // Unlike the other screens in this package, no custom exit transition is applied here.
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

}
