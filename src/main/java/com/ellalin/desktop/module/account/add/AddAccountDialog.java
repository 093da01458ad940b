/*
 * A dialog fragment that creates a new finance account, or edits the account passed in its
 * arguments, and then submits it to the server. afterCreate binds the views, sets up mEntAccount
 * and wires the listeners. From then on, text watchers and pickers write straight into
 * mEntAccount, which is the main state read at submit time. The account type decides which section
 * is shown: the QR image panel, the exchange-rate row or the editable config list. Pressing OK
 * validates the name, code and type, uploads a locally picked image first if there is one, then
 * sends an add or update request, may start an account sync, notifies the listener and dismisses.
 */
package com.ellalin.desktop.module.account.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.bean.oss.OssFileParam;
import com.ellalin.android.componentlib.callback.OnOssFileResponseListener;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.IdentityHashMapOperate;
import com.ellalin.android.componentlib.common.oss.OSSUploader;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.image.RoundImageView;
import com.ellalin.android.widget.listview.LinearListView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.common.album.Album;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.account.adapter.FinConfigEditListAdapter;
import com.ellalin.desktop.module.account.bean.EntAccountType;
import com.ellalin.desktop.module.account.dataservice.FinanceDataService;
import com.ellalin.desktop.module.account.select.SelectAccountTypeDialog;
import com.ellalin.desktop.module.oss.ui.fileselect.OssFileSelectDialog;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Desc : 添加账户
 */
public class AddAccountDialog extends BaseDialogFragment implements FinConfigEditListAdapter.OnConfigTextWatcher {
    /**
     * 汇率保留 4 位小数
     */
    private static final int EXCHANGE_RATE_DIGIT = 4;
    /**
     * Title text, set to the add wording or the modify wording in initData.
     */
    private TextView mTvTitle;
    /**
     * 关闭
     */
    private ViewGroup mLlClose;
    /**
     * 取消
     */
    private TextView mTvCancel;
    /**
     * 确定
     */
    private TextView mTvOk;
    /**
     * 账户名称
     */
    private ClearEditText mCetAccountName;
    /**
     * 账户编号
     */
    private ClearEditText mCetAccountCode;
    /**
     * 账户类型名称
     */
    private TextView mTvAccountType;
    /**
     * 删除二维码按钮
     */
    private ImageView mIvDeleteGoodsImage;
    /**
     * 图库
     */
    private TextView mTvAlbum;
    /**
     * 网络磁盘
     */
    private TextView mTvNetDisk;
    /**
     * 账户配置
     */
    private LinearListView mConfigLV;
    /**
     * 二维码布局
     */
    private ConstraintLayout mClQrPhoto;
    /**
     * 提示文案
     */
    private TextView mTvTextHint;
    /**
     * 二维码图片
     */
    private RoundImageView mRivQrImage;
    /**
     * 灰线
     */
    private View mGreyLine;
    /**
     * 汇率
     */
    private RelativeLayout mRlExchangeRate;
    /**
     * 汇率标志
     */
    private TextView mTvExchangeRate;
    /**
     * 外币币种
     */
    private ClearEditText mCetAccountSymbol;
    /**
     * 汇率--1
     */
    private TextView mTvAccountSingle;
    /**
     * 汇率等于
     */
    private TextView mCetAccountEqual;
    /**
     * 本位币符号
     */
    private TextView mTvEntSymbol;
    /**
     * 汇率输入
     */
    private ClearEditText mCetExchangRate;
    /**
     * 说明
     */
    private TextView mTvDescription;


    /**
     * Shared formatter; it rounds the exchange rate when the input loses focus and strips display
     * formatting before the rate is stored.
     */
    private NumberFormatter mFormatter;
    /**
     * Shows the QR image either from local storage or as a remote user image, depending on where
     * the path came from.
     */
    private InfinityImageLoader mImageLoader;
    /**
     * 是否本地图片
     */
    boolean isLocalImage;
    /**
     * 财务信息接口
     */
    private FinanceDataService mFinanceDataService;
    /**
     * Working account that every edit in the dialog is written into and that gets submitted.
     * initData sets it from the argument through ConvertUtils, or from createAccount, so it is
     * non-null once afterCreate has run.
     */
    private EntAccount mEntAccount;
    /**
     * Backing list owned by the config adapter. It is refilled from mEntAccount on each type
     * change, and textChanged writes into its items by position.
     */
    private List<EntAccount.Config> mConfigList;
    private FinConfigEditListAdapter mConfigEditListAdapter;
    /**
     * Optional; it is called only after a successful add or update, just before the dialog
     * dismisses.
     */
    private OnAccountChangeListener mAccountChangeListener;
    /**
     * True while the QR panel is shown; changeTypeView reads it to decide whether the grey divider
     * is visible.
     */
    private boolean isShowQrCode;
    /**
     * Base-currency symbol from PriceUtils, shown beside the rate input.
     */
    private String mEntSymbol;
    /**
     * 汇率输入监听
     */
    private MoneyTextWatcher mExchangeRateMoneyTextWatcher;

    /**
     * 是否编辑功能
     */
    private boolean isEdit;

    /**
     * 面板展示
     *
     * @param ent 账户
     * @return {@link AddAccountDialog}
     */
    public static AddAccountDialog newInstance(EntAccount ent) {
        // initData reads the account back under the key "data"; passing null gives the add mode.
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", ent);
        AddAccountDialog dialog = new AddAccountDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The order matters. initView must bind the views before initData fills them. initEvent
     * attaches the watchers after the initial text is set, so filling the fields does not write
     * back into mEntAccount or run the rate watcher.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // The title id comes from another module's resource class, not from this module's R.
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mTvCancel = getView(R.id.tv_cancel);
        mTvOk = getView(R.id.tv_ok);
        mCetAccountName = getView(R.id.cet_account_name);
        mCetAccountCode = getView(R.id.cet_account_code);
        mTvAccountType = getView(R.id.tv_account_type_name);
        mIvDeleteGoodsImage = getView(R.id.iv_delete_goods_image);
        mTvAlbum = getView(R.id.tv_album);
        mTvNetDisk = getView(R.id.tv_net_disk);
        mConfigLV = getView(R.id.ll_business_info);
        mClQrPhoto = getView(R.id.cl_qr_photo);
        mTvTextHint = getView(R.id.tv_text_hint);
        mRivQrImage = getView(R.id.riv_goods_image);
        mGreyLine = getView(R.id.view_grey_line);
        mRlExchangeRate = getView(R.id.rl_exchange_rate);
        mTvExchangeRate = getView(R.id.tv_exchange_rate);
        mCetAccountSymbol = getView(R.id.cet_account_symbol);
        mTvAccountSingle = getView(R.id.tv_account_single);
        mCetAccountEqual = getView(R.id.cet_account_equal);
        mTvEntSymbol = getView(R.id.tv_ent_symbol);
        mCetExchangRate = getView(R.id.cet_exchang_rate);
        mTvDescription = getView(R.id.tv_description);

    }

    private void initData() {
        mTvTitle.setText(R.string.add_account);
        // 获取数据
        Bundle bundle = getArguments();
        // With no arguments the dialog stays in add mode with the add title.
        if (bundle != null) {
            EntAccount sourceEnt = bundle.getParcelable("data");
            mEntAccount = ConvertUtils.convert(sourceEnt, EntAccount.class);
            // A non-null account means the dialog is editing, so the title switches to the modify
            // wording.
            mTvTitle.setText(mEntAccount != null ? R.string.modify_account : R.string.add_account);
        }
        // A null argument or a failed conversion falls back to a default new account. isEdit later
        // chooses between the add request and the update request in submit2Server.
        if (mEntAccount == null) {
            isEdit = false;
            mEntAccount = createAccount();
        } else {
            isEdit = true;
        }
        // 汇率格式化监听
        mExchangeRateMoneyTextWatcher = new MoneyTextWatcher(mCetExchangRate);
        // Limits the rate input to four decimal places while the user types.
        mExchangeRateMoneyTextWatcher.setDigit(EXCHANGE_RATE_DIGIT);
        mFinanceDataService = new FinanceDataService();
        mImageLoader = InfinityImageLoader.share();
        mFormatter = NumberFormatter.share();
        mConfigList = new ArrayList<>();
        // The adapter keeps mConfigList itself, so later refills mutate this same list instead of
        // replacing it.
        mConfigEditListAdapter = new FinConfigEditListAdapter(mContext, mConfigList, R.layout.item_config_edit);
        mConfigLV.setAdapter(mConfigEditListAdapter);
        mEntSymbol = PriceUtils.getSymbol();
        // changeTypeView runs before setupAccountInfoView, so the visible sections and config rows
        // already match the type when the fields are filled.
        changeTypeView();
        setupAccountInfoView();
    }


    private void initEvent() {
        mCetExchangRate.addTextChangedListener(mExchangeRateMoneyTextWatcher);
        // On focus loss the typed rate is reformatted to four decimals. The setText call also runs
        // the money watcher again on the new text.
        mCetExchangRate.setOnFocusChangeListener((focusView, hasFocus) -> {
            if (!hasFocus) {
                String exchangeRateString = mCetExchangRate.getText().toString().trim();
                exchangeRateString = mFormatter.numberFormat(exchangeRateString, EXCHANGE_RATE_DIGIT);
                mCetExchangRate.setText(exchangeRateString);
            }
        });
        // 关闭
        mLlClose.setOnClickListener(v -> dismiss());
        // 取消
        mTvCancel.setOnClickListener(v -> dismiss());
        // 账户类型
        mTvAccountType.setOnClickListener(v -> showSelectAccountTypeDialog());
        // 确定保存
        mTvOk.setOnClickListener(v -> checkInfo());

        // 名称
        mCetAccountName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Writes on every keystroke, so mEntAccount holds the latest untrimmed name;
                // checkInfo validates the trimmed field text instead.
                mEntAccount.setAcctName(s.toString());
            }
        });
        // 编号
        mCetAccountCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Same as the name field: the raw code goes into the account on every change.
                mEntAccount.setAcctCode(s.toString());
            }
        });

        // 图库
        mTvAlbum.setOnClickListener(v -> Album.share().openAlbum(mContext, new Album.OnAlbumCallback() {
            @Override
            public void onUrls(List<String> urlList) {
                // Only the first picked path is used. isLocalImage marks it for upload when the
                // account is saved.
                if (!urlList.isEmpty()) {
                    isLocalImage = true;
                    String url = urlList.get(0);
                    showQrImage(url, true);
                }
            }
        }));

        // 网络硬盘
        mTvNetDisk.setOnClickListener(v -> showOssFileSelectDialog());

        // 删除二维码图片
        mIvDeleteGoodsImage.setOnClickListener(v -> showQrImage(null, true));

        // The adapter reports config edits through textChanged below.
        mConfigEditListAdapter.setOnConfigTextWatcher(this);

    }

    /**
     * position indexes into mConfigList, the list the adapter displays. The value is stored on
     * that Config and later serialized by convertConfig in submit2Server.
     */
    @Override
    public void textChanged(int position, String value) {
        if (mConfigList != null) {
            EntAccount.Config config = mConfigList.get(position);
            config.setValue(value);
        }
    }

    /**
     * 默认账户
     *
     * @return {@link EntAccount}
     */
    private EntAccount createAccount() {
        // A new account starts as type 3 with the cash-receipts remark as its hint. Type 3 is not
        // 5, 7 or 19, so changeTypeView shows the config list.
        EntAccount entAccount = new EntAccount();
        entAccount.setAcctType(3);
        entAccount.setRemark(getString(R.string.cash_receipts));
        return entAccount;
    }


    /**
     * 改变账户视图
     */
    private void changeTypeView() {
        // 提示语
        mTvTextHint.setText(mEntAccount.getRemark());
        // Example: type 7 or 5 opens the QR panel and hides both the rate row and the config list.
        // Type 19 hides the QR panel and shows the rate row and the config list. Any other type
        // shows only the config list.
        int accountType = mEntAccount.getAcctType();
        // 二维码
        if (7 == accountType || 5 == accountType) {
            openQRCodeView();
            mRlExchangeRate.setVisibility(View.GONE);
        }
        // 汇率
        else if (19 == accountType) {
            closeQRCodeView();
            mRlExchangeRate.setVisibility(View.VISIBLE);
        } else {
            closeQRCodeView();
            mRlExchangeRate.setVisibility(View.GONE);
        }
        // Must run before the divider check below, because that check reads whether the refilled
        // mConfigList is empty.
        setupConfigView();
        // 处理 grey view 显示
        if (isShowQrCode) {
            mGreyLine.setVisibility(View.VISIBLE);
        } else if (mConfigList != null && !mConfigList.isEmpty()) {
            mGreyLine.setVisibility(View.VISIBLE);
        } else {
            mGreyLine.setVisibility(View.GONE);
        }
    }

    /**
     * Clears before copying, so repeated type changes do not pile up rows; notifyDataSetChanged
     * redraws the list from the new contents.
     */
    private void setupConfigView() {
        mConfigList.clear();
        mConfigList.addAll(mEntAccount.getConfigList());
        mConfigEditListAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化基本数据
     */
    private void setupAccountInfoView() {
        // Each field is set only when the account has a value. An empty value leaves whatever text
        // the view already holds.
        String accountTypeName = mEntAccount.getAcctTypeName();
        if (!TextUtils.isEmpty(accountTypeName)) {
            mTvAccountType.setText(accountTypeName);
        } else {
            // 这里没有应该设置默认值
            mTvAccountType.setText(R.string.cash);
        }
        String accountName = mEntAccount.getAcctName();
        if (!TextUtils.isEmpty(accountName)) {
            mCetAccountName.setText(accountName);
        }
        String acctCode = mEntAccount.getAcctCode();
        if (!TextUtils.isEmpty(acctCode)) {
            mCetAccountCode.setText(acctCode);
        }

        // A stored image is treated as a remote user image. When there is none, the image and its
        // delete button are cleared.
        String acctImg = mEntAccount.getAcctImg();
        if (!TextUtils.isEmpty(acctImg)) {
            mImageLoader.displayUserImage(acctImg, mRivQrImage);
        } else {
            mRivQrImage.setImageDrawable(null);
            mIvDeleteGoodsImage.setVisibility(View.GONE);
        }
        String currency = mEntAccount.getCurrency();
        if (!TextUtils.isEmpty(currency)) {
            mCetAccountSymbol.setText(currency);
        }
        // The stored rate is shown as it is; it is reformatted only when the rate field loses
        // focus.
        String exchangeRate = mEntAccount.getExchangeRate();
        if (!TextUtils.isEmpty(exchangeRate)) {
            mCetExchangRate.setText(exchangeRate);
        }
        mTvEntSymbol.setText(mEntSymbol);
    }


    /**
     * 校验数据
     */
    private void checkInfo() {
        // The values are read from the views and trimmed. The type name is empty only if the view
        // was cleared, because setupAccountInfoView always sets either a name or the cash default.
        String accountName = mCetAccountName.getText().toString().trim();
        String accountCode = mCetAccountCode.getText().toString().trim();
        String accountTypeName = mTvAccountType.getText().toString().trim();

        // 如果账户是汇率
        if (19 == mEntAccount.getAcctType()) {
            String currency = mCetAccountSymbol.getText().toString().trim();
            String exchangeRate = mCetExchangRate.getText().toString().trim();
            // Only the plain number is stored. The currency and rate are copied into the account
            // before validation, so they stay there even when a check below fails.
            exchangeRate = mFormatter.unFormat(exchangeRate);
            mEntAccount.setCurrency(currency);
            mEntAccount.setExchangeRate(exchangeRate);
        }

        // The checks run in order and stop at the first failure with one toast. save2Server is
        // called only when all of them pass.
        if (TextUtils.isEmpty(accountName)) {
            toast(R.string.input_account_name);
        } else if (TextUtils.isEmpty(accountCode)) {
            toast(R.string.input_account_code);
        } else if (TextUtils.isEmpty(accountTypeName)) {
            toast(R.string.input_account_type);
        } else {
            save2Server();
        }
    }

    private void showOssFileSelectDialog() {
        // Single-choice picker. Its files are already on the server, so they are shown through the
        // remote path and never uploaded.
        OssFileSelectDialog dialog = OssFileSelectDialog.newSingleChoiceInstance();
        dialog.setOnOssFileSelectListener(fileList -> {
            if (!fileList.isEmpty()) {
                // 网盘文件已在服务器上，无需再上传
                isLocalImage = false;
                String fileName = fileList.get(0).getFileName();
                showQrImage(fileName, false);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * 显示和清除二维码图片
     *
     * @param filePath     图片路径，为空或默认图时清除
     * @param isLocalImage 是否本地图片
     */
    final void showQrImage(String filePath, boolean isLocalImage) {
        // 恢复初始值的时候
        if (TextUtils.isEmpty(filePath) || filePath.equals("http://cdn.example/image/default_goods_small.png")) {
            // An empty path, or the fixed default-image path, both mean no image: acctImg becomes
            // null and the delete button is hidden.
            mEntAccount.setAcctImg(null);
            mRivQrImage.setImageDrawable(null);
            mIvDeleteGoodsImage.setVisibility(View.GONE);
        } else {
            // The flag picks the loader: local files go through displaySDCardImage and server
            // names through displayUserImage. Either way the path is stored in acctImg for saving.
            if (isLocalImage) {
                mImageLoader.displaySDCardImage(filePath, mRivQrImage);
            } else {
                mImageLoader.displayUserImage(filePath, mRivQrImage);
            }
            mEntAccount.setAcctImg(filePath);
            mIvDeleteGoodsImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示选择账户类型面板
     */
    private void showSelectAccountTypeDialog() {
        // The current type is passed to the picker, and the chosen type comes back through
        // setupAccount.
        SelectAccountTypeDialog dialog = SelectAccountTypeDialog.newInstance(mEntAccount.getAcctType());
        dialog.setOnAccountTypeSelectListener(entAccountType -> setupAccount(entAccountType));
        dialog.show(getChildFragmentManager(), TAG);
    }

    private void setupAccount(EntAccountType entAccountType) {
        // Picking the same type does nothing, so typed config values are kept. A different type
        // clears the image and takes its type image, name, remark and config from the type
        // definition. Both sections and fields are then redrawn.
        if (entAccountType.getAcctType() != mEntAccount.getAcctType()) {
            mEntAccount.setAcctImg("");
            mEntAccount.setAcctType(entAccountType.getAcctType());
            mEntAccount.setAcctTypeImg(entAccountType.getAcctTypeImg());
            mEntAccount.setAcctTypeName(entAccountType.getAcctTypeName());
            mEntAccount.setRemark(entAccountType.getRemark());
            mEntAccount.setConfig(entAccountType.getConfig());
            changeTypeView();
            setupAccountInfoView();
        }
    }

    private void save2Server() {
        // 图片做空处理
        String acctImg = mEntAccount.getAcctImg();
        // A null image becomes an empty string before it is submitted.
        if (TextUtils.isEmpty(acctImg)) {
            mEntAccount.setAcctImg("");
        }
        // Every path after this must hide the loading dialog: resultBack on success, or the error
        // and failure callbacks.
        showLoadingDialog();
        // A locally picked image is uploaded first, and submit2Server runs from the upload
        // callback. Otherwise the account is submitted directly.
        if (isLocalImage) {
            uploadOSS();
        } else {
            submit2Server();
        }
    }

    private void syncEntAccount2Sever(EntAccount entAccount) {
        // The sync runs only when ERP is open, the AutoSyncEntAccount parameter exists and reads
        // true, and the server returned an account. Its result is only shown as a toast;
        // resultBack runs right after the sync is started, without waiting for it.
        boolean craftOpen = GlobalVariables.share().isErpOpen();
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AutoSyncEntAccount);
        boolean acctImgSync = sysParams != null && sysParams.value2Boolean();
        // 只有开启 ERP 且开启自动同步账户时才同步
        if (craftOpen && sysParams != null && acctImgSync && entAccount != null) {
            FinanceDataService.submitSyncEntAccount(entAccount, new OnResponseListener() {
                @Override
                public void success(String message) {
                    Toastor.showShort(mContext, mContext.getString(R.string.sync_success));
                }

                @Override
                public void error(int errorCode, String message) {
                    Toastor.showLong(mContext, mContext.getString(R.string.sync_result_error_deploma) + message);
                }
            });
        }
    }

    /**
     * 上传网络请求
     */
    private void submit2Server() {
        // 这里要将 config 字段还原
        String config = mEntAccount.convertConfig();
        // The edited config entries are serialized back into the config field before the request
        // goes out.
        mEntAccount.setConfig(config);

        // Both success paths sync and then close the dialog. Both error paths only hide the
        // loading dialog, so the dialog stays open and the user can try again.
        if (isEdit) {
            mFinanceDataService.requestFinAccountUpdate(mEntAccount, new OnBankWebResponseCallback<EntAccount>() {
                @Override
                public void success(EntAccount entAccount) {
                    super.success(entAccount);
                    // 同步账户
                    syncEntAccount2Sever(entAccount);
                    resultBack();
                }

                @Override
                public void error(String code, String msg) {
                    super.error(code, msg);
                    dismissLoadingDialog();
                }
            });
        } else {
            mFinanceDataService.requestFinAccountAdd(mEntAccount, new OnBankWebResponseCallback<EntAccount>() {
                @Override
                public void success(EntAccount entAccount) {
                    super.success(entAccount);
                    // 同步账户
                    syncEntAccount2Sever(entAccount);
                    resultBack();
                }

                @Override
                public void error(String code, String msg) {
                    super.error(code, msg);
                    dismissLoadingDialog();
                }
            });
        }
    }


    /**
     * 上传图片到阿里云
     */
    private void uploadOSS() {
        String acctImage = mEntAccount.getAcctImg();
        if (TextUtils.isEmpty(acctImage)) {
            // 没有图片需要上传，直接提交
            submit2Server();
            return;
        }
        try {
            // The uploader takes an IdentityHashMap keyed by the local path; the value stays null
            // here.
            IdentityHashMap<String, String> filePathKV = new IdentityHashMap<>();
            IdentityHashMapOperate.addValue(filePathKV, acctImage, null);
            OSSUploader.getInstance().uploadOther(filePathKV, new OnOssFileResponseListener() {
                @Override
                public void onFileNameSuccess(List<OssFileParam> fileParams) {

                }

                @Override
                public void onFileNameFailure(int errorCode, String message) {
                    dismissLoadingDialog();
                    showErrorToast(message);
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> fileNameList) {
                    // The first returned name replaces the local path. isLocalImage is cleared, so
                    // a retry after a failed submit reuses the server name instead of uploading
                    // again.
                    if (fileNameList != null && !fileNameList.isEmpty()) {
                        String imgPath = fileNameList.get(0);
                        mEntAccount.setAcctImg(imgPath);
                        isLocalImage = false;
                        submit2Server();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, List<String> fileNameList) {
                    // A failed upload only hides the loading dialog and does not submit the
                    // account.
                    dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            // Any exception while preparing or starting the upload hides the loading dialog and
            // shows its message.
            e.printStackTrace();
            dismissLoadingDialog();
            showErrorToast(e.getMessage());
        }
    }

    /**
     * 打开二维码视图
     */
    private void openQRCodeView() {
        // The QR panel and the config list are mutually exclusive; closeQRCodeView reverses both
        // views and the flag.
        isShowQrCode = true;
        mClQrPhoto.setVisibility(View.VISIBLE);
        mConfigLV.setVisibility(View.GONE);
    }

    /**
     * 关闭二维码视图
     */
    private void closeQRCodeView() {
        isShowQrCode = false;
        mClQrPhoto.setVisibility(View.GONE);
        mConfigLV.setVisibility(View.VISIBLE);
    }

    /**
     * 结果返回
     */
    private void resultBack() {
        // Hides the loading dialog first, then notifies the listener, then dismisses. It is called
        // only from the add and update success callbacks.
        dismissLoadingDialog();
        if (mAccountChangeListener != null) {
            mAccountChangeListener.OnAccountChange();
        }
        dismiss();
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnAccountChangeListener(OnAccountChangeListener accountChangeListener) {
        this.mAccountChangeListener = accountChangeListener;
    }


    /**
     * The callback carries no data about which account changed.
     */
    public interface OnAccountChangeListener {
        /**
         * 账户改变监听
         */
        void OnAccountChange();
    }

    /**
     * Supplies the layout whose views initView looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_account;
    }
}
