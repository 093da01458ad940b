/*
 * Names the two weighing modes, each with a numeric id and a display label; getById turns a stored
 * id back into a constant.
 */
package com.ellalin.desktop.module.setting.scale;

public enum WeighingModeEnum {
    WEIGHING(1, "秤重"),
    PIECE_COUNTING(2, "计件");

    private int id;
    private String name;

    WeighingModeEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unknown ids fall back to WEIGHING, so this never returns null: getById(3) returns WEIGHING.
     */
    public static WeighingModeEnum getById(int id) {
        WeighingModeEnum weighingModelEnum = WEIGHING;
        for (WeighingModeEnum weighingModeEnum : WeighingModeEnum.values()) {
            if (weighingModeEnum.getId() == id) {
                weighingModelEnum = weighingModeEnum;
                break;
            }
        }
        return weighingModelEnum;
    }
}
