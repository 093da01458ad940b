/*
 * Fills a GridView with thumbnails of the images in one ImageFolder, building each cell in code
 * and tracking which image paths the user has ticked in selectPicUrls. The option passed in
 * decides what taps do. When toCut is set, a tap on the image or on its tick area opens the
 * cropping activity for that path. Otherwise an image tap opens the preview activity, and a tick
 * tap adds or removes the path (capped at pic_num) and reports the list through UrlsCallBack. The
 * context must be an Activity, because cells are sized from its window metrics and both screens
 * are started with startActivityForResult.
 */
package com.dalnodor.album.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnodor.album.activity.CamAlbumActivity;
import com.dalnodor.album.activity.CamCutActivity;
import com.dalnodor.album.activity.CamPreviewActivity;
import com.dalnodor.album.activity.CamTakePhotoOption;
import com.dalnodor.album.bean.ImageFolder;
import com.dalnodor.album.bean.ImageItem;
import com.dalnodor.album.bean.ViewHolder;
import com.dalnodor.album.common.MyAssets;
import com.dalnodor.album.util.CamDensityUtils;
import com.dalnodor.album.view.preview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
    /**
     * Ids given to the generated cell views so that getView can look them up again with
     * findViewById on a recycled cell.
     */
    private static final int RELATIVE_LAYOUT_GRID_ID = 100;
    private static final int IV_ID = 101101;
    private static final int CHECK_ID = 102102;
    private static final int CHECK_RL_ID = 102103;
    private static final int URI_TAG = 10081;
    private Context context;
    private CamTakePhotoOption option;
    /**
     * Maximum number of selections, read from option. If option is null it stays 0: image taps
     * then do nothing, and every attempt to tick shows the limit toast.
     */
    private int pic_num;
    private boolean toCut;
    private ImageFolder currentImageFolder;
    /**
     * Selected image paths in tap order. The same list instance is handed to the callback and to
     * the preview intent.
     */
    private List<String> selectPicUrls = new ArrayList<String>(); //选中
    private GridView gv = null;


    private UrlsCallBack mUrlsCallBack;

    public interface UrlsCallBack {
        public void urlsCallBack(List<String> urls);
    }

    public List<String> getSelectPicUrls() {
        return selectPicUrls;
    }

    /**
     * Replaces the selection wholesale and redraws, so each visible tick icon is re-checked
     * against the new list on the next bind.
     */
    public void setSelectPicUrls(List<String> selectPicUrls) {
        this.selectPicUrls = selectPicUrls;
        notifyDataSetChanged();
    }

    public PictureAdapter(Context context, CamTakePhotoOption option, ImageFolder currentImageFolder,
                          GridView gv) {
        // option may be null, in which case pic_num stays 0 and toCut stays false.
        this.gv = gv;
        this.context = context;
        this.option = option;
        if (option != null) {
            this.pic_num = option.getMaxNum();
            this.toCut = option.getToCut();
        }
        this.currentImageFolder = currentImageFolder;
        initImageLoader();
    }


    /**
     * Only swaps the option put into later intents. pic_num and toCut keep the values read in the
     * constructor.
     */
    public void setTpOption(CamTakePhotoOption option) {
        this.option = option;
    }

    @Override
    public int getCount() {
        // currentImageFolder must be non-null here, because the count is read straight from its
        // imagesList.
        return currentImageFolder.imagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentImageFolder.imagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setUrlsCallBack(UrlsCallBack mUrlsCallBack) {
        this.mUrlsCallBack = mUrlsCallBack;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A cell is built only when nothing is recycled. The holder is cached in the view's
            // tag, so the three lookups run once per cell rather than once per bind.
            if (convertView == null) {
                convertView = initialGrid();

                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(IV_ID);
                holder.checkBox = (ImageView) convertView.findViewById(CHECK_ID);
                holder.check_rl = (RelativeLayout) convertView.findViewById(CHECK_RL_ID);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageItem item = currentImageFolder.imagesList.get(position);
            //加载图片
            ImageView iv = holder.iv;
            // The image is reloaded from item.path on every bind, since a recycled cell may still
            // show another item's picture.
            ImageLoaderUtils.displayFromSDCard(
                    item.path, iv);

            //勾选
            if (toCut) {
                // In cut mode the tick is hidden. Otherwise it is made visible only when pic_num
                // is above 0; with 0 its visibility is left as it was.
                holder.checkBox.setVisibility(View.GONE);
            } else {
                if (pic_num > 0){
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            }

            // Both branches set an icon, so a recycled cell never carries the tick state of the
            // item it showed before.
            if (!selectPicUrls.contains(item.path)) {
                holder.checkBox.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_default.png"));
            } else {
                holder.checkBox
                        .setImageBitmap(MyAssets.with(context)
                                .getImageFromAssetsFile("album_choice_selected.png"));
            }

            //图片点击事件
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toCut) {
                        picPhoto(item.path);
                    } else {
                        if (pic_num > 0) {
                            // Opens the preview at the tapped position. When pic_num is 0, an
                            // image tap has no effect.
                            showBigPhoto(position, currentImageFolder.imagesList);
                        }
                    }

                }

            });

            //勾选框点击事件
            holder.check_rl.setOnClickListener(new SelClickListener(holder, item));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the holder and item of the bind that created it. A new listener is attached on every
     * bind, so a recycled cell's tick area always acts on its current item.
     */
    class SelClickListener implements View.OnClickListener {

        ViewHolder holder = null;
        ImageItem item = null;

        public SelClickListener(ViewHolder holder, ImageItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (toCut) {
                picPhoto(item.path);
            } else {
                // Example with pic_num 3 and three paths selected: tapping a selected cell removes
                // its path (size 2), while tapping an unselected one shows the toast and leaves
                // the list at 3. The callback runs in all three branches, including when the limit
                // blocks the add.
                if (selectPicUrls.contains(item.path)) {
                    selectPicUrls.remove(item.path);
                    //更改CheckBox的状态
                    holder.checkBox.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_default.png"));
                } else if (selectPicUrls.size() < pic_num) {
                    selectPicUrls.add(item.path);
                    //更改CheckBox的状态
                    holder.checkBox.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_selected.png"));
                } else {
                    Toast.makeText(context, "最多选择" + pic_num + "张", Toast.LENGTH_SHORT).show();
                }

                if (mUrlsCallBack != null) {
                    mUrlsCallBack.urlsCallBack(selectPicUrls);
                }
            }

        }
    }

    /**
     * Builds one cell. It is a RelativeLayout holding a centre-cropped ImageView a third of the
     * screen width tall, plus a top-right tap area a ninth of the screen width square that holds
     * the 20dp tick icon.
     */
    public View initialGrid() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // The screen width comes from the Activity's display. On a 1080-pixel-wide screen,
        // thumbnails are 360 px tall and the tick area is 120 px square.
        int screenWidth = dm.widthPixels;
        RelativeLayout rl = new RelativeLayout(context);
        try {
            rl.setId(RELATIVE_LAYOUT_GRID_ID);
            RelativeLayout.LayoutParams rl_layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rl_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


            //设置显示图片
            ImageView iv = new ImageView(context);
            // A placeholder bitmap is shown until getView loads the real image.
            iv.setImageBitmap(MyAssets.with(context.getApplicationContext())
                    .getImageFromAssetsFile("return_default.png"));
            iv.setId(IV_ID);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams iv_layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    screenWidth / 3);
            iv_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(iv, iv_layoutParams);


            // 设置选择图片
            final RelativeLayout check_rl = new RelativeLayout(context);
            check_rl.setId(CHECK_RL_ID);
            // The tap area is larger than the 20dp tick it contains, so taps near the icon also
            // toggle it.
            RelativeLayout.LayoutParams rlParams_check_rl = new RelativeLayout.LayoutParams(
                    screenWidth / 3 / 3, screenWidth / 3 / 3);
            rlParams_check_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            rlParams_check_rl.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                    RelativeLayout.TRUE);
            rl.addView(check_rl, rlParams_check_rl);
            ImageView checkBox = new ImageView(context);

            RelativeLayout.LayoutParams check_layoutParams = new RelativeLayout.LayoutParams(
                    CamDensityUtils.dp2px(context, 20),
                    CamDensityUtils.dp2px(context, 20));
            checkBox.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_default.png"));
            checkBox.setId(CHECK_ID);
            check_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            check_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // setMargins takes raw pixels, so this 20 is not scaled by screen density, unlike the
            // dp-converted icon size.
            check_layoutParams.setMargins(0, 20, 20, 0);

            check_rl.addView(checkBox,
                    check_layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rl;
    }

    private void initImageLoader() {
    }

    /**
     * A null folder is ignored and the previous one stays displayed.
     */
    public void setCurrentImageFolder(ImageFolder currentImageFolder) {
        if (currentImageFolder != null) {
            this.currentImageFolder = currentImageFolder;
            notifyDataSetChanged();
        }
    }

	/*
     * 显示大图
	 */
    private void showBigPhoto(int position, List<ImageItem> imagesUrls) {
        // The preview receives every path in the folder, the current selection and the tapped
        // index. The casts require both lists to be ArrayList instances, so any list given to
        // setSelectPicUrls must be one too.
        List<String> allImgUrls = new ArrayList<String>();
        for (ImageItem entity : imagesUrls) {
            allImgUrls.add(entity.path);
        }
        Intent intent = new Intent(context, CamPreviewActivity.class);
        intent.putStringArrayListExtra("allUrls", (ArrayList<String>) allImgUrls);
        //保存用户点击的照片URI, 下一页要从这从取
        intent.putStringArrayListExtra("URLS", (ArrayList<String>) selectPicUrls);
        intent.putExtra("image_index", position);
        intent.putExtra("tpOption", option);

        ((Activity) context).startActivityForResult(intent, CamAlbumActivity.REQ_TO_PREVIEW);
    }

    private void picPhoto(String url) {
        Intent intent = new Intent(context, CamCutActivity.class);
        intent.putExtra("URL", url);
        // Requires a non-null option, since its image URL is read as the crop destination.
        intent.putExtra("CUTTOURL", option.getImageUrl());
        intent.putExtra("tpOption", option);

        ((Activity) context).startActivityForResult(intent, CamAlbumActivity.REQUEST_TO_PIC);
    }

}
