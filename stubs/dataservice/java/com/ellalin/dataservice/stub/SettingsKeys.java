package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.num;
import static com.ellalin.dataservice.stub.StubStore.require;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.ellalin.java.printcmdcompile.bean.common.CmdCompileResult;
import com.ellalin.java.printcmdcompile.bean.common.CompileTask;
import com.ellalin.java.printcmdcompile.server.CommandCompileManage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The settings part of the data-service stand-in: printing (print data of a sheet compiled from its
 * stored rows with the printer's template by the app's own print-command compiler, print counts),
 * printers, templates, devices, feedback and version checks.
 */
final class SettingsKeys {

    /** One compiler for the service: it compiles one task at a time. */
    private static final CommandCompileManage COMPILER = new CommandCompileManage();

    private SettingsKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-settings.json");
        // printing: the data of one sheet for one printer (v2), of every printer (v1), print counts
        s.on("Printer_PrintSingleDataGet_V2_Get", c -> tables(list(printData(s, c, c.row))));
        s.on("Printer_PrintDataGet_V1_Get", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : filter(s.ent("PrintSetItems", c), ofType(c))) {
                items.add(printData(s, c, item));
            }
            return tables(filter(s.ent("PrintSet", c), ofType(c)), items, list(printTimes(s, c, false)));
        });
        s.on("Printer_PrintTimesSubmit_Update", c -> tables(list(printTimes(s, c, true))));
        // print settings per sheet type: the shop's (base) or the user's, with their printer tasks
        s.on("Printer_BasePrintSetSubmit_V1_Update", c -> savePrintSet(s, c));
        s.on("Printer_UserPrintSetSubmit_V4_Update", c -> savePrintSet(s, c));
        // printers of the enterprise: table1 Bluetooth, table2 cloud boxes, table3 local (USB, network)
        s.on("Printer_EntPrinterListGet_V2_Get", c -> tables(
                filter(s.ent("Printers", c), r -> "Bluetooth".equals(str(r, "PortType"))),
                filter(s.ent("Printers", c), r -> "YunBox".equals(str(r, "PortType"))),
                filter(s.ent("Printers", c), r -> !"Bluetooth".equals(str(r, "PortType")) && !"YunBox".equals(str(r, "PortType")))));
        s.on("Printer_EntPrinterSubmit_Add", c -> {
            if (c.p("PrinterName").isEmpty()) {
                throw new StubStore.Refusal(StubStore.NOT_FOUND, "请输入打印机名称");
            }
            JsonObject printer = c.row.deepCopy();
            printer.remove("BSN");
            printer.addProperty("PrinterID", s.serial("PR"));
            printer.addProperty("CreatedDate", StubStore.now());
            s.table("Printers").add(printer);
            return tables(list(printer));
        });
        s.on("Printer_EntPrinterSubmit_V1_Update", c -> {
            JsonObject printer = printer(s, c);
            for (String f : new String[]{"PrinterName", "PrinterTypeID", "ModelID"}) {
                if (!c.p(f).isEmpty()) {
                    printer.addProperty(f, c.p(f));
                }
            }
            return tables(list(printer));
        });
        s.on("Printer_EntPrinterSubmit_V1_Delete", c -> {
            s.table("Printers").remove(printer(s, c));
            return tables();
        });
        s.on("Printer_EntPrinterSubmit_Delete", c -> {
            s.table("Printers").remove(printer(s, c));
            return tables();
        });
        s.on("Printer_PrintTypeGet_Get", c -> tables(s.table("PrinterType")));
        s.on("Printer_PrinterModelGet_Get", c -> tables(filter(s.table("PrinterModel"),
                r -> str(r, "ModelName").contains(c.p("ModelName")))));
        // print templates: the system's (IsSys 1) and the enterprise's own, by sheet and printer type and tag
        s.on("Printer_PrintTemplateTagGet_Get", c -> tables(s.table("PrintTemplateTag")));
        s.on("Printer_PrintTemplateListByPage_Get", c -> {
            boolean sys = "1".equals(c.p("IsSys"));
            List<JsonObject> found = filter(s.table("PrintTemplate"), r -> sys == "1".equals(str(r, "IsSys"))
                    && (sys || str(r, "EntID").equals(c.p("EntID")))
                    && (c.p("PrintSheetTypeID").isEmpty() || str(r, "PrintSheetTypeID").equals(c.p("PrintSheetTypeID")))
                    && (c.p("PrinterTypeID").isEmpty() || str(r, "PrinterTypeID").equals(c.p("PrinterTypeID")))
                    && (c.p("TemplateID").isEmpty() || str(r, "TemplateID").equals(c.p("TemplateID")))
                    && str(r, "TemplateName").contains(c.p("SearchName")) && ofTags(r, c.p("TemplateTag")));
            JsonObject count = new JsonObject();
            count.addProperty("AllCount", found.size());
            return tables(list(count), StubStore.page(found, c));
        });
        s.on("Printer_EntPrintTemplateSubmit_V1_Update", c -> {
            JsonObject template = require(s.match("PrintTemplate", "TemplateID", c.p("TemplateID")), "打印模板不存在");
            switch (c.p("EditType")) {
                case "1": // a copy of a template as the enterprise's own, under the name and code given
                    template = template.deepCopy();
                    template.addProperty("TemplateID", s.serial("TPL"));
                    template.addProperty("EntID", c.p("EntID"));
                    template.addProperty("IsSys", "0");
                    s.table("PrintTemplate").add(template);
                    break;
                case "2":
                case "3":
                    if (!str(template, "EntID").equals(c.p("EntID")) || "1".equals(str(template, "IsSys"))) {
                        throw new StubStore.Refusal(StubStore.NOT_FOUND, "系统模板不可修改");
                    }
                    if ("3".equals(c.p("EditType"))) {
                        s.table("PrintTemplate").remove(template);
                        return tables();
                    }
                    break;
                default:
                    throw new StubStore.Refusal(StubStore.NOT_FOUND, "编辑类型错误");
            }
            template.addProperty("TemplateName", c.p("TemplateName"));
            template.addProperty("TemplateCode", c.p("TemplateCode"));
            return tables(list(template));
        });
        // system parameters of a class (the scale's: unit, barcode prefix and format) and their change
        s.on("SysParm_SysParmGet_Get", c -> tables(filter(s.ent("SysParams", c),
                r -> c.p("ParmClassID").isEmpty() || str(r, "ParmClassID").equals(c.p("ParmClassID")))));
        s.on("SysParm_SysParmSubmit_Update", c -> {
            List<JsonObject> found = filter(s.ent("SysParams", c), r -> str(r, "ParmID").equals(c.p("ParmID")));
            JsonObject parm = require(found.isEmpty() ? null : found.get(0), "参数不存在");
            parm.addProperty("ParmValue", c.p("ParmValue"));
            parm.addProperty("ModifyDate", StubStore.now());
            return tables(list(parm));
        });
        // devices of the enterprise (networked label scales are DeviceType 3) with the goods sent to them
        s.on("Device_EntDeviceListByPage_Get", c -> tables(StubStore.page(filter(s.ent("EntDevices", c),
                r -> (c.p("DeviceType").isEmpty() || str(r, "DeviceType").equals(c.p("DeviceType")))
                        && (c.p("Status").isEmpty() || str(r, "Status").equals(c.p("Status")))), c)));
        // the newest version published for the app type, stamped with the server's date; its
        // package address, a path ("/cdn-system/..."), joined to the server's address
        s.on("Setting_AppUpdateGet_V1_Get", c -> {
            JsonObject latest = null;
            for (JsonObject r : s.rows("AppVersions", "AppType", c.p("AppType"))) {
                latest = latest == null || str(r, "LatestAppVersion").compareTo(str(latest, "LatestAppVersion")) > 0 ? r : latest;
            }
            JsonObject version = latest == null ? new JsonObject() : latest.deepCopy();
            if (str(version, "AppVersionUrl").startsWith("/")) {
                version.addProperty("AppVersionUrl", FileKeys.stub().getBaseUrl() + str(version, "AppVersionUrl"));
            }
            version.addProperty("CurrentDate", StubStore.now());
            return tables(latest == null ? new ArrayList<>() : list(version));
        });
        // feedback from the app, with the link to its uploaded logs in the text when there is one
        s.on("Setting_SetHelpFeedbackAddSubmit_Add", c -> {
            if (c.p("FbContent").trim().isEmpty()) {
                throw new StubStore.Refusal(StubStore.NOT_FOUND, "请输入反馈内容");
            }
            JsonObject feedback = StubStore.copy(c.row, "EntID", "UserID", "FbContent", "AppName", "AppVersion");
            feedback.addProperty("FbID", s.serial("FB"));
            feedback.addProperty("CreatedDate", StubStore.now());
            s.table("HelpFeedback").add(feedback);
            return tables(list(feedback));
        });
    }

    private static JsonObject printer(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject printer = s.match("Printers", "PrinterID", c.p("PrinterID"));
        return require(printer != null && str(printer, "EntID").equals(c.p("EntID")) ? printer : null, "打印机不存在");
    }

    /** True when the template carries one of the tags ("，"-separated), or no tag is asked for. */
    private static boolean ofTags(JsonObject template, String tags) {
        if (tags.isEmpty()) {
            return true;
        }
        for (String tag : tags.split("，")) {
            if (str(template, "TemplateTag").contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the print setting of the request's sheet type (auto-print status) for the enterprise
     * and replaces its printer tasks by the submitted Item1 rows.
     */
    private static JsonElement savePrintSet(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        if (c.p("PrintSheetTypeID").isEmpty()) {
            throw new StubStore.Refusal(StubStore.NOT_FOUND, "单据类型不能为空");
        }
        List<JsonObject> sets = filter(s.ent("PrintSet", c), ofType(c));
        JsonObject set = sets.isEmpty() ? null : sets.get(0);
        if (set == null) {
            set = StubStore.copy(c.row, "EntID", "UserID", "PrintSheetTypeID");
            s.table("PrintSet").add(set);
        }
        set.addProperty("AutoPrintEventStatus", c.p("AutoPrintEventStatus"));
        s.table("PrintSetItems").removeAll(filter(s.ent("PrintSetItems", c), ofType(c)));
        for (JsonElement e : StubStore.array(c.body, "Item1")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("EntID", c.p("EntID"));
            item.addProperty("PrintSheetTypeID", c.p("PrintSheetTypeID"));
            s.table("PrintSetItems").add(item);
        }
        return tables(list(set));
    }

    private static java.util.function.Predicate<JsonObject> ofType(StubStore.Call c) {
        return r -> str(r, "PrintSheetTypeID").equals(c.p("PrintSheetTypeID"));
    }

    /**
     * The print count of the request's sheet, counted up by one when count is set; a sheet the
     * service does not hold is refused.
     */
    private static JsonObject printTimes(StubStore s, StubStore.Call c, boolean count) throws StubStore.Refusal {
        sheetData(s, c.p("PrintSheetTypeID"), c.p("PrintSheetID"));
        JsonObject times = null;
        for (JsonObject r : s.rows("PrintTimes", "PrintSheetID", c.p("PrintSheetID"))) {
            if (str(r, "PrintSheetTypeID").equals(c.p("PrintSheetTypeID"))) {
                times = r;
            }
        }
        if (times == null) {
            times = new JsonObject();
            times.addProperty("PrintSheetID", c.p("PrintSheetID"));
            times.addProperty("PrintSheetTypeID", c.p("PrintSheetTypeID"));
            times.addProperty("PrintTimes", 0);
            s.table("PrintTimes").add(times);
        }
        if (count) {
            times.addProperty("PrintTimes", num(times, "PrintTimes").intValue() + 1);
        }
        return times;
    }

    /**
     * The print task of printer row item for the request's sheet: the sheet's data ({"data":
     * {"table1": ...}}) bound into the template named by TemplateID and compiled to printer
     * commands (ESC/POS, or TSPL for PO_TSPL), Base64 in PrintData.
     */
    private static JsonObject printData(StubStore s, StubStore.Call c, JsonObject item) throws StubStore.Refusal {
        JsonObject template = require(s.match("PrintTemplate", "TemplateID", str(item, "TemplateID")), "打印模板不存在");
        JsonObject data = new JsonObject();
        data.add("data", sheetData(s, c.p("PrintSheetTypeID"), c.p("PrintSheetID")));
        CompileTask task = new CompileTask();
        task.setStrTemplate(str(template, "PrintFormat"));
        task.setStrKeyName(str(template, "APIKeyName"));
        task.setStrData(data.toString());
        task.setCommandType("PO_TSPL".equals(str(item, "PrinterOrderID")) ? "2" : "1");
        task.setPaperType("Continue");
        task.setPrintDPI(str(item, "PrinterDPI").isEmpty() ? "203" : str(item, "PrinterDPI"));
        task.setPaperGap(str(item, "PrinterGap"));
        task.setOffSet(str(item, "PaperOffset"));
        CmdCompileResult result;
        synchronized (COMPILER) {
            result = COMPILER.startCompile(task);
        }
        if (result.getCmdData() == null || result.getCmdData().isEmpty()) {
            throw new StubStore.Refusal(-5, "数据绑定失败");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : result.getCmdData()) {
            out.writeBytes(b);
        }
        JsonObject printTask = StubStore.copy(item, "PrintSheetTypeID", "PrinterID", "PrinterName", "TemplateID",
                "PrintTimes", "PortType");
        printTask.addProperty("TemplateID", str(template, "TemplateID"));
        printTask.addProperty("PrintData", Base64.getEncoder().encodeToString(out.toByteArray()));
        return printTask;
    }

    /**
     * A sheet's data as its print templates read it. POSSALSHEET: the sale (table1 and table4), its
     * goods lines (table2) and payments (table3), as the app's own sales-slip provider builds it;
     * POSSIGNOUT: the shift with its figures and its payments by type, as the shift detail answers;
     * VIPDEPOSITSHEET: the deposit or take-out (table1: member, outlet, operator, quantity, from its
     * records) and its records (table2); any other type (purchase sheets, recharges, count-card
     * write-offs): the rows whose KeyField (SheetID unless named) is the sheet's ID, in the tables
     * PrintSheetTables names for the type, in order (the first holds the header). A sheet not held
     * is refused.
     */
    private static JsonObject sheetData(StubStore s, String type, String sheetID) throws StubStore.Refusal {
        if ("POSSIGNOUT".equals(type)) {
            JsonObject row = new JsonObject();
            row.addProperty("SheetID", sheetID);
            return s.handler("PosSign_PosSignDetailGet_V1_Get").handle(new StubStore.Call(
                    "PosSign_PosSignDetailGet_V1_Get", row, new JsonObject())).getAsJsonObject();
        }
        if ("POSSALSHEET".equals(type)) {
            List<JsonObject> sheet = list(require(s.match("PosSalSheet", "SheetID", sheetID), "单据不存在"));
            return tables(sheet, s.rows("GoodsSkuItems", "SheetID", sheetID), s.rows("PayItems", "SheetID", sheetID),
                    sheet, new ArrayList<>());
        }
        if ("VIPDEPOSITSHEET".equals(type)) {
            return depositData(s, sheetID);
        }
        JsonObject data = new JsonObject();
        int i = 0;
        for (JsonObject t : s.rows("PrintSheetTables", "PrintSheetTypeID", type)) {
            String key = str(t, "KeyField").isEmpty() ? "SheetID" : str(t, "KeyField");
            for (String name : str(t, "Tables").split(",")) {
                List<JsonObject> rows = s.rows(name.trim(), key, sheetID);
                if (i == 0 && rows.isEmpty()) {
                    break;
                }
                JsonArray array = new JsonArray();
                for (JsonObject r : rows) {
                    array.add(r.deepCopy());
                }
                data.add("table" + (++i), array);
            }
        }
        if (i == 0) {
            throw new StubStore.Refusal(StubStore.NOT_FOUND, "单据不存在");
        }
        return data;
    }

    /**
     * A member's deposit or take-out as its slip reads it: table1 the sheet (member's name and code,
     * outlet, operator, date, total quantity) from its VipDepositRecord rows, table2 those rows.
     */
    private static JsonObject depositData(StubStore s, String sheetID) throws StubStore.Refusal {
        List<JsonObject> records = s.rows("VipDepositRecord", "SheetID", sheetID);
        JsonObject first = require(records.isEmpty() ? null : records.get(0), "单据不存在");
        JsonObject sheet = StubStore.copy(first, "EntID", "SheetID", "VipID", "DepositType", "CreatedDate");
        JsonObject vip = s.match("EntVip", "VipID", str(first, "VipID"));
        sheet.addProperty("VipName", str(vip, "VipName"));
        sheet.addProperty("VipCode", str(vip, "VipCode"));
        sheet.addProperty("DepositTypeName", "1".equals(str(first, "DepositType")) ? "Take-out" : "Deposit");
        sheet.addProperty("BaseName", str(first, "SheetBaseName"));
        sheet.addProperty("UserName", str(first, "CreateUserName"));
        java.math.BigDecimal qua = java.math.BigDecimal.ZERO;
        for (JsonObject r : records) {
            qua = qua.add(num(r, "Qua"));
        }
        sheet.addProperty("Qua", qua.toPlainString());
        return tables(list(sheet), records);
    }

    /**
     * Copies of a user's printer tasks as the print-settings replies hold them: each with its
     * template's text (PrintFormat) and data key, which offline printing compiles from.
     */
    static List<JsonObject> withTemplates(StubStore s, List<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject task = item.deepCopy();
            JsonObject template = s.match("PrintTemplate", "TemplateID", str(item, "TemplateID"));
            if (template != null) {
                for (String f : new String[]{"PrintFormat", "APIKeyName"}) {
                    StubStore.copyField(template, task, f);
                }
            }
            list.add(task);
        }
        return list;
    }
}
