package com.ellalin.java.printcmdcompile.commandcompile;

import static org.junit.Assert.assertTrue;

import com.ellalin.java.printcmdcompile.bean.common.CmdCompileResult;
import com.ellalin.java.printcmdcompile.bean.common.CompileTask;
import com.ellalin.java.printcmdcompile.server.CommandCompileManage;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The printer commands a template compiles to: a one-row print data set bound into a small
 * template of version 1.0 and compiled, as the print service does, for a 203 dpi printer
 * (8 dots per mm; template sizes are in px, 3.78 px to the mm).
 */
public class PrintCommandBytesTest {

    private static byte[] compile(String commandType, String page) {
        CompileTask task = new CompileTask();
        task.setStrTemplate("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Report Name=\"T\" VersionCode=\"1.0\">" + page + "</Report>");
        task.setStrKeyName("Printer_PrintSingleDataGet_V2_Get");
        task.setStrData("{\"data\": {\"table1\": [{\"GoodsName\": \"Cola\"}]}}");
        task.setCommandType(commandType);
        task.setPaperType("Continue");
        task.setPrintDPI("203");
        CmdCompileResult result = new CommandCompileManage().startCompile(task);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : result.getCmdData()) {
            out.writeBytes(b);
        }
        return out.toByteArray();
    }

    /** ESC $ nL nH places the text at nL + nH * 256 dots: 40 mm from the left is 320 dots, 64 and 1. */
    @Test
    public void receiptTextFarFromTheLeftEdgeIsPlacedAtItsDot() {
        byte[] bytes = compile("1", "<ReportPage Name=\"Page1\" PaperWidth=\"80\" LeftMargin=\"0\" RightMargin=\"0\" TopMargin=\"0\" BottomMargin=\"0\">"
                + "<ReportTitleBand><TextObject Name=\"t\" Left=\"151.2\" Width=\"50\" Text=\"[table1.GoodsName]\"/></ReportTitleBand></ReportPage>");

        String sent = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(sent, sent.contains("\u001b$\u0040\u0001Cola"));
    }

    /** A label text centred in a box 2 mm to 22 mm from the top starts below the box's top, not above it. */
    @Test
    public void labelTextCentredInATallBoxStartsInsideTheBox() {
        byte[] bytes = compile("2", "<ReportPage Name=\"Page1\" PaperWidth=\"40\" PaperHeight=\"30\" LeftMargin=\"0\" RightMargin=\"0\" TopMargin=\"0\" BottomMargin=\"0\">"
                + "<ReportTitleBand Height=\"113.4\"><TextObject Name=\"t\" Left=\"7.56\" Top=\"7.56\" Width=\"113.4\" Height=\"75.6\" VertAlign=\"Center\" Text=\"[table1.GoodsName]\"/></ReportTitleBand></ReportPage>");

        String sent = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(sent, sent.contains("TEXT 16,80,\"TSS24.BF2\",0,1,1,\"Cola\"\r\n"));
    }
}
