package com.litesuits.orm.db.enums;

/**
 * Stand-in for LiteOrm's AssignType: BY_MYSELF keys are set by the code before saving,
 * AUTO_INCREMENT keys are given by SQLite on insert and written back to the bean.
 */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
