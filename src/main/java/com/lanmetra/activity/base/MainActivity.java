/*
 * Hosts four tab pages in one container and switches between them by hiding and showing fragments
 * rather than replacing them. findViews builds the four-fragment list, reusing any fragments the
 * FragmentManager restored under the tags now, history, recently and week. requestOnCreate then
 * adds or hides fragments so that only the selected one shows. Each tab tap updates mSelected and
 * calls setSelect, which marks the matching icon and recolours the labels, and mSelected is saved
 * and restored across recreation. A handler polls for a push client id, and back must be pressed
 * twice within two seconds to exit.
 */
package com.lanmetra.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.history.HistoryFragment;
import com.lanmetra.activity.now.NowFragment;
import com.lanmetra.activity.recently.RecentlyFragment;
import com.lanmetra.activity.week.WeekFragment;
import com.lanmetra.common.Constants;
import com.lanmetra.dialog.NoticeDialog;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ToastUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Assigned in initViews by initSlidingMenu and returned by getSlidingMenu; it stays null until
     * initViews has run.
     */
    private SlidingMenu slidingMenu;
    /**
     * Non-null only when the activity was recreated from saved state; requestOnCreate uses it to
     * tell a fresh start from a restore.
     */
    private Bundle mSavedInstance;

    @InjectView(R.id.now_iv)
    ImageView nowIv;
    @InjectView(R.id.history_iv)
    ImageView historyIv;
    @InjectView(R.id.recently_iv)
    ImageView recentlyIv;
    @InjectView(R.id.now_tv)
    TextView nowTv;
    @InjectView(R.id.history_tv)
    TextView historyTv;
    @InjectView(R.id.recently_tv)
    TextView recentlyTv;
    @InjectView(R.id.week_tv)
    TextView weekTv;

    @InjectView(R.id.now_li)
    LinearLayout now_li;
    @InjectView(R.id.history_li)
    LinearLayout history_li;
    @InjectView(R.id.recently_li)
    LinearLayout recently_li;
    @InjectView(R.id.week_iv)
    ImageView weekIv;
    @InjectView(R.id.week_li)
    LinearLayout week_li;

    private FragmentManager mFragmentManager;
    /**
     * Holds the four pages in the fixed order now, history, recently, week; tab indexes 0 to 3 and
     * mSelected index into it.
     */
    private List<Fragment> mFragmentList;
    /**
     * Index in mFragmentList of the visible page, with 0 meaning the now page; saved under the key
     * selected.
     */
    private int mSelected = 0;
    private final String normalTextColor = "#B2C0D4";
    private final String selectTextColor = "#1FAAFF";
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than two seconds later.
     */
    private long mExitTime;


    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    protected void findViews(Bundle savedInstance) {
        super.findViews(savedInstance);
        setContentView(R.layout.activity_main);
        mFragmentManager = getSupportFragmentManager();
        mFragmentList = new ArrayList<Fragment>();
        // On restore, the FragmentManager may already hold the fragments under their tags. Reusing
        // them keeps the list pointing at the instances actually in the container, not at fresh
        // ones that were never added.
        if (savedInstance != null) {
            mSavedInstance = savedInstance;
            if (mFragmentManager.findFragmentByTag("now") != null) {
                mFragmentList.add(mFragmentManager.findFragmentByTag("now"));
            } else {
                mFragmentList.add(new NowFragment());
            }
            if (mFragmentManager.findFragmentByTag("history") != null) {
                mFragmentList.add(mFragmentManager.findFragmentByTag("history"));
            } else {
                mFragmentList.add(new HistoryFragment());
            }
            if (mFragmentManager.findFragmentByTag("recently") != null) {
                mFragmentList.add(mFragmentManager.findFragmentByTag("recently"));
            } else {
                mFragmentList.add(new RecentlyFragment());
            }
            if (mFragmentManager.findFragmentByTag("week") != null) {
                mFragmentList.add(mFragmentManager.findFragmentByTag("week"));
            } else {
                mFragmentList.add(new WeekFragment());
            }
            // getInt yields 0 when the key is absent, so a missing value falls back to the now
            // tab. The tab's position follows it, as after a tap.
            mSelected = savedInstance.getInt("selected");
            Constants.curPosition = mSelected + 1;
        } else {
            mFragmentList.add(new NowFragment());
            mFragmentList.add(new HistoryFragment());
            mFragmentList.add(new RecentlyFragment());
            mFragmentList.add(new WeekFragment());

            // On a fresh start the other three pages are added here but hidden. The now page is
            // added later in requestOnCreate, so after both steps all four pages are in the
            // container and only now shows.
            mFragmentManager.beginTransaction()
                    .add(R.id.container_fl, mFragmentList.get(1), "history").hide(mFragmentList.get(1))
                    .add(R.id.container_fl, mFragmentList.get(2), "recently").hide(mFragmentList.get(2))
                    .add(R.id.container_fl, mFragmentList.get(3), "week").hide(mFragmentList.get(3))
                    .commit();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        slidingMenu = initSlidingMenu(this);
        handler.postDelayed(runnable, 1000);//一秒后执行runnable
        if (!CommonUtils.isNotificationEnable(mBaseActivity)){
            NoticeDialog noticeDialog = new NoticeDialog(mBaseActivity);
            noticeDialog.show();
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, and the runnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Polls once a second until the client id is non-empty, then registers push once and stops
     * rescheduling. It keeps polling for as long as the id stays empty and the screen lives.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (CommonUtils.isEmpty(MyApplication.getInstance().getClientid())) {
                handler.postDelayed(this, 1000);
            } else {
                CommonUtils.registerPush(MyApplication.getInstance().getClientid(), mBaseActivity);
            }
        }
    };

    @Override
    protected void addListeners() {
        super.addListeners();
        now_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the page is already in the container, every other page is hidden and this one
                // shown. Otherwise only the current page is hidden, as it is the one visible, and
                // this page is added under the same tag findViews looks up on restore.
                if (mFragmentList.get(0).isAdded()) {
                    mFragmentManager.beginTransaction()
                            .hide(mFragmentList.get(1)).hide(mFragmentList.get(2)).hide(mFragmentList.get(3))
                            .show(mFragmentList.get(0)).commit();
                } else {
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(mSelected)).add(R.id.container_fl, mFragmentList.get(0), "now").commit();
                }
                // mSelected changes only after the transaction is built, because the add branch
                // above needs the old value to hide the previous page.
                mSelected = 0;
                setSelect(mSelected);
            }
        });
        history_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentList.get(1).isAdded()) {
                    mFragmentManager.beginTransaction()
                            .hide(mFragmentList.get(0)).hide(mFragmentList.get(2)).hide(mFragmentList.get(3))
                            .show(mFragmentList.get(1)).commit();
                } else {
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(mSelected)).add(R.id.container_fl, mFragmentList.get(1), "history").commit();
                }
                mSelected = 1;
                setSelect(mSelected);
            }
        });
        recently_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentList.get(2).isAdded()) {
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(1)).hide(mFragmentList.get(0)).hide(mFragmentList.get(3)).show(mFragmentList.get(2)).commit();
                } else {
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(mSelected)).add(R.id.container_fl, mFragmentList.get(2), "recently").commit();
                }
                mSelected = 2;
                setSelect(mSelected);
            }
        });
        week_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentList.get(3).isAdded()) {
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(1)).hide(mFragmentList.get(2)).hide(mFragmentList.get(0)).show(mFragmentList.get(3)).commit();
                } else {
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(mSelected)).add(R.id.container_fl, mFragmentList.get(3), "week").commit();
                }
                mSelected = 3;
                setSelect(mSelected);
            }
        });

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Relies on findViews having already filled mFragmentList and set mSavedInstance. A fresh
        // start adds the now page, the only one findViews did not add.
        if (mSavedInstance == null) {
            mFragmentManager.beginTransaction().add(R.id.container_fl, mFragmentList.get(0), "now").commit();
        } else {
            // On restore, every page already in the container except the selected one is hidden,
            // each in its own transaction. Pages that findViews created fresh are not added, so
            // they stay out until their tab is tapped.
            for (int i = 0; i < mFragmentList.size(); i++) {
                if (mFragmentList.get(i).isAdded() && i != mSelected) {
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(i)).commit();
                }
            }
        }
        // Brings the tab icons and label colours in line with mSelected on both paths.
        setSelect(mSelected);
        CommonUtils.checkversion(mBaseActivity);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // findViews reads this back when the activity is recreated.
        outState.putInt("selected", mSelected);
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops the polling loop. Otherwise it would keep rescheduling
        // itself and keep this activity referenced after it is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Marks the icon at position as selected and the rest as not, then passes position plus one to
     * setTextColor. For example, position 2 selects recentlyIv and calls setTextColor(3). A
     * position outside 0 to 3 matches no case and changes nothing.
     */
    private void setSelect(int position) {
        switch (position) {
            case 0:
                nowIv.setSelected(true);
                historyIv.setSelected(false);
                recentlyIv.setSelected(false);
                weekIv.setSelected(false);
                setTextColor(1);
                break;
            case 1:
                nowIv.setSelected(false);
                historyIv.setSelected(true);
                recentlyIv.setSelected(false);
                weekIv.setSelected(false);
                setTextColor(2);
                break;
            case 2:
                nowIv.setSelected(false);
                historyIv.setSelected(false);
                recentlyIv.setSelected(true);
                weekIv.setSelected(false);
                setTextColor(3);
                break;
            case 3:
                nowIv.setSelected(false);
                historyIv.setSelected(false);
                recentlyIv.setSelected(false);
                weekIv.setSelected(true);
                setTextColor(4);
                break;
        }
    }

    /**
     * Takes a 1-based type, so 1 is now and 4 is week. The matching label gets selectTextColor and
     * the other three get normalTextColor; any other value leaves all colours unchanged. The
     * colours are parsed from hex on every call.
     */
    private void setTextColor(int type) {
        if (type == 1) {
            nowTv.setTextColor(Color.parseColor(selectTextColor));
            historyTv.setTextColor(Color.parseColor(normalTextColor));
            recentlyTv.setTextColor(Color.parseColor(normalTextColor));
            weekTv.setTextColor(Color.parseColor(normalTextColor));
        } else if (type == 2) {
            nowTv.setTextColor(Color.parseColor(normalTextColor));
            historyTv.setTextColor(Color.parseColor(selectTextColor));
            recentlyTv.setTextColor(Color.parseColor(normalTextColor));
            weekTv.setTextColor(Color.parseColor(normalTextColor));
        } else if (type == 3) {
            nowTv.setTextColor(Color.parseColor(normalTextColor));
            historyTv.setTextColor(Color.parseColor(normalTextColor));
            recentlyTv.setTextColor(Color.parseColor(selectTextColor));
            weekTv.setTextColor(Color.parseColor(normalTextColor));
        } else if (type == 4) {
            nowTv.setTextColor(Color.parseColor(normalTextColor));
            historyTv.setTextColor(Color.parseColor(normalTextColor));
            recentlyTv.setTextColor(Color.parseColor(normalTextColor));
            weekTv.setTextColor(Color.parseColor(selectTextColor));
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at time T shows the toast and records T. A second press at T + 1500 ms
        // is within 2000 ms and finishes the app through MyApplication, while one at T + 2500 ms
        // shows the toast again and restarts the window.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if ((nowTime - mExitTime) > 2000) {
            mExitTime = nowTime;
            ToastUtils.showToast(this, "   再按一次退出程序    ");
        } else {
            MyApplication.getInstance().finish();
        }
    }
}
