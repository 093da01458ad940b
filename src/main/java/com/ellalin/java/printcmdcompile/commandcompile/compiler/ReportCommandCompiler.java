/*
 * Turns a Report into one byte array per page. For each page it picks a page compiler from the
 * report's version code and the page's command type, gives it the shared image manager, runs
 * startCompile and copies the boxed bytes into a primitive array. Pages with no matching compiler
 * are skipped, so the list can be shorter than the page list. A null report gives null and a
 * report with no pages gives an empty list.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler;

import com.ellalin.java.printcmdcompile.bean.template.Report;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.escpos.EscPosPageCommandCompiler_V1;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.escpos.EscPosPageCommandCompiler_V2;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.escpos.EscPosPageCommandCompiler_V3;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.label.CPCLPageCommandCompiler_V3;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.label.TSPLPageCommandCompiler;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.label.TSPLPageCommandCompiler_V3;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.label.ZPLPageCommandCompiler;
import com.ellalin.java.printcmdcompile.injection.imagegenerate.ImageGenerateManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 每个报表页转换为指令集合
 */
public class ReportCommandCompiler {

    /**
     * Held here and passed to every page compiler before it compiles; it is null if never
     * injected.
     */
    protected ImageGenerateManage imageGenerateManage;

    public void injectionImageGenerateManage(ImageGenerateManage imageGenerateManage) {
        this.imageGenerateManage = imageGenerateManage;
    }

    public List<byte[]> startCompileReport(Report report) throws Exception {
        List<byte[]> result = null;
        if (report != null) {
            result = new ArrayList<>();
            String versionCode = report.getVersionCode();

            List<ReportPage> reportPageList = report.getReportPageList();
            if (reportPageList != null && reportPageList.size() > 0) {
                for (ReportPage page : reportPageList) {
                    // The compiler is chosen per page, so one report can mix command languages
                    // across its pages.
                    PageCommandCompiler compiler = getCompiler(page, versionCode);
                    if (compiler != null) {
                        compiler.injectionImageGenerateManage(imageGenerateManage);
                        Vector<Byte> vector = compiler.startCompile();
                        // Unboxes the Vector<Byte> element by element into the byte array that the
                        // caller receives.
                        int len = vector.size();
                        byte[] bytes = new byte[len];
                        for (int i = 0; i < len; i++) {
                            bytes[i] = vector.get(i);
                        }
                        result.add(bytes);
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null versionCode is handled like any unknown version and uses the default-version compilers.
     */
    private PageCommandCompiler getCompiler(ReportPage page, String versionCode) {
        String tmpType = page.getPrintCommandType();

        // Mapping null to "" is needed because switching on a null String throws
        // NullPointerException.
        switch (versionCode == null ? "" : versionCode) {
            case "2.0":
                if ("1".equals(page.getPrintCommandType())) {
                    return new EscPosPageCommandCompiler_V2(page);
                }
                break;
            case "3.0":

                if ("1".equals(tmpType)) {
                    return new EscPosPageCommandCompiler_V3(page);
                } else if ("2".equals(tmpType)) {
                    return new TSPLPageCommandCompiler_V3(page);
                } else if ("5".equals(tmpType)) {
                    return new CPCLPageCommandCompiler_V3(page);
                }
                break;
            //默认版本
            default:
                String type = page.getPrintCommandType();
                if ("1".equals(type)) {
                    return new EscPosPageCommandCompiler_V1(page);
                } else if ("2".equals(type)) {
                    return new TSPLPageCommandCompiler(page);
                } else if ("3".equals(type)) {
                    return new ZPLPageCommandCompiler(page);
                }
                break;
        }
        return null;
    }

}
