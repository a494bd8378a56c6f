/*
 * Guide screen that pages through four images the first time a given app version starts, then
 * hands off to WelcomeActivity. LoadData compares the installed versionName with the one stored in
 * shared preferences. On a mismatch it builds one indicator dot per image, attaches the pager
 * adapter and stores the new version. On a match it opens WelcomeActivity and finishes. onCreate
 * runs LoadData, then attaches a page listener that moves the focused dot. The last page shows a
 * button that either finishes this screen or forwards to WelcomeActivity.
 */
package com.ixberix.solralin.changan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solralin.xutils.ViewUtils;
import com.solralin.xutils.view.annotation.ViewInject;
import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseActivity;
import com.ixberix.solralin.common.CommonData;
import com.ixberix.solralin.tools.UtilTools;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * 启动引导页
 */
public class AppGuideActivity extends BaseActivity {

    /**
     * Images shown by the pager, one per page. The length of this array also sets the number of
     * indicator dots.
     */
    private static final int[] pics = { R.drawable.red, R.drawable.blue, R.drawable.green, R.drawable.darkgray };

    @ViewInject(R.id.llIndicator)
    private LinearLayout llIndicator;

    @ViewInject(R.id.pager)
    private ViewPager pager;

    /**
     * When true, the last page's button only finishes this screen instead of opening
     * WelcomeActivity.
     */
    boolean isFromSetting = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_appguide);

    }

    @Override
    protected void initViewVisible() {

    }

    @Override
    protected void LoadData() {
        String version = null;
        // Reads the installed versionName. If the package lookup fails, version stays null.
        PackageManager packageManager = aContext.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(aContext.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The stored version defaults to "-1" when none has been saved yet, so a fresh install
        // normally differs from the installed version and shows the guide.
        String oldversion = UtilTools.getStringSharedPreferences(aContext, CommonData.SPVERSION, CommonData.SPVERSION, "-1");

        if (!version.equals(oldversion)) {

            // 构建前面四个页面
            MyViewPagerAdapter aPagerAdapter = new MyViewPagerAdapter(pics);
            // Creates one 15x15 dot with a margin of 10 on each side for each image. Index i is
            // used as both the id and the tag, so dot i matches page i. Only dot 0 starts focused,
            // which matches the pager's initial page.
            for (int i = 0; i < pics.length; i++) {
                LinearLayout.LayoutParams llLayou = new LinearLayout.LayoutParams(15, 15);

                View dotview = mInflater.inflate(R.layout.dot, null);
                dotview.setId(i);
                dotview.setTag(i);

                llLayou.setMargins(10, 10, 10, 10);
                dotview.setLayoutParams(llLayou);
                if (i == 0) {
                    dotview.setBackgroundResource(R.drawable.dot_focused);
                }
                llIndicator.addView(dotview);
            }
            // The version is written right after the adapter is set. Later launches of the same
            // version then take the else branch.
            pager.setAdapter(aPagerAdapter);

            // 写入版本信息
            UtilTools.setStringSharedPreferences(aContext, CommonData.SPVERSION, CommonData.SPVERSION, version);
        } else {
            // This version has already been seen, so the guide is skipped. checkFirst also
            // finishes this activity.
            checkFirst(aContext);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoadData runs before the listener is attached. In the matching-version case it has
        // already started WelcomeActivity and called finish, but the listener is still set on the
        // pager.
        LoadData();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to normal, then marks the dot at the selected position. Dots
                // and pages share indexes because both come from pics; for example, selecting page
                // 2 focuses the third dot.
                for (int i = 0; i < llIndicator.getChildCount(); i++) {
                    llIndicator.getChildAt(i).setBackgroundResource(R.drawable.dot_normal);
                }
                if (pics.length > 0) {
                    llIndicator.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
                }
            }
        });

    }

    /**
     * Inflates one guide_vp_item view per page when the pager asks for it and removes that view
     * when the pager drops it. The view itself serves as the page key.
     */
    public class MyViewPagerAdapter extends PagerAdapter implements IconPagerAdapter {

        private int[] imagesRsId;

        public MyViewPagerAdapter(int[] imagesRsId) {
            this.imagesRsId = imagesRsId;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = mInflater.inflate(R.layout.guide_vp_item, null);
            ViewHold holder = new ViewHold();
            ViewUtils.inject(holder, convertView);
            // Every page gets the click handler, but the button is visible only on the last page.
            holder.goBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromSetting) {
                        aContext.finish();
                    } else {
                        checkFirst(aContext);

                    }
                }
            });
            if (imagesRsId != null && imagesRsId.length > 0) {
                holder.ivPic.setImageResource(imagesRsId[position]);
                // With four images, only position 3 shows the button; the other pages hide it with
                // GONE.
                if (position == imagesRsId.length - 1) {
                    holder.goBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.goBtn.setVisibility(View.GONE);
                }
            }
            // The view is added to the container here and returned as the key. isViewFromObject
            // compares that key by identity.
            container.addView(convertView);
            return convertView;
        }

        @Override
        public int getCount() {
            return imagesRsId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private class ViewHold {

            @ViewInject(R.id.givPic)
            private ImageView ivPic;

            @ViewInject(R.id.goBtn)
            private Button goBtn;

        }

        @Override
        public int getIconResId(int index) {
            // No page has an icon, so 0 is returned for every index.
            return 0;
        }
    }

    /**
     * Starts WelcomeActivity with the value "guide" under the CommonData.SPWELCOME key. It then
     * finishes this activity so that Back does not return to the guide.
     */
    public void checkFirst(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra(CommonData.SPWELCOME, "guide");
        context.startActivity(intent);
        aContext.finish();
    }
}
