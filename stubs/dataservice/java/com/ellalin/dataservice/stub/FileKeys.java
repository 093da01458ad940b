package com.ellalin.dataservice.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The files part of the data-service stand-in (OSS service keys): the names the OSS client uploads
 * under (File_BatchFileNameGet_Add, one File row each, "EntID/ClassID/name" as the object key),
 * their deletion, and the cloud disk (the enterprise's FileClass folders and the File rows in
 * them, seeded from dataservice-seed-files.json, whose pictures lie in resources/oss/). Also the
 * invitation link of the invite poster (SSE_VipInvitationLinkGet_Get).
 */
final class FileKeys {

    private static final Random RANDOM = new Random();

    private FileKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-files.json");
        s.on("File_BatchFileNameGet_Add", c -> fileNames(s, c));
        s.on("File_BatchFileSubmit_Delete", c -> deleteFiles(s, c));
        s.on("Cloud_FileClassByEnt_Get", c -> {
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject r : s.ent("FileClass", c)) {
                JsonObject folder = r.deepCopy();
                folder.addProperty("SumSize", sum(s, c, StubStore.str(r, "ClassID")).toPlainString());
                classes.add(folder);
            }
            return StubStore.tables(classes);
        });
        s.on("Cloud_FileByPage_Get", c -> {
            List<JsonObject> files = StubStore.filter(s.ent("File", c),
                    r -> c.p("ClassID").isEmpty() || StubStore.str(r, "ClassID").equals(c.p("ClassID")));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject r : StubStore.page(files, c)) {
                JsonObject file = r.deepCopy();
                file.addProperty("AllCount", files.size());
                file.addProperty("SumSize", StubStore.str(r, "FileSize").isEmpty() ? "0" : StubStore.str(r, "FileSize"));
                page.add(file);
            }
            return StubStore.tables(page);
        });
        // invite poster: the outlet's invitation link, which the poster page draws as its QR code
        s.on("SSE_VipInvitationLinkGet_Get", c -> {
            JsonObject base = StubStore.require(s.match("Base", "BaseID", c.p("BaseID")), "营业点不存在");
            JsonObject link = StubStore.copy(base, "BaseID", "BaseName");
            link.addProperty("ShopID", c.p("ShopID"));
            link.addProperty("InvitationLink", stub().getBaseUrl() + "/vip/invite?EntID=" + c.p("EntID") + "&BaseID=" + c.p("BaseID"));
            return StubStore.tables(StubStore.list(link));
        });
    }

    /**
     * Accepts each asked name in its enterprise's class folder ("EntID/ClassID/FileName") and keeps
     * the file's row for the cloud disk; the OSS client then PUTs the file under that key.
     */
    private static JsonElement fileNames(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        List<JsonObject> names = new ArrayList<>();
        String user = StubStore.str(s.match("Users", "UserID", c.p("UserID")), "UserName");
        for (JsonElement e : StubStore.array(c.body, "Item")) {
            JsonObject item = e.getAsJsonObject();
            String name = StubStore.str(item, "FileName");
            if (name.isEmpty()) {
                name = Long.toString(System.currentTimeMillis()) + (100 + RANDOM.nextInt(900)) + "." + StubStore.str(item, "FileType");
            }
            String classId = StubStore.str(item, "ClassID").isEmpty() ? "Other" : StubStore.str(item, "ClassID");
            JsonObject file = item.deepCopy();
            file.addProperty("EntID", c.p("EntID"));
            file.addProperty("ClassID", classId);
            file.addProperty("FileName", c.p("EntID") + "/" + classId + "/" + name);
            file.addProperty("IsFile", "1");
            file.addProperty("UserName", user);
            file.addProperty("ModifyDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
            s.table("File").add(file);
            if (!StubStore.str(item, "OldFileName").isEmpty()) {
                s.table("File").removeIf(r -> StubStore.str(r, "FileName").equals(StubStore.str(item, "OldFileName")));
            }
            names.add(StubStore.copy(file, "ClassID", "FileName", "FileSize", "FileType", "ImgWidth", "ImgHeight",
                    "SourceName", "SecondValueID"));
        }
        if (names.isEmpty()) {
            throw new StubStore.Refusal(StubStore.NOT_FOUND, "没有要上传的文件");
        }
        return StubStore.tables(names);
    }

    /** Takes the named files off the cloud disk (IsIgnoreFile 0 also drops the stored objects). */
    private static JsonElement deleteFiles(StubStore s, StubStore.Call c) {
        for (JsonElement e : StubStore.array(c.body, "Item")) {
            String name = StubStore.str(e.getAsJsonObject(), "FileName");
            s.table("File").removeIf(r -> StubStore.str(r, "FileName").equals(name)
                    && StubStore.str(r, "EntID").equals(c.p("EntID")));
            if ("0".equals(c.p("IsIgnoreFile"))) {
                stub().getOss().delete(OssStub.CUSTOMER_BUCKET, name);
            }
        }
        return StubStore.tables();
    }

    private static BigDecimal sum(StubStore s, StubStore.Call c, String classId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject r : s.ent("File", c)) {
            if (StubStore.str(r, "ClassID").equals(classId)) {
                sum = sum.add(StubStore.num(r, "FileSize"));
            }
        }
        return sum;
    }

    /** The server these keys answer in (its address, its OSS stand-in). */
    static DataServiceStub stub() {
        try {
            return DataServiceStub.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
