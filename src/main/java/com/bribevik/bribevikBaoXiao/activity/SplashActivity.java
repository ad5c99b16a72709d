/*
 * Decides what the app shows at launch. On first launch it shows a three-page guide pager whose
 * last page reveals an enter button; otherwise it shows a start image with a fade animation.
 * showCachedAd can display a cached ad image with a 4-second countdown and a skip button. The
 * screen is left through enterApp, which opens the login or the main screen depending on the saved
 * remember-me value.
 */
package com.bribevik.bribevikBaoXiao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.b.JsCallback;
import com.bribevik.bribevikBaoXiao.c.AppUtils;
import com.bribevik.bribevikBaoXiao.viewpagerindicator.CirclePageIndicator;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

/**
 * 闪屏页、引导页、启动广告
 */
public class SplashActivity extends BaseActivity {

    @ViewInject(R.id.splash_btn)
    private ImageView splashBtn;
    @ViewInject(R.id.indicator)
    private CirclePageIndicator indicator;
    @ViewInject(R.id.pager)
    private ViewPager pager;
    @ViewInject(R.id.start_iv)
    private ImageView startIv;
    @ViewInject(R.id.skip_btn)
    private Button skipBtn;


    private GalleryPagerAdapter pagerAdapter;
    // 引导页图片id数组
    private int[] guideImages = {R.mipmap.ht_guide_1, R.mipmap.ht_guide_2, R.mipmap.ht_guide_3};

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //首次启动显示引导页，否则显示启动页
        if (AppUtils.isFirstLaunch(this)) {
            showGuidePages();
        } else {
            showStartImage();
        }

        // The button only becomes visible on the last guide page; clicking it records the version
        // code through AppUtils before leaving.
        splashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveVersionCode(SplashActivity.this);
                enterApp();
            }
        });
    }

    /**
     * 显示静态启动页
     */
    private void showStartImage() {
        startIv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.ht_start, startIv);
        //启动页渐隐动画逻辑
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_start);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 条件恒成立，始终直接进入应用
                if ("ht".equals("ht")) {
                    enterApp();
                    return;
                }
                if (!imageFile.exists()) {
                    AppUtils.fetchStartAd(context, new JsCallback() {
                        @Override
                        public void onSuccess() {
                            showCachedAd();
                        }

                        @Override
                        public void onError() {
                            enterApp();
                        }

                    }, imagePath);
                } else {
                    showCachedAd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // setAnimation attaches the fade to the view, so it runs when the view is next drawn
        // rather than being started explicitly.
        startIv.setAnimation(anim);
    }

    /**
     * 显示缓存的广告图片
     */
    private void showCachedAd() {
        //判断是否有广告图片缓存
        if (!imageFile.exists()) {
            //没有广告，直接进入主界面
            enterApp();
        } else {
            ImageLoader.getInstance().displayImage("file://" + imagePath, startIv, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    enterApp();
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    skipBtn.setVisibility(View.VISIBLE);
                    // Counts down 4 s in 1 s ticks. The label uses integer division, so 3999 ms
                    // remaining shows as "3秒".
                    final CountDownTimer timer = new CountDownTimer(4000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            skipBtn.setText(millisUntilFinished / 1000 + "秒");
                        }

                        @Override
                        public void onFinish() {
                            enterApp();
                        }
                    };
                    timer.start();
                    //判断用户是否点击跳过按钮
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Cancelling first stops onFinish from calling enterApp a second time
                            // after a skip.
                            timer.cancel();
                            enterApp();
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        }
    }

    /**
     * 显示引导页
     */
    private void showGuidePages() {
        indicator.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);

        pagerAdapter = new GalleryPagerAdapter();
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        // One animation instance is loaded once and reused each time the last page is selected.
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        // Page changes are observed through the indicator, which is bound to the pager on the line
        // above.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == guideImages.length - 1) {
                    splashBtn.setVisibility(View.VISIBLE);
                    splashBtn.startAnimation(anim);
                } else {
                    // Swiping back from the last page hides the enter button again.
                    splashBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Builds one ImageView per guide image on demand. The view itself serves as the page key,
     * matching the identity check in isViewFromObject and the removal in destroyItem.
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        public int getCount() {
            return guideImages.length;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(SplashActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("drawable://" + guideImages[position], imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 跳转到主页面
     */
    private void enterApp() {
        Intent intent;
        String remeberMe = AppUtils.getRememberMe(context);
        // An empty remember-me value leads to the login screen and any other value to the main
        // screen. finish drops the splash screen, so Back does not return here.
        if ("".equals(remeberMe)) {
            intent = new Intent(this, LoginitActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
