/*
 * Shows a set of images full screen, one page per image, and lets the user choose among them
 * before returning. The caller passes the images, the start index, the current choice and an
 * option object as Intent extras; initView builds every view in code and onCreate then wires the
 * pager. The header holds back, an "n/N" title and a finish button with a count badge, and the
 * footer holds an original-size toggle and a per-image select toggle. Both toggles, and the page
 * listener, work on the shared currPagerPosition, selectUrls and sendOrign. Back and finish both
 * return the chosen local paths and the option, as RESULT_CANCELED and RESULT_OK.
 */
package com.dalnodor.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnodor.album.common.CamFactory;
import com.dalnodor.album.common.MyAssets;
import com.dalnodor.album.util.CamDensityUtils;
import com.dalnodor.album.util.CamScreenUtils;
import com.dalnodor.album.view.preview.CamImageDetailFragment;
import com.dalnodor.album.view.preview.HackyViewPager;
import com.dalnodor.album.view.preview.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 *
 */
public class CamPreviewActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set before setContentView, because initView builds every view from it.
     */
    private Context context;

    // 原图
    private boolean sendOrign;
    /**
     * One entry per pager page, in page order; taken from the "image_urls" extra or built from
     * allUrls.
     */
    private List<PhotoPreview> urls;
    /**
     * Page to open on: from "image_index", or from the saved "STATE_POSITION" when the activity is
     * recreated.
     */
    private int pagerPosition;
    /**
     * Index of the page on screen, kept current by onPageSelected; the select and original toggles
     * act on this page.
     */
    private int currPagerPosition;

    private TextView tv_title;
    private TextView tv_ok, tv_sel_num;
    private ProgressBar progressBar;
    private TextView tv_orign, tv_select;

    private HackyViewPager mPager;
    private ImageView iv_orign;
    private ImageView iv_select;

    // 控件id
    private int hvpId = 1001;
    private int indicatorTvId = 1002;
    private final int RL_HEADER_ID = 1003;
    private final int RL_FOOT_ID = 1004;
    private final int RL_ORIGN_ID = 1005;
    private final int RL_SELECT_ID = 1006;
    private final int OK_TV_ID = 1007;
    private final int BACK_RL_ID = 1008;
    private final int OK_RL_ID = 1009;
    private final int ORIGN_IV_ID = 1010;
    private final int CHECK_IV_ID = 1011;
    private final int TV_SELECT_ID = 1012; // 文本‘选择’

    private int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    private int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    /**
     * Local paths of the chosen images, matched against PhotoPreview.getLocalPath; replaced in
     * onCreate by the "URLS" extra.
     */
    private List<String> selectUrls = new ArrayList<String>();
    private List<String> allUrls = new ArrayList<String>();
    private CamTakePhotoOption tpOption = new CamTakePhotoOption();
    /**
     * From the "INVISIBLE_PREVIEW_STH" extra; when set, the finish button and the whole footer are
     * hidden, leaving a view-only preview.
     */
    private boolean invisibleSth = false; // 隐藏‘完成’和底部按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // 接受参数
        invisibleSth = this.getIntent().getBooleanExtra("INVISIBLE_PREVIEW_STH", false);
        // initView must run first: the calls below set icons and text on views it creates.
        setContentView(initView());

        // previewBigPhoto passes no options, so the default object stays. The toggle starts from
        // the caller's send-original flag.
        CamTakePhotoOption option = this.getIntent().getParcelableExtra("tpOption");
        if (option != null) {
            tpOption = option;
            sendOrign = tpOption.getSendOrign();
        }
        // With isClick false, orignClick only re-applies the current state.
        orignClick(false);
        // Both positions start at the same page; only currPagerPosition moves as the user swipes.
        currPagerPosition = pagerPosition = this.getIntent().getIntExtra("image_index", 0);
        selectUrls = this.getIntent().getStringArrayListExtra("URLS");

        allUrls = this.getIntent().getStringArrayListExtra("allUrls");
        if (this.getIntent().getParcelableArrayListExtra("image_urls") != null) {
            urls = this.getIntent().getParcelableArrayListExtra("image_urls");
        } else {
            urls = getPhotoPreviews(allUrls);
        }
        // check图标显示
        setCheckIv(currPagerPosition, false);

        mPager = (HackyViewPager) findViewById(hvpId);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(imagePagerAdapter);
        // 显示页数
        String title = "1/" + mPager.getAdapter().getCount();
        tv_title.setText(title);
        // Size label for page 0, shown only while original size is on.
        if (urls != null && urls.size() > 0 && sendOrign) {
            tv_orign.setText("原图(" + CamFactory.formetFileSize(this.getPicFileSize(urls.get(0))) + ")");
        } else {
            tv_orign.setText("原图");
        }

        // Registered before setCurrentItem so that moving to a later start page fires
        // onPageSelected and updates the title, icon and label. For example, image_index 3 with 10
        // images shows "4/10".
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currPagerPosition = position;
                setCheckIv(currPagerPosition, false);
                String text = new StringBuilder().append(position + 1).append("/")
                        .append(mPager.getAdapter().getCount()).toString();
                tv_title.setText(text);
                // The size guard keeps get(position) inside the list.
                if (urls != null && urls.size() > position && sendOrign) {
                    tv_orign.setText("原图(" + CamFactory.formetFileSize(getPicFileSize(urls.get(position))) + ")");
                } else {
                    tv_orign.setText("原图");
                }
            }
        });
        // A saved position overrides image_index, so the pager returns to the page shown before
        // the activity was recreated.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        mPager.setCurrentItem(pagerPosition);
    }

    private List<PhotoPreview> getPhotoPreviews(List<String> allUrls) {
        List<PhotoPreview> urls = new ArrayList<PhotoPreview>();
        for (String localPath : allUrls) {
            PhotoPreview preview = new PhotoPreview();
            preview.setUrlPath("file://" + localPath);
            preview.setLocalPath(localPath);
            urls.add(preview);
        }
        return urls;
    }

    /**
     * Asks CamFactory for the size of both the URL form and the local path and keeps the larger of
     * the two values.
     */
    private long getPicFileSize(PhotoPreview preview) {
        // 大小取网络图片和本地图片大者
        long urlSize = CamFactory.getFileSize(preview.getUrlPath());
        long localSize = CamFactory.getFileSize(preview.getLocalPath());
        long size = urlSize > localSize ? urlSize : localSize;
        return size;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page on screen, which onCreate reads back under the same key.
        outState.putInt("STATE_POSITION", mPager.getCurrentItem());
    }

    // 初始化
    private View initView() {
        RelativeLayout rl_contianer = new RelativeLayout(this);
        // Runs during onCreate's setContentView call, before the content is set, which is when
        // requestWindowFeature has to be called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏

        // 头部
        RelativeLayout rl_header = new RelativeLayout(context);
        rl_header.setId(RL_HEADER_ID);
        rl_header.setBackgroundColor(Color.rgb(34, 41, 44));
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(MATCH_PARENT,
                CamDensityUtils.dp2px(context, 48));
        rl_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // 标题
        tv_title = new TextView(this);
        tv_title.setText("");
        tv_title.setTextSize(18);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setPadding(0, 0, 0, 0);
        tv_title.setMaxLines(1);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        int width = CamScreenUtils.getScreenWidth(context);
        // 确定标题文本最大宽度（屏幕宽度-图标宽度-两边边距）
        tv_title.setMaxWidth(width - CamDensityUtils.dp2px(context, 160) - CamDensityUtils.dp2px(context, 80));
        LayoutParams params_title = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params_title.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_title.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl_header.addView(tv_title, params_title);

        // 返回
        RelativeLayout rl_back = new RelativeLayout(context);
        // The whole 100 dp wide area is the click target, not only the 20 dp icon inside it;
        // onClick routes it by BACK_RL_ID.
        rl_back.setOnClickListener(this);
        rl_back.setId(BACK_RL_ID);
        LayoutParams params_img = new LayoutParams(CamDensityUtils.dp2px(context, 100), MATCH_PARENT);
        params_img.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_img.setMargins(CamDensityUtils.dp2px(context, 10), 0, 0, 0);
        rl_header.addView(rl_back, params_img);

        ImageView img = new ImageView(context);
        img.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("return_default.png"));
        RelativeLayout.LayoutParams params_img_weixin = new RelativeLayout.LayoutParams(
                CamDensityUtils.dp2px(context, 20), CamDensityUtils.dp2px(context, 20));
        params_img_weixin.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_img_weixin.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl_back.addView(img, params_img_weixin);

        // 确定
        RelativeLayout rl_ok = new RelativeLayout(context);
        // Routed by OK_RL_ID in onClick to okClick.
        rl_ok.setOnClickListener(this);
        rl_ok.setId(OK_RL_ID);
        LayoutParams params_ok = new LayoutParams(CamDensityUtils.dp2px(context, 100), MATCH_PARENT);
        params_ok.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_ok.setMargins(0, 0, CamDensityUtils.dp2px(context, 10), 0);
        rl_header.addView(rl_ok, params_ok);

        tv_ok = new TextView(this);
        tv_ok.setText("完成");
        tv_ok.setId(OK_TV_ID);
        tv_ok.setTextSize(18);
        tv_ok.setTextColor(Color.rgb(51, 117, 35));
        LayoutParams params_ok_text = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params_ok_text.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_ok_text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_ok.addView(tv_ok, params_ok_text);

        // 选中数量
        tv_sel_num = new TextView(this);
        tv_sel_num.setText("");
        tv_sel_num.setVisibility(View.GONE);
        tv_sel_num.setBackgroundDrawable(
                new BitmapDrawable(MyAssets.with(context).getImageFromAssetsFile("album_yuan_selected.png")));
        tv_sel_num.setTextSize(11);
        tv_sel_num.setTextColor(Color.WHITE);
        tv_sel_num.setGravity(Gravity.CENTER);
        LayoutParams params_sel_num = new LayoutParams(CamDensityUtils.dp2px(context, 18),
                CamDensityUtils.dp2px(context, 18));
        params_sel_num.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Refers to tv_ok by OK_TV_ID, which is why tv_ok gets an id.
        params_sel_num.addRule(RelativeLayout.LEFT_OF, OK_TV_ID);
        params_sel_num.setMargins(0, 0, 20, 0);
        rl_ok.addView(tv_sel_num, params_sel_num);

        // 底部
        RelativeLayout rl_bottom = new RelativeLayout(this);
        rl_bottom.setAlpha(255);
        rl_bottom.setId(RL_FOOT_ID);
        rl_bottom.setBackgroundColor(Color.argb(204, 0, 0, 0));
        LayoutParams params_bottom = new LayoutParams(MATCH_PARENT, CamDensityUtils.dp2px(context, 44));
        params_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_bottom.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // 原图
        RelativeLayout rl_orign = new RelativeLayout(this);
        rl_orign.setOnClickListener(this);
        rl_orign.setId(RL_ORIGN_ID);
        rl_orign.setVisibility(View.VISIBLE);
        LayoutParams params_orign_rl = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        params_orign_rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl_bottom.addView(rl_orign, params_orign_rl);

        iv_orign = new ImageView(this);
        iv_orign.setId(ORIGN_IV_ID);
        iv_orign.setScaleType(ScaleType.CENTER_CROP);
        iv_orign.setImageBitmap(MyAssets.with(this).getImageFromAssetsFile("choice_default.png"));
        RelativeLayout.LayoutParams params_orign_iv = new RelativeLayout.LayoutParams(
                CamDensityUtils.dp2px(this, 20), CamDensityUtils.dp2px(this, 20));
        params_orign_iv.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_orign_iv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_orign_iv.setMargins(CamDensityUtils.dp2px(context, 10), 0, 20, 0);
        rl_orign.addView(iv_orign, params_orign_iv);

        tv_orign = new TextView(this);
        tv_orign.setTextColor(Color.rgb(255, 255, 255));
        tv_orign.setPadding(CamDensityUtils.dp2px(context, 2), 0, 0, 0);
        tv_orign.setText("原图");
        tv_orign.setVisibility(View.VISIBLE);
        tv_orign.setTextSize(15);
        LayoutParams params_orign_text = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params_orign_text.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Sits right of the icon through ORIGN_IV_ID.
        params_orign_text.addRule(RelativeLayout.RIGHT_OF, ORIGN_IV_ID);
        rl_orign.addView(tv_orign, params_orign_text);

        // 选择
        RelativeLayout rl_select = new RelativeLayout(this);
        rl_select.setOnClickListener(this);
        rl_select.setId(RL_SELECT_ID);
        LayoutParams params_select_rl = new LayoutParams(
                CamDensityUtils.dp2px(context, 100), MATCH_PARENT);
        params_select_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_bottom.addView(rl_select, params_select_rl);

        iv_select = new ImageView(this);
        iv_select.setId(CHECK_IV_ID);
        iv_select.setImageBitmap(MyAssets.with(this).getImageFromAssetsFile("choice_default.png"));
        RelativeLayout.LayoutParams params_select_iv = new RelativeLayout.LayoutParams(
                CamDensityUtils.dp2px(this, 20), CamDensityUtils.dp2px(this, 20));
        params_select_iv.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_select_iv.addRule(RelativeLayout.LEFT_OF, TV_SELECT_ID);
        params_select_iv.setMargins(20, 0, 20, 0);
        rl_select.addView(iv_select, params_select_iv);

        tv_select = new TextView(this);
        tv_select.setId(TV_SELECT_ID);
        tv_select.setTextColor(Color.rgb(255, 255, 255));
        tv_select.setPadding(0, 10, CamDensityUtils.dp2px(context, 10), 10);
        tv_select.setText("选择");
        tv_select.setTextSize(15);
        LayoutParams params_select_text = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params_select_text.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_select_text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_select.addView(tv_select, params_select_text);

        // 中部pager
        FrameLayout fl_content = new FrameLayout(this);
        RelativeLayout.LayoutParams params_fl = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The frame is placed by id between header and footer; RelativeLayout resolves these rules
        // among siblings regardless of the order they are added.
        params_fl.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
        params_fl.addRule(RelativeLayout.ABOVE, RL_FOOT_ID);

        // viewpager
        FrameLayout.LayoutParams params_view_pager = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // This local pager is the one onCreate later looks up by hvpId and stores in the mPager
        // field.
        HackyViewPager mPager = new HackyViewPager(this);
        mPager.setId(hvpId);
        mPager.setBackgroundColor(Color.BLACK);
        fl_content.addView(mPager, params_view_pager);

        // 页数下标
        TextView indicatorTv = new TextView(this);
        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT,
                Gravity.BOTTOM);
        indicatorTv.setGravity(Gravity.CENTER);
        indicatorTv.setTextSize(18);
        indicatorTv.setTextColor(Color.WHITE);
        indicatorTv.setBackgroundColor(Color.parseColor("#00000000"));
        indicatorTv.setId(indicatorTvId);
        // Indicator and spinner below start hidden; this code never makes either one visible.
        indicatorTv.setVisibility(View.GONE);
        fl_content.addView(indicatorTv, indicatorLayoutParams);

        // 小菊花
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER);
        progressBar.setVisibility(View.GONE);
        fl_content.addView(progressBar, params);

        // 展示页面内容
        rl_contianer.addView(fl_content, params_fl);
        rl_contianer.addView(rl_header, rl_params);
        rl_contianer.addView(rl_bottom, params_bottom);

        // INVISIBLE keeps the finish area's space in the header, while GONE removes the footer
        // from layout entirely.
        if (invisibleSth) {
            rl_ok.setVisibility(View.INVISIBLE);

            rl_bottom.setVisibility(View.GONE);
        }

        return rl_contianer;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids set in initView; other views reach the default branch and do
        // nothing.
        switch (v.getId()) {
            case BACK_RL_ID:
                backClick();
                break;
            case RL_SELECT_ID:
                checkClick();
                break;
            case RL_ORIGN_ID:
                orignClick(true);
                break;
            case OK_RL_ID:
                okClick();
                break;
            default:
                break;
        }
    }

    // 返回
    private void backClick() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("URLS", (ArrayList<String>) selectUrls);
        intent.putExtra("tpOption", tpOption);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    // 选择
    private void checkClick() {
        setCheckIv(currPagerPosition, true);
    }

    /**
     * With isClick false only the icon is refreshed to match selectUrls; with isClick true the
     * page's local path is removed if present, or added if fewer than tpOption.getMaxNum() are
     * chosen. With a limit of 9 and 9 already chosen, tapping an unchosen image leaves the list
     * unchanged and shows "最多选择9张". Either way the badge and finish color are then refreshed.
     */
    private void setCheckIv(int position, boolean isClick) {
        // The size check comes before contains, so an empty list counts as not chosen.
        if (selectUrls != null && selectUrls.size() > 0 && selectUrls.contains(urls.get(position).getLocalPath())) {
            if (isClick) {
                iv_select.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("choice_default.png"));
                selectUrls.remove(urls.get(position).getLocalPath());
            } else {
                iv_select.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_selected.png"));
            }
        } else {
            if (isClick) {
                int maxNum = tpOption.getMaxNum(); // 最大选择数
                // A null list also ends in the limit message rather than an add.
                if (selectUrls != null && selectUrls.size() < maxNum) {
                    selectUrls.add(urls.get(position).getLocalPath());
                    iv_select.setImageBitmap(
                            MyAssets.with(context).getImageFromAssetsFile("album_choice_selected.png"));
                } else {
                    Toast.makeText(context, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
                }

            } else {
                iv_select.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("choice_default.png"));
            }

        }


        // 选择文字显示
        setSelectResult(selectUrls);
    }

    /**
     * A non-empty list shows the count on the badge and turns the finish text bright green; an
     * empty or null list hides the badge and restores the dark green set in initView.
     */
    private void setSelectResult(List<String> selectUrls) {
        if (selectUrls != null && selectUrls.size() > 0) {
            tv_sel_num.setVisibility(View.VISIBLE);
            tv_sel_num.setText((selectUrls.size() + ""));
            tv_ok.setTextColor(Color.parseColor("#45c01a"));
        } else {
            tv_ok.setTextColor(Color.parseColor("#337523"));
            tv_sel_num.setVisibility(View.GONE);
        }
    }

    // 原图
    private void orignClick(boolean isClick) {
        if (isClick) {
            // Turning original size on also chooses the page on screen, but only when some other
            // image is already chosen; with an empty choice nothing is added. That add goes
            // through setCheckIv, so the maximum still applies.
            if (!sendOrign) { // 选原图时同时选中当前图片
                if (selectUrls != null && selectUrls.size() > 0 && !selectUrls.contains(urls.get(currPagerPosition).getLocalPath())) {
                    setCheckIv(currPagerPosition, true);
                }
            }
        }
        if (sendOrign) {
            if (isClick) {
                sendOrign = false;
                iv_orign.setImageBitmap(MyAssets.with(this).getImageFromAssetsFile("choice_default.png"));
                tv_orign.setText("原图");
            } else {
                sendOrign = true;
                iv_orign.setImageBitmap(
                        MyAssets.with(this).getImageFromAssetsFile("album_original_selected.png"));
                tv_orign.setTextColor(Color.rgb(255, 255, 255));
                // The size guard keeps get(currPagerPosition) inside the list; when urls is still
                // null, as on the first call from onCreate, the label keeps its earlier text.
                if (urls != null && urls.size() > currPagerPosition && sendOrign) { // 原图时计算图片大小
                    tv_orign.setText(
                            "原图(" + CamFactory.formetFileSize(getPicFileSize(urls.get(currPagerPosition))) + ")");
                }
            }

        } else {
            if (isClick) {
                sendOrign = true;
                iv_orign.setImageBitmap(
                        MyAssets.with(this).getImageFromAssetsFile("album_original_selected.png"));
                tv_orign.setTextColor(Color.rgb(255, 255, 255));
                if (urls != null && urls.size() > currPagerPosition && sendOrign) { // 原图时计算图片大小
                    tv_orign.setText(
                            "原图(" + CamFactory.formetFileSize(getPicFileSize(urls.get(currPagerPosition))) + ")");
                }
            } else {
                sendOrign = false;
                iv_orign.setImageBitmap(MyAssets.with(this).getImageFromAssetsFile("choice_default.png"));
                tv_orign.setText("原图");
            }
        }
        // Copies the flag into tpOption, which is the object both result Intents carry back.
        tpOption.setSendOrign(sendOrign);
    }


    // 确定
    private void okClick() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("URLS", (ArrayList<String>) selectUrls);
        intent.putExtra("tpOption", tpOption);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 适配器
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<PhotoPreview> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<PhotoPreview> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only with positions below getCount, so get stays inside the list.
            return CamImageDetailFragment.newInstance(fileList.get(position));
        }

    }
}
