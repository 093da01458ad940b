/*
 * Compiles an XML print template plus JSON print data into a list of printer command byte arrays.
 * Either startCompile overload validates the task and submits work to a single-thread executor.
 * That work SAX-parses the template into a Document, converts the data with PrintDataHandler,
 * fills each Report through a version-specific ReportCompiler and turns the reports into bytes
 * with ReportCommandCompiler. The blocking overload polls a shared CmdCompileResult until
 * isCompiling() is false or a timeout passes, while the listener overload reports through
 * OnCompilingListener. The injected download and image managers are handed to the V3 compiler and
 * the command compiler at compile time, so inject them before starting.
 */
package com.ellalin.java.printcmdcompile.server;

import com.ellalin.java.printcmdcompile.bean.common.CmdCompileResult;
import com.ellalin.java.printcmdcompile.bean.common.CompileErr;
import com.ellalin.java.printcmdcompile.bean.common.CompileTask;
import com.ellalin.java.printcmdcompile.bean.printdata.PrintDataModel;
import com.ellalin.java.printcmdcompile.bean.template.Document;
import com.ellalin.java.printcmdcompile.bean.template.Report;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.ReportCommandCompiler;
import com.ellalin.java.printcmdcompile.common.enumconstants.CommandCompileErr;
import com.ellalin.java.printcmdcompile.injection.imagegenerate.ImageGenerateManage;
import com.ellalin.java.printcmdcompile.injection.resourcedownload.ResourceDownloadManage;
import com.ellalin.java.printcmdcompile.printdata.PrintDataHandler;
import com.ellalin.java.printcmdcompile.template.TemplateSaxHandler;
import com.ellalin.java.printcmdcompile.templatecompile.ReportCompiler_V1;
import com.ellalin.java.printcmdcompile.templatecompile.ReportCompiler_V2;
import com.ellalin.java.printcmdcompile.templatecompile.ReportCompiler_V3;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * 打印的命令数据编译入口类
 */
public class CommandCompileManage {

    /**
     * Wait budget in milliseconds for the blocking overload: the loop sleeps while checkCount*200
     * <= 3000, i.e. for counts 0 through 15, so the timeout error is set after 16 sleeps, about
     * 3.2 s.
     */
    private final long WaitCompileTimeOut = 3000;
    /**
     * Poll interval in milliseconds, and also the step that checkCount is multiplied by to measure
     * elapsed time.
     */
    private final long CheckCompileStatusMillis = 200;
    private ExecutorService singleThreadPool;
    /**
     * Last task passed to either overload; setUpReportParams reads it on the worker thread when a
     * compile runs, not at submission, so page settings come from the most recent call.
     */
    private CompileTask compileTask;
    /**
     * Shared between the blocking caller and its worker. Status 1 is set when a compile starts,
     * and every worker completion path and compileErrHandle set status 2. compileErrHandle(int)
     * writes into this field even for the listener overload.
     */
    private CmdCompileResult compileResult = null;
    /**
     * Set only by the listener overload and never cleared, so later errors from either overload
     * are also sent to it.
     */
    private OnCompilingListener compilingListener;
    private ResourceDownloadManage resourceDownloadManage;
    private ImageGenerateManage imageGenerateManage;
    /**
     * 外部扩展源资源下载所注入此类
     *
     * @param resDownloadManage
     */
    public void injectionResourceDownloadManage(ResourceDownloadManage resDownloadManage) {
        resourceDownloadManage = resDownloadManage;
    }

    /**
     * 外部扩展源图片生成时所注入此类
     *
     * @param imgGenerateManage
     */
    public void injectionImageGenerateManage(ImageGenerateManage imgGenerateManage) {
        imageGenerateManage = imgGenerateManage;
    }

    /**
     * 启动编译
     * 此方法会等待编译完成或超时后返回{@link CmdCompileResult}编译结果
     *
     * @param task     编译任务
     * @return 编译结果中会包含，编译命令数据，编译出错信息，编译当前状态
     */
    public CmdCompileResult startCompile(final CompileTask task) {
        // A new compile starts only if there is no previous result or the previous one is no
        // longer compiling; otherwise a separate busy result is returned and the running one is
        // left alone.
        if (compileResult == null || (!compileResult.isCompiling())) {
            compileResult = new CmdCompileResult();
            compileResult.setCompileStatus(1);
            // Captured so the worker writes into the result made for this call even if the
            // compileResult field is replaced later.
            final CmdCompileResult result = compileResult;
            if (task != null) {
                final String strTemplate = task.getStrTemplate();
                final String strKeyName = task.getStrKeyName();
                final String strData = task.getStrData();
                compileTask = task;
                final int isParamsOK = checkCompileParams(strTemplate, strKeyName, strData);
                if (CommandCompileErr.SUCCESS.getErrCode() == isParamsOK) {
                    getSingleThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            templateToDocument(strTemplate, new TemplateSaxHandler.OnDocumentListener() {
                                @Override
                                public void onStartDocument() {
                                }

                                @Override
                                public void onEndDocument(Document document) {
                                    if (document != null) {
                                        List<Report> list = document.getReportList();
                                        if (list != null && list.size() > 0) {
                                            // Null here means the data was unparsable or lacked a
                                            // data object.
                                            PrintDataModel model = toPrintDataModel(strKeyName, strData);
                                            if (model != null) {
                                                CompileErr err = new CompileErr();
                                                //编译出报表对象
                                                List<Report> reportList = toCompileReportList(list, model);
                                                try {
                                                    //将报表对象编译成报表命令数据
                                                    List<byte[]> valueList = compileReportsToCommand(reportList);
                                                    // Command bytes and a SUCCESS code with no message
                                                    // set are stored before status 2, so they are in
                                                    // place when the poller sees completion.
                                                    err.setErrCode(CommandCompileErr.SUCCESS.getErrCode());
                                                    result.setCmdData(valueList);
                                                    result.setCompileErr(err);
                                                    result.setCompileStatus(2);
                                                } catch (Exception e) {
                                                    // This path keeps the exception message instead of
                                                    // the table message from CommandCompileErr, and
                                                    // unlike compileErrHandle it does not notify
                                                    // compilingListener.
                                                    err.setErrCode(CommandCompileErr.TEMPLATE_DATA_COMPILE_ERR.getErrCode());
                                                    err.setErrMsg(e.getMessage());
                                                    result.setCompileErr(err);
                                                    result.setCompileStatus(2);
                                                }
                                            } else {
                                                compileErrHandle(result, CommandCompileErr.TEMPLATE_DATA_COMPILE_ERR.getErrCode());
                                            }
                                        } else {
                                            compileErrHandle(result, CommandCompileErr.TEMPLATE_XML_PARSE_ERR.getErrCode());
                                        }
                                    } else {
                                        compileErrHandle(result, CommandCompileErr.TEMPLATE_XML_PARSE_ERR.getErrCode());
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    // Receives codes chosen by the handler, or
                                    // TEMPLATE_XML_PARSE_ERR from templateToDocument.
                                    compileErrHandle(result, errorCode);
                                }
                            });
                        }
                    });
                } else {
                    // Reported synchronously into the compileResult just created, marking it
                    // finished, so the wait loop below exits at once.
                    compileErrHandle(isParamsOK);
                }
            } else {
                compileErrHandle(CommandCompileErr.TEMPLATE_TASK_NULL_ERR.getErrCode());
            }
        } else {
            CmdCompileResult busyResult = new CmdCompileResult();
            // compileErrHandle also notifies compilingListener if the listener overload set one
            // earlier.
            compileErrHandle(busyResult, CommandCompileErr.COMPILING_ERR.getErrCode());
            return busyResult;
        }
        int checkCount = 0;
        // Synchronous error paths have already set status 2, so the loop only waits when a worker
        // was submitted.
        while (compileResult.isCompiling()) {
            long status = checkCount * CheckCompileStatusMillis;
            try {
                if (status <= WaitCompileTimeOut) {
                    Thread.sleep(CheckCompileStatusMillis);
                    checkCount++;
                } else {
                    // Marks the shared result finished with COMPILE_TIME_OUT_ERR; the worker is
                    // not cancelled and keeps running on the executor thread.
                    compileErrHandle(CommandCompileErr.COMPILE_TIME_OUT_ERR.getErrCode());
                    break;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns the result as it stands, which may still
                // be compiling.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return compileResult;
    }

    /**
     * 启动编译
     * 通过编译状态接口，进行编译状态的记录，当出编译错误时，会通过 {@link OnCompilingListener}接口进行通知
     *
     * @param task     启动编译的任务
     * @param listener 编译状态监听接口
     */
    public void startCompile(final CompileTask task, final OnCompilingListener listener) {
        // No busy check here: calls queue on the same single-thread executor and run in order, but
        // each call replaces compileTask and compilingListener immediately.
        if (task != null) {
            final String strTemplate = task.getStrTemplate();
            final String strKeyName = task.getStrKeyName();
            final String strData = task.getStrData();
            compileTask = task;
            // Stored in the field so compileErrHandle can deliver errors; with a null listener,
            // errors only reach compileResult, if one exists.
            compilingListener = listener;
            CompileErr err = new CompileErr();
            err.setErrCode(CommandCompileErr.SUCCESS.getErrCode());
            final int isParamsOK = checkCompileParams(strTemplate, strKeyName, strData);
            if (CommandCompileErr.SUCCESS.getErrCode() == isParamsOK) {
                getSingleThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        templateToDocument(strTemplate, new TemplateSaxHandler.OnDocumentListener() {
                            @Override
                            public void onStartDocument() {
                            }

                            @Override
                            public void onEndDocument(Document document) {
                                if (document != null) {
                                    List<Report> list = document.getReportList();
                                    if (list != null && list.size() > 0) {
                                        PrintDataModel model = toPrintDataModel(strKeyName, strData);
                                        if (model != null) {
                                            //编译出报表对象
                                            List<Report> reportList = toCompileReportList(list, model);
                                            try {
                                                //将报表对象编译成报表命令数据
                                                List<byte[]> valueList = compileReportsToCommand(reportList);
                                                // Success is delivered only through the listener;
                                                // nothing is written to compileResult on this path.
                                                if (listener != null) {
                                                    listener.onCompileSucc(valueList);
                                                }
                                            } catch (Exception e) {
                                                // The exception message is dropped; the listener
                                                // receives the table message for
                                                // TEMPLATE_DATA_COMPILE_ERR.
                                                compileErrHandle(CommandCompileErr.TEMPLATE_DATA_COMPILE_ERR.getErrCode());
                                            }
                                        } else {
                                            compileErrHandle(CommandCompileErr.TEMPLATE_DATA_COMPILE_ERR.getErrCode());
                                        }
                                    } else {
                                        compileErrHandle(CommandCompileErr.TEMPLATE_XML_PARSE_ERR.getErrCode());
                                    }
                                } else {
                                    compileErrHandle(CommandCompileErr.TEMPLATE_XML_PARSE_ERR.getErrCode());
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                compileErrHandle(errorCode);
                            }
                        });
                    }
                });
            } else {
                compileErrHandle(isParamsOK);
            }
        } else {
            compileErrHandle(CommandCompileErr.TEMPLATE_TASK_NULL_ERR.getErrCode());
        }

    }

    /**
     * 此接口用于接收编译状态，当编译错误时，
     * 当编译完成时，通过此接口的方法，给外部返回编译得到的命令数据
     */
    public interface OnCompilingListener {
        /**
         * @param err {@link CompileErr}包含编译错误码，编译错误原因
         */
        void onCompileErr(CompileErr err);

        /**
         * @param cmdList {@link List<byte[]>}编译的命令数据
         */
        void onCompileSucc(List<byte[]> cmdList);
    }

    /**
     * 用于解析传入的json数据，得到打印数据模型
     *
     * @param jsonData 传入的json字符串
     * @return PrintDataModel 返回的打印数据模型
     */
    private PrintDataModel toPrintDataModel(String strKeyName, String jsonData) {
        PrintDataModel model = null;
        try {
            // Any exception, such as malformed JSON or a missing data object, is swallowed and
            // yields null, which both overloads report as TEMPLATE_DATA_COMPILE_ERR.
            model = PrintDataHandler.toPrintDataModel(strKeyName, jsonData);
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * 用于解析模板文件，解析结果通过监听接口返回
     *
     * @param strTemplate      模板XML文件内容
     * @param documentListener
     */
    private void templateToDocument(String strTemplate, TemplateSaxHandler.OnDocumentListener documentListener) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // 禁止加载外部实体和外部DTD
            setFeatureQuietly(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureQuietly(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureQuietly(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Features must be set before this call, because they apply only to parsers the
            // factory creates afterwards.
            SAXParser saxParser = factory.newSAXParser();
            TemplateSaxHandler handler = new TemplateSaxHandler();
            // Results reach the caller only through this listener; the method itself returns
            // nothing.
            handler.setDocumentListener(documentListener);
            InputSource inputSource = new InputSource(new StringReader(strTemplate));
            inputSource.setEncoding("GBK");
            saxParser.parse(inputSource, handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while parsing are passed to onError as TEMPLATE_XML_PARSE_ERR, as
            // are errors the handler raises itself.
            documentListener.onError(CommandCompileErr.TEMPLATE_XML_PARSE_ERR.getErrCode(), e.getMessage());
        }
    }

    /**
     * Each feature is tried on its own, so a factory that rejects one still gets the others.
     */
    private static void setFeatureQuietly(SAXParserFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (Exception e) {
            // 解析器不支持此特性时忽略
        }
    }

    /**
     * 用模板变量的值填充各报表
     *
     * @param list      模板解析器构造的报表列表
     * @param printData 模板需填充的打印数据
     * @return 返回模板和模板变量统一的对象
     */
    private List<Report> toCompileReportList(List<Report> list, PrintDataModel printData) {
        List<Report> reportList = null;
        if (list != null && list.size() > 0) {
            reportList = new ArrayList<Report>();
            for (Report report : list) {
                setUpReportParams(report);
                // A report without a version is treated as 1.0, which toCompileReport routes to
                // ReportCompiler_V1.
                if (report.getVersionCode() == null) {
                    report.setVersionCode("1.0");
                }
                // Reports are changed in place by setUpReportParams and the version default; the
                // returned list holds the compilers' results in input order.
                reportList.add(toCompileReport(report, printData));
            }
        }
        return reportList;
    }

    /**
     * 将指令类型，打印纸类型，页间隙，页偏移，打印dpi,设置到各个页对象里
     *
     * @param report
     */
    private void setUpReportParams(Report report) {
        if (report != null) {
            List<ReportPage> lstReportPage = report.getReportPageList();
            if (lstReportPage != null && !lstReportPage.isEmpty()) {
                for (ReportPage reportPage : lstReportPage) {
                    if (reportPage != null) {
                        // Null pages are skipped; compileTask must already be set, which both
                        // startCompile overloads do before submitting work.
                        reportPage.setPrintCommandType(compileTask.getCommandType());
                        reportPage.setPrintPaperType(compileTask.getPaperType());
                        reportPage.setPrinterDPI(compileTask.getPrintDPI());
                        reportPage.setPageGap(compileTask.getPaperGap());
                        reportPage.setOffSet(compileTask.getOffSet());
                    }
                }
            }
        }
    }


    /**
     * 按报表版本号选择编译器对报表进行编译
     *
     * @param report    模板和模板变量统一的对象
     * @param printData 模板需填充的打印数据
     * @return 返回编译后的报表对象
     */
    private Report toCompileReport(Report report, PrintDataModel printData) {
        Report reportResult = null;
        String versionCode = report.getVersionCode();
        // Only exact string matches count: 2.0 picks V2 and 3.0 picks V3, while any other value,
        // such as 1.0 or 2.1, falls through to V1.
        if ("2.0".equals(versionCode)) {
            reportResult = new ReportCompiler_V2().startCompile(report, printData);
        } else if ("3.0".equals(versionCode)) {
            ReportCompiler_V3 compilerV3 = new ReportCompiler_V3();
            // Only the V3 compiler receives the resource download manager, which is null if none
            // was injected.
            compilerV3.injectionResourceDownloadManage(resourceDownloadManage);
            reportResult = compilerV3.startCompile(report, printData);
        } else {
            reportResult = new ReportCompiler_V1().startCompile(report, printData);
        }
        return reportResult;
    }

    /**
     * 将报表对象编译成报表命令数据
     *
     * @param reportList 编译好打印数据报项
     * @return List<byte[]> 解析后的命令数据
     */
    private List<byte[]> compileReportsToCommand(List<Report> reportList) throws Exception {
        List<byte[]> valueList = null;
        if (reportList != null && reportList.size() > 0) {
            valueList = new ArrayList<byte[]>();
            // One command compiler serves every report, carrying the injected image generator,
            // which is null if none was injected.
            ReportCommandCompiler reportCommandCompiler = new ReportCommandCompiler();
            reportCommandCompiler.injectionImageGenerateManage(imageGenerateManage);
            for (Report report : reportList) {
                List<byte[]> cmdList = reportCommandCompiler.startCompileReport(report);
                if (cmdList != null && cmdList.size() > 0) {
                    // Commands are appended in report order; reports yielding null or no commands
                    // add nothing, and a null or empty report list makes the method return null.
                    valueList.addAll(cmdList);
                }
            }
        }
        return valueList;
    }

    /**
     * 检测编译时需要用到的三个参数是否有误
     */
    private int checkCompileParams(String strTemplate, String strKeyName, String strData) {
        int errCode = CommandCompileErr.SUCCESS.getErrCode();
        // Checks run in order and the first failure wins, so an empty template together with empty
        // data reports TEMPLATE_XML_NULL_ERR.
        if (PrintDataUtils.isEmptyStr(strTemplate)) {
            errCode = CommandCompileErr.TEMPLATE_XML_NULL_ERR.getErrCode();
        } else if (PrintDataUtils.isEmptyStr(strKeyName)) {
            errCode = CommandCompileErr.TEMPLATE_DATA_KEY_NULL_ERR.getErrCode();
        } else if (PrintDataUtils.isEmptyStr(strData)) {
            errCode = CommandCompileErr.TEMPLATE_DATA_NULL_ERR.getErrCode();
        }
        return errCode;
    }

    /**
     * Uses the compileResult field, which is null before the first blocking compile or may belong
     * to an earlier compile.
     */
    private void compileErrHandle(int errCode) {
        compileErrHandle(compileResult, errCode);
    }

    /**
     * The message comes from CommandCompileErr's lookup for the code; the listener is told first,
     * then the result is marked finished with its command data cleared.
     */
    private void compileErrHandle(CmdCompileResult result, int errCode) {
        CompileErr err = new CompileErr();
        String strMsg = CommandCompileErr.getErrMsg(errCode);
        err.setErrCode(errCode);
        err.setErrMsg(strMsg);
        if (compilingListener != null) {
            compilingListener.onCompileErr(err);
        }
        if (result != null) {
            result.setCompileErr(err);
            result.setCmdData(null);
            result.setCompileStatus(2);
        }
    }

    /**
     * 获取单线程线程池
     *
     * @return ExecutorService
     */
    public ExecutorService getSingleThreadPool() {
        // Created lazily on first use and then reused, so every compile started by this instance
        // runs on one worker thread, one at a time.
        if (singleThreadPool == null) {
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        return singleThreadPool;
    }

}
