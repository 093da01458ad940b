/*
 * Shows an image full-screen inside a crop view and saves the cropped area as a file. The source
 * and destination paths come from the "URL" and "CUTTOURL" extras, and the crop settings come from
 * the "tpOption" extra. All views are built in code: a header with a back area, a title and a "完成"
 * button, a footer with a rotate button, and the clip layout beneath the header. Pressing "完成"
 * saves the crop and returns its path under "URL" with RESULT_OK. The back area returns
 * RESULT_CANCELED.
 */
package com.dalnodor.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodor.album.common.CamFactory;
import com.dalnodor.album.common.MyAssets;
import com.dalnodor.album.util.CamDensityUtils;
import com.dalnodor.album.view.cut.ClipImageLayout;

import java.io.File;

public class CamCutActivity extends Activity {
    /**
     * These view ids give the header something to be referenced by, so the clip layout can be
     * placed below it with a BELOW rule.
     */
    private static final int M_IMAGE_VIEW_ID = 10;
    private static final int RL_HEADER_ID = 300;
    private static final int RL_FOOTER_ID = 400;
    private static final int BACK_TV_ID = 30;

    private String cutImgUrl, cutToImgUrl;
    private CamTakePhotoOption tpOption;
    private int quality = 0;
    /**
     * These defaults matter only until onCreate reads the options, and initViews runs only after
     * that read.
     */
    private int[] pictureSize = new int[2];
    private int mCutViewWidth = 0;
    private double ratio = 1;

    private TextView backTextview, cutTextTextview;
    private RelativeLayout relative_layout_pic;
    private ClipImageLayout mClipImageLayout;

    public boolean mSaving; //是否正在保存
    private String imgDir = "hbb";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getIntent().getParcelableExtra("tpOption") != null) {
            tpOption = getIntent().getParcelableExtra("tpOption");

            imgDir = tpOption.getHbbImgDir();
            quality = tpOption.getQuality();
            pictureSize = tpOption.getPictureSize();
            mCutViewWidth = tpOption.getCutViewWidth();
            ratio = tpOption.getRatio();

            cutImgUrl = getIntent().getStringExtra("URL");
            cutToImgUrl = getIntent().getStringExtra("CUTTOURL");
            // When no destination is given, a generated name is used in the user directory. A name
            // without a .jpg or .png ending loses every dot and gains ".jpg" in that directory, so
            // "photo.jpeg" becomes "photojpeg.jpg". A name that already ends properly is used as
            // given.
            if (TextUtils.isEmpty(cutToImgUrl)) {
                cutToImgUrl = new File(CamFactory.makeUserDir(imgDir), CamFactory.genJpgName()).getAbsolutePath();
            } else if (!cutToImgUrl.endsWith(".jpg") && !cutToImgUrl.endsWith(".png")) {
                cutToImgUrl = new File(CamFactory.makeUserDir(imgDir),
                        cutToImgUrl.replace(".", "") + ".jpg").getAbsolutePath();
            }
            initViews();
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        try {
            relative_layout_pic = new RelativeLayout(this);

            // The header is 48dp tall and pinned to the top; the footer is 44dp and pinned to the
            // bottom.
            RelativeLayout rlHeader = new RelativeLayout(this);
            rlHeader.setId(RL_HEADER_ID);
            rlHeader.setBackgroundColor(Color.rgb(34, 41, 44));
            RelativeLayout.LayoutParams rl1lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CamDensityUtils.dp2px(this, 48));
            rl1lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rl1lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            RelativeLayout rlFooter = new RelativeLayout(this);
            rlFooter.setId(RL_FOOTER_ID);
            RelativeLayout.LayoutParams rl2lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CamDensityUtils.dp2px(getApplicationContext(), 44));
            rl2lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl2lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            RelativeLayout rlHeaderLeft = new RelativeLayout(this);
            RelativeLayout.LayoutParams rlhllp = new RelativeLayout.LayoutParams(CamDensityUtils.dp2px(this, 100), LayoutParams.MATCH_PARENT);
            rlhllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlhllp.setMargins(CamDensityUtils.dp2px(this, 10), 0, 0, 0);
            rlHeader.addView(rlHeaderLeft, rlhllp);

            final ImageView cancle = new ImageView(this);
            Bitmap bCancle = MyAssets.with(this).getImageFromAssetsFile("return_default.png");
            cancle.setImageBitmap(bCancle);
            RelativeLayout.LayoutParams rl3lp = new RelativeLayout.LayoutParams(CamDensityUtils.dp2px(this, 20), CamDensityUtils.dp2px(this, 20));
            rl3lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rl3lp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlHeaderLeft.addView(cancle, rl3lp);

            // Although this area is named as part of the header, it is added to the footer. Its
            // rotate icon sits at the footer's right edge.
            RelativeLayout rlHeaderRight = new RelativeLayout(this);
            rlHeaderRight.setPadding(0, 0, 30, 30);
            RelativeLayout.LayoutParams rlhrlp = new RelativeLayout.LayoutParams(CamDensityUtils.dp2px(this, 80), LayoutParams.MATCH_PARENT);
            rlhrlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlhrlp.setMargins(CamDensityUtils.dp2px(this, 10), 0, 0, 0);
            rlFooter.addView(rlHeaderRight, rlhrlp);

            final ImageView ivCutView = new ImageView(this);
            Bitmap bRight = MyAssets.with(this).getImageFromAssetsFile("album_turnright_default.png");
            ivCutView.setImageBitmap(bRight);
            RelativeLayout.LayoutParams rl6lp = new RelativeLayout.LayoutParams(CamDensityUtils.dp2px(this, 20), CamDensityUtils.dp2px(this, 20));
            rl6lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl6lp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlHeaderRight.addView(ivCutView, rl6lp);

            cutTextTextview = new TextView(this);
            cutTextTextview.setText("");
            cutTextTextview.setTextSize(18);
            cutTextTextview.setTextColor(Color.WHITE);
            cutTextTextview.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams rltlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rltlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlHeader.addView(cutTextTextview, rltlp);

            backTextview = new TextView(this);
            backTextview.setText("完成");
            backTextview.setPadding(0, 0, 20, 0);
            backTextview.setTextSize(18);
            backTextview.setTextColor(Color.rgb(69, 192, 26));
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.CENTER_VERTICAL);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlHeader.addView(backTextview, rllp);

            // The clip layout is added before the header and footer. Views added later draw on top
            // of it, so both bars overlay the crop area.
            addClipImageLayout(0);
            relative_layout_pic.addView(rlHeader, rl1lp);
            relative_layout_pic.addView(rlFooter, rl2lp);
            setContentView(relative_layout_pic);

            backTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The crop is taken from the clip layout only when the button is pressed, at
                    // the quality from the options. Whatever path saveBmp returns is sent back,
                    // and the camera screen treats an empty path as no result.
                    String url = CamFactory.saveBmp(mClipImageLayout.clip(), cutToImgUrl, quality);
                    Intent data = new Intent();
                    data.putExtra("URL", url);
                    setResult(RESULT_OK, data);
                    CamCutActivity.this.finish();
                }
            });

            // Rotation happens inside the existing clip layout, so the crop view is not rebuilt.
            rlHeaderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mClipImageLayout.rotate();
                }
            });

            rlHeaderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // On RESULT_CANCELED the caller finishes without sending any result.
                    setResult(RESULT_CANCELED);
                    CamCutActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 裁切界面
     */
    private void addClipImageLayout(int degrees) {
        // The clip layout loads the image from the source path and is given the crop width, ratio
        // and starting rotation from the options; the only call shown here passes 0 degrees.
        mClipImageLayout = new ClipImageLayout(this, cutImgUrl, mCutViewWidth, ratio, degrees);
        mClipImageLayout.setId(M_IMAGE_VIEW_ID);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height together with BELOW fills the space from the header's bottom edge
        // down to the screen edge.
        rllp.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
        relative_layout_pic.addView(mClipImageLayout, rllp);
    }

}
