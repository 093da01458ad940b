/*
 * Launches the system camera and hands the captured image back through the shared
 * PhotoResultManager instance. The options arrive as a parcelable CamTakePhotoOption extra and
 * choose between two paths. In thumbnail mode, the camera returns a small bitmap in its result
 * intent; it may be rescaled and is then sent as a bitmap. In full mode, the camera writes a JPEG
 * to a file under the user directory. That file may be cropped in CamCutActivity or compressed,
 * and its path is then sent as a URL. Each path ends by finishing the activity.
 */
package com.dalnodor.album.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalnodor.album.common.CamFactory;
import com.dalnodor.album.common.PhotoResultManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CamCameraActivity extends Activity {
    /**
     * Request codes that tell onActivityResult which screen returned: the crop screen, the camera
     * writing to a file, or the camera returning only a thumbnail.
     */
    private final int REQUEST_TO_PIC = 1;
    private final int REQUEST_TO_SYSTEM_CAMERA = 2;
    private final int REQUEST_TO_SYSTEM_CAMERA_NO_SAVE = 3;

    /**
     * Single-item buffers for the outgoing result; resultCallBack empties both after handing them
     * to the manager.
     */
    private List<String> urls = new ArrayList<String>();
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * Compression settings copied from the options; handleCamPicture compresses only when one of
     * them differs from its pass-through value.
     */
    private int quality, singlePixel, minSizeKb, maxBaosByteArrayLen;

    private boolean forThumb, toCut;
    private String userImgDir = "", imageUrl = "";
    private int[] pictureSize;
    private File jpegFile = null;
    private boolean useLuBanAlg = false;
    private CamTakePhotoOption tpOption;
    private PhotoResultManager prManager;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the output path needs saving, because the camera keeps writing to that path even if
        // this activity is recreated before the result comes back.
        outState.putString("jpegFile", jpegFile == null ? null : jpegFile.getAbsolutePath());
    }

    private void initData(Bundle savedInstanceState) {
        try {
            prManager = PhotoResultManager.getInstance();
            // Without the options extra nothing is launched, and the activity stays open with no
            // content.
            if (getIntent().getParcelableExtra("tpOption") != null) {
                tpOption = getIntent().getParcelableExtra("tpOption");
                forThumb = tpOption.getForThumb();
                userImgDir = tpOption.getHbbImgDir();
                imageUrl = tpOption.getImageUrl();
                toCut = tpOption.getToCut();
                pictureSize = tpOption.getPictureSize();
                quality = tpOption.getQuality();
                singlePixel = tpOption.getSinglePixel();
                minSizeKb = tpOption.getMinSizeKb();
                maxBaosByteArrayLen = tpOption.getMaxBaosByteArrayLen();
                useLuBanAlg = tpOption.getUseLuBanAlg();
                // Recreated (after rotation or process death) while the camera or crop screen is in
                // front: its result comes back to this instance, for the file that camera was given.
                if (savedInstanceState != null) {
                    String path = savedInstanceState.getString("jpegFile");
                    jpegFile = path == null ? null : new File(path);
                    return;
                }
                // Opening and releasing the camera works as a permission probe: Camera.open throws
                // when access is denied, which shows a toast and finishes without the system camera.
                checkCamera();
                // checkCamera may already have called finish, so the camera must not be started in
                // that case.
                if (isFinishing()) {
                    return;
                }
                if (forThumb) {
                    getCamThumb();
                } else {
                    getCamPicture();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkCamera() {
        try {
            Camera camera = Camera.open();
            if (camera != null) {
                camera.release();
            }
        } catch (Exception e) {
            Toast.makeText(this, "相机权限被禁止，请开启...", Toast.LENGTH_SHORT).show();
            mFinish();
        }
    }

    private void mFinish() {
        this.finish();
    }

    private void getCamPicture() {
        // An empty directory option cannot produce an output file, so the user is asked for a
        // folder and the activity closes.
        if (!"".equals(userImgDir)) {
            try {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name gets a ".jpg" suffix unless it already ends in .jpg or .png, so
                // "avatar" becomes "avatar.jpg" while "avatar.png" is kept.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = CamFactory.genJpgName();
                } else {
                    if (!imageUrl.endsWith(".jpg") && !imageUrl.endsWith(".png")) {
                        imageUrl = imageUrl + ".jpg";
                    }
                }
                File jpegDir = CamFactory.makeUserDir(userImgDir);
                jpegFile = new File(jpegDir, imageUrl);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //大于7.0使用此方法
                    //兼容7.0 ，不用file方式
                    ContentValues contentValues = new ContentValues(1);
                    // The MediaStore row records the absolute file path, and the camera gets the
                    // returned content URI instead of a file URI.
                    contentValues.put(MediaStore.Images.Media.DATA, jpegFile.getAbsolutePath());
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    uri = Uri.fromFile(jpegFile);
                    // The orientation extra is set only on the file-URI branch for older releases.
                    openCameraIntent.putExtra("orientation", 0);
                }
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(openCameraIntent, REQUEST_TO_SYSTEM_CAMERA);
            } catch (Exception e) {
                Toast.makeText(context, "没有找到储存目录", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                mFinish();
            }
        } else {
            Toast.makeText(context, "请指定文件夹地址...", Toast.LENGTH_LONG).show();
            mFinish();
        }
    }

    private void getCamThumb() {
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(openCameraIntent, REQUEST_TO_SYSTEM_CAMERA_NO_SAVE);
        } catch (Exception e) {
            e.printStackTrace();
            mFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any result other than RESULT_OK, including a cancelled camera or crop, finishes
            // without sending anything.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_TO_PIC:
                        // The crop screen reports the saved image path under "URL"; an empty path
                        // ends the flow with no result.
                        String url = data.getStringExtra("URL");
                        if (!TextUtils.isEmpty(url)) {
                            urls.clear();
                            urls.add(url);
                            resultCallBack(true, false);
                        } else {
                            mFinish();
                        }
                        break;
                    case REQUEST_TO_SYSTEM_CAMERA:
                        handleCamPicture();
                        break;
                    case REQUEST_TO_SYSTEM_CAMERA_NO_SAVE:
                        handleThubnailBmp(data);
                        break;
                    default:
                        mFinish();
                        break;
                }
            } else {
                mFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToPicCut(String url) {
        try {
            Intent intent = new Intent(context, CamCutActivity.class);
            // The same path is given as source and destination, so the crop is saved over the
            // captured file.
            intent.putExtra("URL", url);
            intent.putExtra("CUTTOURL", url);
            intent.putExtra("tpOption", tpOption);
            startActivityForResult(intent, REQUEST_TO_PIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCamPicture() {
        try {
            // jpegFile is null only if no output file was prepared, and then there is no image to
            // report.
            if (jpegFile == null) {
                return;
            }
            String url = jpegFile.getAbsolutePath();
            if (toCut) {
                goToPicCut(url);
                return;
            }
            // With the defaults of quality 100, singlePixel 0 and maxBaosByteArrayLen 0 the
            // original path is sent unchanged. Setting quality to 80 alone is enough to trigger
            // compression. An empty return value falls back to the original path.
            if (singlePixel != 0 || quality != 100 || maxBaosByteArrayLen != 0) {
                String sUrl = CamFactory.saveCompressFile(url, "", 0, quality, singlePixel, minSizeKb,
                        maxBaosByteArrayLen, useLuBanAlg);
                if (!TextUtils.isEmpty(sUrl)) {
                    url = sUrl;
                }
            }
            urls.clear();
            urls.add(url);
            resultCallBack(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleThubnailBmp(Intent data) {
        try {
            Bitmap b = (Bitmap) data.getExtras().get("data");
            // The thumbnail is resized only when both target dimensions are positive; otherwise
            // the camera's own size is kept.
            if (pictureSize[0] > 0 && pictureSize[1] > 0) {
                b = Bitmap.createScaledBitmap(b, pictureSize[0], pictureSize[1], true);
            }
            bitmaps.clear();
            bitmaps.add(b);
            resultCallBack(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * forUrls and forBmps choose which list is delivered. Without a manager nothing is sent, but
     * the activity still finishes.
     */
    private void resultCallBack(boolean forUrls, boolean forBmps) {
        try {
            if (prManager != null) {
                if (forUrls) {
                    prManager.sendResultUrls(urls);
                }
                if (forBmps) {
                    prManager.sendResultBmps(bitmaps);
                }
            }
            // The buffers are emptied after delivery so that a later result cannot resend an old
            // entry.
            urls.clear();
            bitmaps.clear();
            mFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
