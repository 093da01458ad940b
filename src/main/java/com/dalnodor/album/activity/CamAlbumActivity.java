/*
 * Lets the user pick images from the device's external media store and returns the chosen paths
 * through PhotoResultManager before finishing. onCreate builds the whole screen in code, wires
 * click listeners, then reads the CamTakePhotoOption extra. It scans the media store into an
 * all-images folder plus one ImageFolder per parent directory and attaches a three-column grid
 * adapter. The field urls holds the current selection: the grid adapter reports changes through a
 * callback, the preview screen can replace it, and setSelectResult mirrors its size in the header
 * badge and button colors. On confirm the paths are sent as they are or first compressed on a
 * background AsyncTask, depending on the option's send-original flag.
 */
package com.dalnodor.album.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalnodor.album.bean.ImageFolder;
import com.dalnodor.album.bean.ImageItem;
import com.dalnodor.album.common.CamFactory;
import com.dalnodor.album.common.MyAssets;
import com.dalnodor.album.common.PhotoResultManager;
import com.dalnodor.album.util.CamDensityUtils;
import com.dalnodor.album.util.CamScreenUtils;
import com.dalnodor.album.view.MyGridView;
import com.dalnodor.album.view.adapter.FolderAdapter;
import com.dalnodor.album.view.adapter.PictureAdapter;
import com.dalnodor.album.widget.NPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册列表界面
 */
public class CamAlbumActivity extends Activity implements View.OnClickListener {
    private PictureAdapter picAdapter;
    private FolderAdapter folderAdapter;
    private MyGridView gv_photo;

    /**
     * Compression settings copied from tpOption in initData and passed unchanged to
     * CamFactory.saveCompressFile for every selected image.
     */
    private int quality;
    private int singlePixel;
    private int minSizeKb;
    private int maxBaosByteArrayLen;

    private RelativeLayout rl_select;
    private RelativeLayout rl_back;
    private RelativeLayout rl_foot;
    private ImageButton folderIvBtn;

    private TextView tv_ok;
    private TextView tv_sel_num;
    private TextView tv_title;
    private TextView tv_sel_album;
    private TextView tv_preview;
    private ImageView iv_back;
    private ImageFolder currentImageFolder;
    private ImageFolder imageAll;

    private ListView lv_album;

    private RelativeLayout rl_main;
    private Context mContext;

    /**
     * Request codes matched in onActivityResult; REQ_TO_PREVIEW is used when starting the preview
     * screen from showBigPhoto.
     */
    public static final int REQUEST_TO_PIC = 17;
    public static final int REQ_TO_PREVIEW = 16;
    private PhotoResultManager prManager;
    /**
     * View ids set on the programmatically built views so RelativeLayout rules can refer to
     * siblings and onClick can dispatch on v.getId().
     */
    private final int RL_MAIN_ID = 1000;
    private final int RL_HEADER_ID = 1001;
    private final int RL_SELECT_ID = 1002;
    private final int OK_TV_ID = 1003;
    private final int SELECT_TV_ID = 1004;
    private final int BACK_RL_ID = 1005;
    private final int OK_RL_ID = 1006;
    private final int PREVIEW_TV_ID = 1007;
    private final int TITLE_IV_RL_ID = 1008;
    private final int TV_TITLE_ID = 1009;
    private final int FOLDER_IV_BTN_ID = 1010;
    /**
     * Shortcuts for RelativeLayout constants, used to keep the many LayoutParams constructions in
     * initView short.
     */
    private int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    private int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    private int CENTER_IN_PARENT = RelativeLayout.CENTER_IN_PARENT;
    private RelativeLayout rl_header;
    private String imgDir;
    private ProgressBar progressBar;

    /**
     * Options parcel from the launching intent; it stays null when the extra is absent, in which
     * case initData stops early.
     */
    private CamTakePhotoOption tpOption;
    private ContentResolver mContentResolver;
    /**
     * Maps a directory's absolute path to that folder's index in mDirPaths during the media scan;
     * getThumbnail sets it to null when the scan ends, so it is only usable inside that one scan.
     */
    private HashMap<String, Integer> tmpDir = new HashMap<>();
    /**
     * Folder list shown in the popup; index 0 is always the all-images pseudo-folder, followed by
     * one entry per directory in the order first met by the newest-first scan.
     */
    private ArrayList<ImageFolder> mDirPaths = new ArrayList<>();

    /**
     * Currently selected image paths; after compression it holds the compressed file paths, and it
     * may be replaced wholesale by the list returned from the preview screen.
     */
    public List<String> urls = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Folder-picker popup; it is built lazily by initPopuptWindow on the first folder toggle, so
     * it is null until then.
     */
    private NPopupWindow mHeaderPop;
    private boolean useLuBanAlg = false;

    /**
     * The order matters: initView creates the views that initEvent attaches listeners to, and
     * initData needs gv_photo to exist before it sets the grid adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mContentResolver = this.getContentResolver();
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        try {
            prManager = PhotoResultManager.getInstance();
            // Without the options parcel the screen stays empty: no folders are scanned and no
            // grid adapter is set, although prManager has already been fetched.
            if(getIntent().getParcelableExtra("tpOption") == null){
                return;
            }
            tpOption = getIntent().getParcelableExtra("tpOption");
            imgDir = tpOption.getHbbImgDir();
            quality = tpOption.getQuality();
            singlePixel = tpOption.getSinglePixel();
            minSizeKb = tpOption.getMinSizeKb();
            useLuBanAlg = tpOption.getUseLuBanAlg();
            maxBaosByteArrayLen = tpOption.getMaxBaosByteArrayLen();

            // The pseudo-folder collecting every scanned image; it starts as the current folder so
            // the grid first shows all images.
            imageAll = new ImageFolder();
            imageAll.setDir("/所有图片");
            currentImageFolder = imageAll;
            mDirPaths.add(imageAll);
            // getThumbnail must run before getPictures so imageAll and the folder list are filled
            // when the adapter is built.
            getThumbnail();
            getPictures();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Attaches the folder list adapter and its click handling; it is called only from
     * getHeaderView, so it runs when the popup is first built rather than during onCreate.
     */
    private void setAlbums() {
        try {
            folderAdapter = new FolderAdapter(null, mContext, mDirPaths, currentImageFolder);
            lv_album.setAdapter(folderAdapter);
            lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list view has no header rows, so the clicked position indexes mDirPaths
                    // directly; both adapters are told the new folder, the title shows its name,
                    // the badge is refreshed and the popup closes.
                    currentImageFolder = mDirPaths.get(position);
                    picAdapter.setCurrentImageFolder(currentImageFolder);
                    folderAdapter.setCurrentImageFolder(currentImageFolder);
                    folderAdapter.notifyDataSetChanged();
                    tv_title.setText(currentImageFolder.getName());
                    setSelectResult(urls);
                    mHeaderPop.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the grid adapter for the current folder, gives it the selection list and routes its
     * selection changes to setSelectResult so the header badge follows every tap.
     */
    private void getPictures() {
        try {
            picAdapter = new PictureAdapter(mContext, tpOption, currentImageFolder,gv_photo);
            picAdapter.setSelectPicUrls(urls);
            picAdapter.setUrlsCallBack(new PictureAdapter.UrlsCallBack() {
                @Override
                public void urlsCallBack(List<String> data) {
                    setSelectResult(data);
                }
            });
            gv_photo.setAdapter(picAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list shows the count badge and bright preview and finish colors; a null or empty
     * list dims both and hides the badge. For example, three selected paths show the badge with
     * "3" and turn the finish text green.
     */
    private void setSelectResult(List<String> urlList) {
        try {
            if (urlList != null && urlList.size() > 0){
                tv_sel_num.setVisibility(View.VISIBLE);
                tv_sel_num.setText(""+urlList.size());
                tv_preview.setTextColor(Color.parseColor("#ffffff"));
                tv_ok.setTextColor(Color.parseColor("#45c01a"));
            }else {
                tv_preview.setTextColor(Color.parseColor("#aaaaaa"));
                tv_ok.setTextColor(Color.parseColor("#337523"));
                tv_sel_num.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 获取带缩略图的文件夹
     */
    private void getThumbnail() {
        Cursor mCursor = null;
        try {
            mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");

            if (mCursor != null) {

                int dataIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // never runs and only the empty all-images folder remains.
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    String path = mCursor.getString(dataIndex);
                    imageAll.imagesList.add(new ImageItem(path));
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent directory stays in the all-images folder but joins no
                    // per-directory folder; the cursor still has to advance before continue or the
                    // loop would never end.
                    if (parentFile == null) {
                        mCursor.moveToNext();
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFolder parentImage;
                    if (!tmpDir.containsKey(dirPath)) {
                        parentImage = new ImageFolder();
                        parentImage.setDir(dirPath);
                        parentImage.setFirstImagePath(path);
                        mDirPaths.add(parentImage);
                        // Stores the new folder's position so later rows from the same directory
                        // find it through the map instead of creating a duplicate entry.
                        tmpDir.put(dirPath, mDirPaths.indexOf(parentImage));
                    } else {
                        parentImage = mDirPaths.get(tmpDir.get(dirPath));
                    }
                    parentImage.imagesList.add(new ImageItem(path));
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the scan threw, so the map is released and the cursor is always
            // closed.
            tmpDir = null;
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    /**
     * Both finish and preview react only when something is selected (checked in onClick), and
     * tapping the root layout closes an open folder list.
     */
    private void initEvent() {
        tv_ok.setOnClickListener(this);
        rl_select.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_main.setOnClickListener(this);

        // Returning true consumes every touch on the footer's empty area, so taps there stop at
        // the footer instead of reaching the grid it overlaps underneath.
        rl_foot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Builds the entire screen in code: a 48dp header with back, title and finish areas, a
     * full-size grid below the header, a 44dp translucent footer on top of the grid's bottom edge,
     * and a centered progress bar. Any exception is only printed, which would leave later code
     * working with null views.
     */
    private void initView() {
        try {
            int screenWidth = CamScreenUtils.getScreenWidth(mContext);
            rl_main = new RelativeLayout(this);
            rl_main.setId(RL_MAIN_ID);
            // Must run before setContentView, which happens at the end of this method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            /********************** 头部 **********************/
            rl_header = new RelativeLayout(mContext);
            rl_header.setId(RL_HEADER_ID);
            rl_header.setBackgroundColor(Color.rgb(34, 41, 44));
            LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, CamDensityUtils.dp2px(mContext,48));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // A value of -1 is RelativeLayout.TRUE, the required argument for boolean rules such
            // as centering.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            rl_back = new RelativeLayout(mContext);
            rl_back.setId(BACK_RL_ID);
            LayoutParams layoutParamsRlBack = new LayoutParams(CamDensityUtils.dp2px(mContext,80), MATCH_PARENT);
            layoutParamsRlBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParamsRlBack.setMargins(CamDensityUtils.dp2px(mContext,10), 0, 0, 0);
            rl_header.addView(rl_back, layoutParamsRlBack);

            iv_back = new ImageView(mContext);
            iv_back.setImageBitmap(MyAssets.with(mContext).getImageFromAssetsFile("return_default.png"));
            LayoutParams layoutParamsIv = new LayoutParams(CamDensityUtils.dp2px(mContext,20), CamDensityUtils.dp2px(mContext,20));
            layoutParamsIv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParamsIv.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            rl_back.addView(iv_back, layoutParamsIv);

            RelativeLayout rl_ok = new RelativeLayout(mContext);
            rl_ok.setId(OK_RL_ID);
            LayoutParams layoutParamsIvOk = new LayoutParams(CamDensityUtils.dp2px(mContext,80), MATCH_PARENT);
            layoutParamsIvOk.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsIvOk.setMargins(0, 0, CamDensityUtils.dp2px(mContext,10), 0);
            rl_header.addView(rl_ok, layoutParamsIvOk);

            tv_ok = new TextView(this);
            tv_ok.setText("完成");
            tv_ok.setId(OK_TV_ID);
            tv_ok.setTextSize(18);
            // The starting finish color is the same dim green (#337523) that setSelectResult uses
            // for an empty selection.
            tv_ok.setTextColor(Color.rgb(51, 117, 35));

            RelativeLayout.LayoutParams layoutParamsTextOk = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParamsTextOk.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParamsTextOk.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl_ok.addView(tv_ok, layoutParamsTextOk);

            tv_sel_num = new TextView(this);
            tv_sel_num.setText("");
            tv_sel_num.setVisibility(View.GONE);
            tv_sel_num.setBackgroundDrawable(new BitmapDrawable(MyAssets.with(mContext).getImageFromAssetsFile("album_yuan_selected.png")));
            tv_sel_num.setTextSize(11);
            tv_sel_num.setTextColor(Color.WHITE);
            tv_sel_num.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParamsTextSelNum = new RelativeLayout.LayoutParams(CamDensityUtils.dp2px(mContext,18), CamDensityUtils.dp2px(mContext,18));
            layoutParamsTextSelNum.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // The 18dp count badge sits just left of the finish text and stays hidden until
            // setSelectResult sees a non-empty selection.
            layoutParamsTextSelNum.addRule(RelativeLayout.LEFT_OF, OK_TV_ID);
            layoutParamsTextSelNum.setMargins(0, 0, 20, 0);
            rl_ok.addView(tv_sel_num, layoutParamsTextSelNum);

            RelativeLayout rl_title = new RelativeLayout(this);
            rl_title.setId(TITLE_IV_RL_ID);
            RelativeLayout.LayoutParams layoutParamsRlAllPic = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            layoutParamsRlAllPic.addRule(CENTER_IN_PARENT, -1);
            // The title area fills the space between the 80dp back area and the 80dp finish area.
            layoutParamsRlAllPic.addRule(RelativeLayout.LEFT_OF, OK_RL_ID);
            layoutParamsRlAllPic.addRule(RelativeLayout.RIGHT_OF, BACK_RL_ID);
            rl_header.addView(rl_title, layoutParamsRlAllPic);

            RelativeLayout rl_text_icon = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParamsRlTextIcon = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
            layoutParamsRlTextIcon.addRule(CENTER_IN_PARENT, -1);
            rl_title.addView(rl_text_icon, layoutParamsRlTextIcon);

            folderIvBtn = new ImageButton(this);
            folderIvBtn.setId(FOLDER_IV_BTN_ID);
            folderIvBtn.setOnClickListener(this);
            folderIvBtn.setImageBitmap(MyAssets.with(mContext).getImageFromAssetsFile("album_down_default.png"));
            folderIvBtn.getBackground().setAlpha(0); //设置透明
            folderIvBtn.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams layoutParamsFolderBtn = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParamsFolderBtn.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // This rule points at tv_title, which is added after this button; RelativeLayout
            // resolves sibling rules at layout time, so the add order does not matter.
            layoutParamsFolderBtn.addRule(RelativeLayout.RIGHT_OF, TV_TITLE_ID);
            rl_text_icon.addView(folderIvBtn, layoutParamsFolderBtn);

            // Tapping anywhere in the title area toggles the folder popup just like the arrow
            // button.
            rl_title.setOnClickListener(this);

            tv_title = new TextView(this);
            tv_title.setId(TV_TITLE_ID);
            tv_title.setText("所有图片");
            tv_title.setTextSize(18);
            tv_title.setTextColor(Color.WHITE);
            tv_title.setPadding(0, 0, 0, 0);
            tv_title.setMaxLines(1);
            // Keeps the title clear of both 80dp side areas plus 40dp for the arrow and spacing.
            // Example: a 1080px-wide screen at density 3 gives 1080 - 480 - 120 = 480px, and
            // longer folder names end with an ellipsis.
            int tv_width = screenWidth - CamDensityUtils.dp2px(mContext,160) - CamDensityUtils.dp2px(mContext,40);
            tv_title.setMaxWidth(tv_width);
            tv_title.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParamsTitle.setMargins(0, 0, 4, 0);
            rl_text_icon.addView(tv_title, layoutParamsTitle);

            /********************** 底部 **********************/
            rl_foot = new RelativeLayout(this);
            rl_foot.setAlpha(255);
            // Alpha 204 out of 255 makes the footer about 80% opaque black, so grid cells under it
            // stay faintly visible.
            rl_foot.setBackgroundColor(Color.argb(204, 0, 0, 0));
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(MATCH_PARENT, CamDensityUtils.dp2px(mContext,44));
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

            /** 预览 **/
            tv_preview = new TextView(this);
            tv_preview.setId(PREVIEW_TV_ID);
            tv_preview.setTextColor(Color.parseColor("#aaaaaa"));
            tv_preview.setPadding(20, 20, 25, 20);
            tv_preview.setText("预览");
            tv_preview.setTextSize(15);
            RelativeLayout.LayoutParams layoutParamsBtn = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParamsBtn.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParamsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl_foot.addView(tv_preview, layoutParamsBtn);

            /** 选择底部 **/
            rl_select = new RelativeLayout(this);
            rl_select.setId(RL_SELECT_ID);
            rl_select.setPadding(0, 0, 20, 0);

            RelativeLayout.LayoutParams layoutParamsBtnOK = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
            layoutParamsBtnOK.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParamsBtnOK.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            tv_sel_album = new TextView(this);
            tv_sel_album.setId(SELECT_TV_ID);
            tv_sel_album.setTextColor(Color.rgb(255, 255, 255));
            tv_sel_album.setPadding(25, 0, 0, 0);
            tv_sel_album.setText("选择相册");
            tv_sel_album.setTextSize(15);
            RelativeLayout.LayoutParams layoutParamsBtnCancel = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParamsBtnCancel.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParamsBtnCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rl_select.addView(tv_sel_album, layoutParamsBtnCancel);
            // This folder selector in the footer starts hidden and is not made visible anywhere in
            // this class.
            rl_select.setVisibility(View.GONE);

            ImageButton iv_select = new ImageButton(this);
            iv_select.setImageBitmap(MyAssets.with(mContext).getImageFromAssetsFile("album_up_default.png"));
            iv_select.getBackground().setAlpha(0);//设置透明
            iv_select.setPadding(8,0,25,0);//设置间距
            RelativeLayout.LayoutParams layoutParamsbtnIvSelect = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParamsbtnIvSelect.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParamsbtnIvSelect.addRule(RelativeLayout.RIGHT_OF, SELECT_TV_ID);
            rl_select.addView(iv_select, layoutParamsbtnIvSelect);
            rl_foot.addView(rl_select, layoutParamsBtnOK);

            /********************** 照片列表 **********************/
            RelativeLayout rl_photo = new RelativeLayout(this);
            rl_photo.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            layoutParams2.addRule(RelativeLayout.BELOW, RL_HEADER_ID);

            gv_photo = new MyGridView(this);
            gv_photo.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlank(MotionEvent motionEvent) {
                    gridViewBlankClick();
                }
            });
            // Blocking descendant focus lets grid items receive item clicks even though each cell
            // may contain focusable children.
            gv_photo.setNumColumns(3);
            gv_photo.setHorizontalSpacing(3);
            gv_photo.setVerticalSpacing(3);
            gv_photo.setScrollbarFadingEnabled(true);
            gv_photo.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);

            RelativeLayout.LayoutParams rlPhotoLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            rlPhotoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            rl_photo.addView(gv_photo, rlPhotoLayoutParams);

            progressBar = new ProgressBar(this);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            progressParams.addRule(CENTER_IN_PARENT, -1);
            progressBar.setVisibility(View.GONE);

            // Children added later draw on top, so the header, footer and progress bar sit above
            // the full-height photo area.
            rl_main.addView(rl_photo, layoutParams2);
            rl_main.addView(rl_header, layoutParams);
            rl_main.addView(rl_foot, layoutParams3);
            rl_main.addView(progressBar,progressParams);

            setContentView(rl_main);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the popup content with the folder list pinned to the top, then attaches its adapter;
     * lv_album must exist before setAlbums runs.
     */
    private View getHeaderView() {
        RelativeLayout rl_header = new RelativeLayout(this);

        lv_album = new ListView(this);
        lv_album.setBackgroundColor(Color.WHITE);
        lv_album.setDividerHeight(0);
        lv_album.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams layoutParamsLvAlbum = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParamsLvAlbum.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rl_header.addView(lv_album, layoutParamsLvAlbum);

        setAlbums();
        return rl_header;
    }

    /**
     * Builds the full-screen folder popup with a half-transparent black backdrop. A tap on the
     * backdrop, which is the container around the list, closes it, and any dismissal flips the
     * arrow back to the down icon. A freshly built popup is not yet showing, so it drops down
     * beneath the header.
     */
    private void initPopuptWindow() {
        View headerView = getHeaderView();
        mHeaderPop = new NPopupWindow(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mHeaderPop.setOutsideTouchable(true);
        mHeaderPop.setFocusable(true);
        //设置半透明
        Drawable bgDrawble = new PaintDrawable(Color.parseColor("#80000000"));
        mHeaderPop.setBackgroundDrawable(bgDrawble);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderPop.dismiss();
            }
        });
        mHeaderPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                folderIvBtn.setImageBitmap(MyAssets.with(mContext).getImageFromAssetsFile("album_down_default.png"));
            }
        });
        if (mHeaderPop != null && mHeaderPop.isShowing()) {
            mHeaderPop.dismiss();
        } else {
            mHeaderPop.showAsDropDown(rl_header);
        }
    }

    /**
     * Acts only when the popup exists and the list is visible: it hides the list and closes the
     * popup; albumListAnimation makes the list visible again on the next open.
     */
    private void gridViewBlankClick() {
        try {
            if(lv_album != null && mHeaderPop != null && lv_album.getVisibility() == View.VISIBLE){
                lv_album.setVisibility(View.GONE);
                mHeaderPop.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The first call builds and opens the popup; later calls toggle it, switching the arrow to the
     * up icon when opening and relying on the dismiss listener to restore the down icon when
     * closing.
     */
    private void albumListAnimation(boolean showPop) {
        if (mHeaderPop != null) {
            if (mHeaderPop.isShowing()) {
                mHeaderPop.dismiss();
            } else {
                lv_album.setVisibility(View.VISIBLE);
                mHeaderPop.showAsDropDown(rl_header);
                folderIvBtn.setImageBitmap(MyAssets.with(mContext).getImageFromAssetsFile("album_up_default.png"));
            }
        } else {
            initPopuptWindow();
            folderIvBtn.setImageBitmap(MyAssets.with(mContext).getImageFromAssetsFile("album_up_default.png"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case RL_MAIN_ID:
                gridViewBlankClick();
                break;
            case OK_TV_ID:
                // Finish and preview do nothing while the selection is null or empty, matching the
                // dimmed colors setSelectResult shows in that state.
                if(urls != null && urls.size() > 0){
                    okClick();
                }
                break;
            case BACK_RL_ID:
                backClick();
                break;
            case FOLDER_IV_BTN_ID:
                selectClick();
                break;
            case TITLE_IV_RL_ID:
                selectClick();
                break;
            case PREVIEW_TV_ID:
                if(urls != null && urls.size() > 0){
                    previewClick();
                }
                break;
        }
    }

    /**
     * Leaves without calling PhotoResultManager, so the caller receives no result from a back
     * press.
     */
    private void backClick() {
        try {
            urls.clear();
            bitmaps.clear();
            mFinish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void previewClick() {
        showBigPhoto(0, urls);
    }

    private void selectClick() {
        albumListAnimation(true);
    }

    /**
     * When the send-original flag is false the selection is compressed first and delivered from
     * MyTask.onPostExecute; otherwise the selected paths are delivered as they are.
     */
    private void okClick() {
        try {
            if(!tpOption.getSendOrign()){
                sendCompressUrls();
            }else {
                resultCallBack(true,false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The local list shadows the field: allUrls is a fresh copy of listUrl, while URLS is the
     * field itself. From previewClick both extras carry the same selected paths, opened at index
     * 0.
     */
    private void showBigPhoto(int position, List<String> listUrl) {
        try {
            List<String> urls = new ArrayList<>();
            for(String s : listUrl){
                urls.add(s);
            }
            Intent intent = new Intent(mContext, CamPreviewActivity.class);
            intent.putStringArrayListExtra("allUrls", (ArrayList<String>)urls);
            intent.putStringArrayListExtra("URLS", (ArrayList<String>)this.urls);
            intent.putExtra("image_index", position);
            intent.putExtra("tpOption",tpOption);
            ((Activity)mContext).startActivityForResult(intent,REQ_TO_PREVIEW);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A confirmed preview returns its options and selection and then follows the same send
        // path as the finish button. A confirmed capture returns one URL that replaces the whole
        // selection, and an empty one closes the screen with no result.
        if(resultCode == RESULT_OK && data != null){
            if (requestCode == REQ_TO_PREVIEW){
                try {
                    tpOption = data.getParcelableExtra("tpOption");
                    urls = data.getStringArrayListExtra("URLS");
                    previewBack();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if (requestCode == REQUEST_TO_PIC){
                try {
                    String url = data.getStringExtra("URL");
                    if(!TextUtils.isEmpty(url)){
                        this.urls.clear();
                        this.urls.add(url);
                        resultCallBack(true,false);
                    }else{
                        mFinish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
            try {
                // A cancelled preview still returns its state, so the adapter is resynced with the
                // returned options and selection; onResume, which follows this call, then
                // refreshes the badge and skips the work if the returned list is null.
                if (requestCode == REQ_TO_PREVIEW && data != null) {
                    tpOption = data.getParcelableExtra("tpOption");
                    urls = data.getStringArrayListExtra("URLS");
                    picAdapter.setTpOption(tpOption);
                    picAdapter.setSelectPicUrls(urls);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    private void previewBack() {
        try {
            if(!tpOption.getSendOrign()){
                sendCompressUrls();
            }else {
                resultCallBack(true,false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so the progress bar always changes on the UI thread: message 1
     * shows it and any other value hides it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                progressBar.setVisibility(View.VISIBLE);
            }else {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    private void sendCompressUrls() {
        try {
            MyTask myTask = new MyTask();
            myTask.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compresses the selection off the UI thread and then delivers it. The progress bar is shown
     * before the work starts and hidden when it finishes.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            mHandler.sendEmptyMessage(1);
        }

        @Override
        protected String doInBackground(String... params) {
            // Snapshots the selection and clears urls so it can be refilled with compressed paths.
            // Each file is saved with its index i, and failed or empty results are skipped, so
            // three inputs where the second throws leave two paths.
            List<String> src = new ArrayList<>();
            src.addAll(urls);
            urls.clear();
            if (src.size() > 0) {
                for (int i = 0; i < src.size(); i++) {
                    try {
                        String item = src.get(i);
                        String compress = CamFactory.saveCompressFile(item, imgDir, i, quality, singlePixel, minSizeKb, maxBaosByteArrayLen,useLuBanAlg);
                        if(!TextUtils.isEmpty(compress)){
                            urls.add(compress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mHandler.sendEmptyMessage(2);
            resultCallBack(true,false);
        }
    }

    /**
     * Every call in this class passes true for URLs and false for bitmaps. Delivery is skipped
     * when the manager is null, but the lists are still cleared and the screen still finishes.
     */
    private void resultCallBack(boolean isUrl, boolean isBmp) {
        try {
            if (prManager != null) {
                if (isUrl) {
                    prManager.sendResultUrls(urls);
                }
                if (isBmp) {
                    prManager.sendResultBmps(bitmaps);
                }
            }
            urls.clear();
            bitmaps.clear();
            mFinish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the selection to the badge and the adapter whenever the screen returns to the
     * front, which includes right after a result from the preview screen; it does nothing before
     * the adapter exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(urls != null && picAdapter != null){
                setSelectResult(urls);
                picAdapter.setSelectPicUrls(urls);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Single exit point used by back, result delivery and an empty capture result.
     */
    private void mFinish() {
        finish();
    }

}
