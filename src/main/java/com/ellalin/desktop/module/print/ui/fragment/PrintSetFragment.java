/*
 * Screen for one receipt type's print settings, fed by two server loads: the user's print setting
 * with its print tasks, and the enterprise template list. It shows the auto-print switch, the
 * copies count and printer of the default task, and a horizontal template list whose header
 * creates new templates. Changes to the switch, copies, template and printer only alter mPrintSet
 * and mDefaultPrintTask in memory. Save checks the template, sends the default task followed by
 * the other tasks to the base or the user endpoint, and starts a print-set sync. Renaming and
 * deleting a template reach the server at once through the edit dialog.
 */
package com.ellalin.desktop.module.print.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.switchview.IOSSwitchView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.common.syncservice.PrintSetSyncDataService;
import com.ellalin.desktop.module.print.adapter.SettingRvTemplateAdapter;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.bean.PrintTemplate;
import com.ellalin.desktop.module.print.bean.Printer;
import com.ellalin.desktop.module.print.ui.print_template.PrintTemplateDialog;
import com.ellalin.desktop.module.print.ui.printer.PrinterOperateDialog;
import com.ellalin.desktop.ui.widget.EditTextDialog;
import com.ellalin.desktop.ui.widget.NumberEditButton;

import java.util.ArrayList;
import java.util.List;

public class PrintSetFragment extends BaseFragment {

    //顶部列表
    private RecyclerView mRVPrintTemplate;

    //开关控件
    private IOSSwitchView mISVAutoPrintSelected;

    //每笔打印份数控件
    private NumberEditButton mNEBPrintAmo;

    //保存设置
    private TextView mTVSaveClicked;

    //左右点击
    private ImageView mIVLeftClicked, mIVRightClicked;

    //模版adapter
    private SettingRvTemplateAdapter mRvTemplateAdapter;

    //获取打印设置服务
    private PrintDataService mPrintDataService;

    //数量格式化
    private NumberFormatter mNumberFormatter;

    //参数
    private String mPrintType;   //小票类型

    /**
     * Both type strings come from the arguments and filter the template list and the
     * create-template dialog, but only mPrintType selects which stored print setting is loaded.
     */
    private String mPrinterType;  //打印机类型

    //服务器打印设置
    private PrintSet mPrintSet;

    //更多
    private List<PrintSetItems> mMorePrintSetItemsList;

    //默认打印任务
    private PrintSetItems mDefaultPrintTask;

    /**
     * Row that opens the printer picker, while tvPrint shows the default task's printer name.
     */
    private LinearLayout llPrint;

    private TextView tvPrint;

    //开启自动打印
    private final int AUTO_PRINT_IS_ON = 1;
    /**
     * Stored in mPrintSet's auto-print status, 1 when the switch is on and 0 when off, and
     * showSwitchStatus treats any value other than 1 as off.
     */
    private final int AUTO_PRINT_IS_OFF = 0;

    /**
     * Only ever set to 1 in this class, so each template request asks for the first page of 20.
     */
    private int mPageIndex = 1;

    /**
     * The receipt type is stored under "data" and the printer type under "data1", and initData
     * falls back to fixed defaults only when there is no arguments bundle at all, not when a key
     * is missing.
     */
    public static PrintSetFragment newInstance(String printType, String printerType) {
        Bundle args = new Bundle();
        args.putString("data", printType);
        args.putString("data1", printerType);
        PrintSetFragment fragment = new PrintSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData creates the adapter and the RecyclerView reference that
        // initEvent attaches listeners to, so running initEvent first would throw a
        // NullPointerException.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print_set;
    }

    private void initView() {
        mISVAutoPrintSelected = getView(R.id.isv_setting_auto_print_selected);
        mNEBPrintAmo = getView(R.id.neb_setting_print_amo);
        mTVSaveClicked = getView(R.id.tv_setting_save_set);
        mIVLeftClicked = getView(R.id.iv_setting_left_clicked);
        mIVRightClicked = getView(R.id.iv_setting_right_clicked);
        llPrint = getView(R.id.ll_print);
        tvPrint = getView(R.id.tv_printer_name);

        // The label follows the same enterprise check that later picks the submit endpoint, so the
        // text matches what Save does.
        setSaveText();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPrintType = bundle.getString("data");  //小票类型
            mPrinterType = bundle.getString("data1");  //打印机样式
        } else {
            mPrintType = "POSSALSHEET";
            mPrinterType = "PRINTERTYPE_POS80";
        }

        // Empty starting values let later code run before any server reply, and mDefaultPrintTask
        // stays this blank task unless a reply contains a Local task.
        mMorePrintSetItemsList = new ArrayList<>();
        mPrintDataService = new PrintDataService(); //获取服务器打印设置
        mDefaultPrintTask = new PrintSetItems();
        mNumberFormatter = NumberFormatter.share();

        // Must run before switchPrintSetting, which adds the header to this adapter and binds it
        // to the RecyclerView that setupAdapter looks up.
        setupAdapter();
        switchPrintSetting();
        fetchData();
    }

    private void setupAdapter() {
        //打印模版adapter
        mRvTemplateAdapter = new SettingRvTemplateAdapter(R.layout.item_print_template, null);

        // The adapter starts with no data, and requestEnterprisePrintTemplate fills it later
        // through setNewData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRVPrintTemplate = getView(R.id.rv_setting_print_template);
        mRVPrintTemplate.setLayoutManager(layoutManager);  //设置布局
    }

    private void setSaveText() {
        if (isBasePrintSetItem()) {
            mTVSaveClicked.setText(R.string.save_shop_print_setting);
        } else {
            mTVSaveClicked.setText(R.string.save_setting);
        }
    }

    @Override
    protected void fetchData() {
        // Starts both loads, the stored setting with its tasks and the first page of templates,
        // and each one updates its own part of the screen in its reply.
        super.fetchData();

        //获取服务器打印设置
        requestGetPrintInfo();

        //获取企业小票模版
        refreshEntPrintTemplate();
    }

    private void initEvent() {
        //保存设置
        mTVSaveClicked.setOnClickListener(v -> {
            // Saving is blocked until the default task has a template ID and name, and
            // isBasePrintSetItem is read again here, so the endpoint follows the current
            // enterprise parameter.
            if (checkPrintSetItems()) {
                if (isBasePrintSetItem()) {
                    submitBasePrintSetItems();
                } else {
                    submitPrintSetItems();
                }
            }
        });

        //打印模版点击
        mRvTemplateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Picking a template only marks it in the adapter and copies its ID, name and printer
            // type ID onto the default task, and nothing is sent until Save.
            PrintTemplate printTemplate = (PrintTemplate) adapter.getData().get(position);

            mRvTemplateAdapter.setPrintTemplate(printTemplate);

            mDefaultPrintTask.setTemplateID(printTemplate.getTemplateID());
            mDefaultPrintTask.setTemplateName(printTemplate.getTemplateName());
            mDefaultPrintTask.setTemplatePrinterTypeID(printTemplate.getPrinterTypeID());
        });

        //编辑模版
        mRvTemplateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Only the edit icon inside an item opens the menu, and other child clicks are
            // ignored.
            if (id == R.id.iv_edit_print_template) {
                PrintTemplate printTemplate = (PrintTemplate) adapter.getData().get(position);
                showSettingEditDialog(printTemplate);
            }
        });

        //自动打印设置
        mISVAutoPrintSelected.setOnSwitchStateChangeListener(isOn -> {
            // mPrintSet is null until the settings reply arrives, so earlier toggles are not
            // recorded and showSwitchStatus resets the switch from the server value.
            if (mPrintSet == null) return;
            if (isOn) {
                mPrintSet.setAutoPrintEventStatus(AUTO_PRINT_IS_ON);
            } else {
                mPrintSet.setAutoPrintEventStatus(AUTO_PRINT_IS_OFF);
            }
        });

        //更改默认打印份数
        mNEBPrintAmo.enableFastEdit(false);
        mNEBPrintAmo.setOnNumberChangeListener(new NumberEditButton.OnNumberChangeListener() {
            @Override
            public void onClick(View v) {

            }

            @Override
            public void onNumberChange(View view, float rate) {
                // The count is stored as the float's text, so 3 becomes "3.0", and
                // showDefaultPrintTaskInfo passes it through formatInt before parsing.
                String rateStr = String.valueOf(rate);
                mDefaultPrintTask.setPrintTimes(rateStr);
            }
        });

        //打印模版滑动监听
        mRVPrintTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Positions include the header at 0, so with 5 templates there are 6 rows and the
                // last is position 5, which is why the end checks compare against getData().size()
                // and not size minus one.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();  //获取第一项
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();    //获取最后一项

                //用户滑到最开始
                if (firstVisibleItem == 0) {
                    mIVLeftClicked.setVisibility(View.GONE);
                    mIVRightClicked.setVisibility(View.VISIBLE);
                }

                //用户滑到最末尾
                if (lastVisibleItem == mRvTemplateAdapter.getData().size()) {
                    mIVLeftClicked.setVisibility(View.VISIBLE);
                    mIVRightClicked.setVisibility(View.GONE);
                }

                //没有数据与数据不够时
                if (firstVisibleItem == 0 && lastVisibleItem == mRvTemplateAdapter.getData().size()) {
                    // This check runs after the two above and overrides them when both ends are in
                    // view at once, hiding both arrows.
                    mIVLeftClicked.setVisibility(View.GONE);
                    mIVRightClicked.setVisibility(View.GONE);
                }

                //中间状态
                if (firstVisibleItem != 0 && lastVisibleItem != mRvTemplateAdapter.getData().size()) {
                    // Neither end is in view, so both arrows show.
                    mIVLeftClicked.setVisibility(View.VISIBLE);
                    mIVRightClicked.setVisibility(View.VISIBLE);
                }
            }
        });

        llPrint.setOnClickListener(v -> {
            if (getFragmentManager() == null) return;
            // The dialog gets the current printer ID, and a chosen printer is copied onto the
            // default task and its name shown, still without saving.
            PrinterOperateDialog printerOperateDialog = new PrinterOperateDialog(mDefaultPrintTask.getPrinterID());
            printerOperateDialog.show(getFragmentManager(), null);
            printerOperateDialog.setOnPrinterListener(printer -> {
                setupDefaultPrinterTask(printer);
                showDefaultPrintTaskInfo();
            });
        });
    }

    /**
     * Copies every printer attribute the task carries onto the default task, including address,
     * port, timing, order, speed, gap, offset, model and paper. The template fields and the copies
     * count are left unchanged.
     */
    private void setupDefaultPrinterTask(Printer printer) {
        mDefaultPrintTask.setPrinterID(printer.getPrinterID());
        mDefaultPrintTask.setPrinterName(printer.getPrinterName());
        mDefaultPrintTask.setPrinterTypeID(printer.getPrinterTypeID());
        mDefaultPrintTask.setPrinterIP(printer.getPrinterIP());
        mDefaultPrintTask.setPrinterMac(printer.getPrinterMac());
        mDefaultPrintTask.setPortType(printer.getPortType());
        mDefaultPrintTask.setTimeOut(printer.getTimeOut());
        mDefaultPrintTask.setPrinterOrder(printer.getPrinterOrder());
        mDefaultPrintTask.setPrinterOrderID(printer.getPrinterOrderID());
        mDefaultPrintTask.setPrinterSpeed(printer.getPrinterSpeed());
        mDefaultPrintTask.setPrinterSpeedID(printer.getPrinterSpeedID());
        mDefaultPrintTask.setPrinterGap(printer.getPrinterGap());
        mDefaultPrintTask.setPaperOffset(printer.getPaperOffset());
        mDefaultPrintTask.setModelID(printer.getModelID());
        mDefaultPrintTask.setPaperType(printer.getPaperType());
        mDefaultPrintTask.setPaperTypeID(printer.getPaperTypeID());
    }

    //显示设置编辑弹框
    private void showSettingEditDialog(PrintTemplate printTemplate) {
        //底部弹出编辑模板框
        PrintEditTemplateNameDialog printEditTemplateNameDialog = PrintEditTemplateNameDialog.newInstance();

        // Both actions dismiss this menu right after starting their work, so rename continues in
        // its own text dialog and delete under the loading dialog.
        printEditTemplateNameDialog.setOnItemClickListener(new PrintEditTemplateNameDialog.OnClickListener() {
            @Override
            public void onRenameClick(View view) {
                //重命名
                renamePrintTemplate(printTemplate);

                printEditTemplateNameDialog.dismiss();
            }

            @Override
            public void onDeleteClick(View view) {
                //删除
                deletePrintTemplate(printTemplate);

                printEditTemplateNameDialog.dismiss();
            }
        });

        // Without a fragment manager the dialog is built but never shown.
        if (getFragmentManager() == null) return;
        printEditTemplateNameDialog.show(getFragmentManager(), null);
    }

    //重命名
    private void renamePrintTemplate(PrintTemplate printTemplate) {
        EditTextDialog editTextDialog = new EditTextDialog.Builder(getContext())
                .setEditTextDialogClickListener(new EditTextDialog.EditTextDialogClickListener() {
                    @Override
                    public void okClick(String st) {
                        // An empty name is dropped silently and nothing is sent.
                        if (!TextUtils.isEmpty(st)) {
                            requestTemplateRename(st, printTemplate);
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                })
                .create();

        // The text dialog is prefilled with the current name, so the user edits it and does not
        // retype it.
        editTextDialog.setContentText(printTemplate.getTemplateName());
        editTextDialog.show();
    }

    //重命名
    private void requestTemplateRename(String st, PrintTemplate printTemplate) {
        showLoadingDialog();

        PrintDataService printDataService = new PrintDataService();
        // The same server call that delete uses, here with 2 and the new name, and only on success
        // is the local template object renamed and the list redrawn, so a failure leaves the old
        // name shown.
        printDataService.submitEnterprisePrintTemplate(printTemplate.getTemplateID(), 2,
                st, printTemplate.getTemplateCode(), new OnResponseCallback<PrintTemplate>() {
                    @Override
                    public void success(PrintTemplate data) {
                        printTemplate.setTemplateName(st);
                        mRvTemplateAdapter.notifyDataSetChanged();

                        dismissLoadingDialog();
                    }

                    @Override
                    public void error(int code, String msg) {
                        showErrorToast(code, msg);
                        dismissLoadingDialog();
                    }
                });
    }

    //打印设置集合
    private List<PrintSetItems> getAllPrintSetItems() {
        // The default task always comes first, followed by the other tasks from the last settings
        // reply, and both submit calls send this order.
        List<PrintSetItems> printSetItemsList = new ArrayList<>();

        printSetItemsList.add(mDefaultPrintTask);

        if (!mMorePrintSetItemsList.isEmpty()) {
            printSetItemsList.addAll(mMorePrintSetItemsList);
        }

        return printSetItemsList;
    }

    //添加模版头部
    private void switchPrintSetting() {
        // Inflated with the RecyclerView's parent only for layout params and not attached, and the
        // adapter then shows it at index 0 ahead of every template, which shifts item positions by
        // one.
        View viewRvTemplateHead = LayoutInflater.from(getContext()).inflate(R.layout.view_setting_template_head, (ViewGroup) mRVPrintTemplate.getParent(), false);
        mRvTemplateAdapter.addHeaderView(viewRvTemplateHead, 0, 0);

        FrameLayout flAddTemplate = viewRvTemplateHead.findViewById(R.id.fl_setting_add_head_template_content);
        flAddTemplate.setOnClickListener(v -> showPrintTemplateDialog());

        //绑定适配器
        mRvTemplateAdapter.bindToRecyclerView(mRVPrintTemplate);
    }

    //创建模板
    private void showPrintTemplateDialog() {
        // When a template is created, it becomes the selected template and the default task's
        // template, and the list is reloaded from page 1 so the new entry appears.
        PrintTemplateDialog printTemplateDialog = PrintTemplateDialog.newInstance(mPrintType, mPrinterType);

        printTemplateDialog.setOnTemplateEditSuccessListener(printTemplate -> {
            mDefaultPrintTask.setTemplateID(printTemplate.getTemplateID());
            mDefaultPrintTask.setTemplateName(printTemplate.getTemplateName());
            mDefaultPrintTask.setTemplatePrinterTypeID(printTemplate.getPrinterTypeID());

            mRvTemplateAdapter.setPrintTemplate(printTemplate);
            refreshEntPrintTemplate();
        });

        if (getFragmentManager() == null) return;
        printTemplateDialog.show(getFragmentManager(), null);
    }

    //获取模版小票
    private void refreshEntPrintTemplate() {
        mPageIndex = 1;
        requestEnterprisePrintTemplate();
    }

    //请求企业模版
    private void requestEnterprisePrintTemplate() {
        showStateLoading();

        // Requests page mPageIndex at 20 per page, filtered by this screen's receipt and printer
        // type.
        mPrintDataService.getPrintTemplateListByPage(20, mPageIndex, mPrintType, "0", null, null,
                mPrinterType, null, null, new OnDataResponseCallback<DataEntity2<PrintTemplate, PrintTemplate>>() {
                    @Override
                    public void success(DataEntity2<PrintTemplate, PrintTemplate> data) {
                        super.success(data);

                        //获取打印模版
                        List<PrintTemplate> printTemplates = data.getTable2();
                        // Table2 carries the templates, and setNewData replaces whatever the list
                        // showed before.
                        mRvTemplateAdapter.setNewData(printTemplates);
                    }

                    @Override
                    public void error(int code, String msg) {
                        super.error(code, msg);

                        showErrorToast(msg);
                    }
                });
    }

    //获取服务器打印设置
    private void requestGetPrintInfo() {
        mPrintDataService.getUserPrintSet(mPrintType, new OnDataResponseCallback<DataEntity2<PrintSet, PrintSetItems>>() {
            @Override
            public void success(DataEntity2<PrintSet, PrintSetItems> data) {
                super.success(data);

                // Table1 holds the print setting, of which only the first row is used, and Table2
                // holds its print tasks. The switch and the copies field are refreshed at the end
                // even when both tables are empty.
                List<PrintSet> printSets = data.getTable1();
                List<PrintSetItems> printSetItems = data.getTable2();

                //打印设置
                if (printSets != null && !printSets.isEmpty()) {
                    mPrintSet = printSets.get(0);

                    //添加到更多
                    if (printSetItems != null) {
                        printSetItems.remove(mDefaultPrintTask);
                        mMorePrintSetItemsList.addAll(printSetItems);
                    }
                }

                //默认打印任务
                if (printSetItems != null && !printSetItems.isEmpty()) {
                    // The first task whose port type is "Local" becomes the default task, and if
                    // none matches, the previous default object is kept, which starts out blank.
                    for (PrintSetItems printSetItem : printSetItems) {
                        //找到本地打印
                        if ("Local".equals(printSetItem.getPortType())) {
                            mDefaultPrintTask = printSetItem;
                            break;
                        }
                    }

                    //更多
                    mMorePrintSetItemsList.clear();

                    //模版初始化
                    PrintTemplate printTemplate = new PrintTemplate();
                    // A template object built from the default task's fields lets the adapter mark
                    // the stored template as selected.
                    printTemplate.setTemplateID(mDefaultPrintTask.getTemplateID());
                    printTemplate.setTemplateName(mDefaultPrintTask.getTemplateName());
                    printTemplate.setPrinterTypeID(mDefaultPrintTask.getTemplatePrinterTypeID());

                    mRvTemplateAdapter.setPrintTemplate(printTemplate);

                    //添加到更多
                    printSetItems.remove(mDefaultPrintTask);
                    // The list was cleared just above, so after this it holds only this reply's
                    // tasks minus the default one, which remove matches through
                    // PrintSetItems.equals on the reply's own list.
                    mMorePrintSetItemsList.addAll(printSetItems);
                }

                //显示开关状态
                showSwitchStatus();

                //显示默认打印份数和打印机
                showDefaultPrintTaskInfo();
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);

                showErrorToast(msg);
            }
        });

    }

    //提交打印设置
    private void submitPrintSetItems() {
        showLoadingDialog();

        List<PrintSetItems> printSetItemsList = getAllPrintSetItems();

        // On success a PrintSetSyncDataService run is started through SyncManager's singleton
        // start, and the loading dialog closes on both outcomes.
        mPrintDataService.submitUserPrintSetV1(mPrintSet, printSetItemsList, new OnResponseListener() {
            @Override
            public void success(String message) {
                toastShort(R.string.save_success);

                //触发打印同步
                PrintSetSyncDataService printSetSyncDataService = new PrintSetSyncDataService();
                SyncManager.share().startSync4Singleton(printSetSyncDataService);
                dismissLoadingDialog();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(msg);
                dismissLoadingDialog();
            }
        });
    }

    //提交基础打印设置
    private void submitBasePrintSetItems() {
        showLoadingDialog();

        List<PrintSetItems> printSetItemsList = getAllPrintSetItems();

        // Same flow as submitPrintSetItems, but sent to the base endpoint, which is used when the
        // enterprise parameter turns off per-user print settings.
        mPrintDataService.submitBasePrintSetV1(mPrintSet, printSetItemsList, new OnResponseListener() {
            @Override
            public void success(String message) {
                toastShort(R.string.save_success);

                //触发打印同步
                PrintSetSyncDataService printSetSyncDataService = new PrintSetSyncDataService();
                SyncManager.share().startSync4Singleton(printSetSyncDataService);

                dismissLoadingDialog();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(msg);
                dismissLoadingDialog();
            }
        });
    }

    //删除小票
    private void deletePrintTemplate(PrintTemplate printTemplate) {
        showLoadingDialog();

        PrintDataService printDataService = new PrintDataService();
        // Sends operation value 3 with the existing name and code, and the list changes only after
        // the server confirms.
        printDataService.submitEnterprisePrintTemplate(printTemplate.getTemplateID(), 3,
                printTemplate.getTemplateName(), printTemplate.getTemplateCode(), new OnResponseCallback<PrintTemplate>() {
                    @Override
                    public void success(PrintTemplate data) {
                        List<PrintTemplate> printTemplates = mRvTemplateAdapter.getData();
                        // Removed by equals from the adapter's own list. If any templates remain,
                        // the first becomes selected and is copied onto the default task, and from
                        // here on the local printTemplate names that first entry.
                        printTemplates.remove(printTemplate);

                        //设置默认
                        if (!printTemplates.isEmpty()) {
                            PrintTemplate printTemplate = printTemplates.get(0);

                            mRvTemplateAdapter.setPrintTemplate(printTemplate);
                            mDefaultPrintTask.setTemplateID(printTemplate.getTemplateID());
                            mDefaultPrintTask.setTemplateName(printTemplate.getTemplateName());
                            mDefaultPrintTask.setTemplatePrinterTypeID(printTemplate.getPrinterTypeID());
                        }

                        mRvTemplateAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void error(int code, String msg) {
                        showErrorToast(code, msg);
                        dismissLoadingDialog();
                    }
                });
    }

    //显示打印开关
    private void showSwitchStatus() {
        // Off when no setting has loaded yet or when the stored status is anything other than 1.
        boolean isOn = mPrintSet != null && mPrintSet.getAutoPrintEventStatus() == AUTO_PRINT_IS_ON;
        mISVAutoPrintSelected.setOn(isOn);
    }

    //显示默认打印设备信息
    private void showDefaultPrintTaskInfo() {
        // A stored count such as "3.0" goes through formatInt and then Integer.parseInt, which
        // throws NumberFormatException unless the formatter returns plain integer text.
        if (!TextUtils.isEmpty(mDefaultPrintTask.getPrintTimes())) {
            String formatNumber = mNumberFormatter.formatInt(mDefaultPrintTask.getPrintTimes());
            int printTimes = Integer.parseInt(formatNumber);
            mNEBPrintAmo.setNum(printTimes);
        } else {
            // With no count yet the field shows 0 and the task gets "0", so a later save sends 0
            // unless the user changes it.
            mNEBPrintAmo.setNum(0.0F);

            String formatNumber = String.valueOf(0);
            mDefaultPrintTask.setPrintTimes(formatNumber);
        }

        tvPrint.setText(mDefaultPrintTask.getPrinterName());
    }

    //保存检查打印
    private boolean checkPrintSetItems() {
        // Both template ID and name must be non-empty, and the message names the default task's
        // printer so the user knows which task lacks a template.
        if (TextUtils.isEmpty(mDefaultPrintTask.getTemplateID()) || TextUtils.isEmpty(mDefaultPrintTask.getTemplateName())) {
            toast(getString(R.string.please_select_printer_temp, mDefaultPrintTask.getPrinterName()));
            return false;
        }
        return true;
    }

    //是否为基础打印设置
    private boolean isBasePrintSetItem() {
        // Returns true when the enterprise's PrintUserPrintSet parameter is false, which gives the
        // save button its shop-wide label and sends Save to the base endpoint.
        String entID = GlobalVariables.share().getMyUser().getEntID();
        //基础设置
        return !GlobalVariables.share().getEntSysParams(entID, SysParamsType.PrintUserPrintSet).value2Boolean();
    }

}
