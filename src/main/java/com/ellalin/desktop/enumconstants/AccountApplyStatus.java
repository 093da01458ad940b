/*
 * String status values for an account opening application, from waiting and auditing to finished,
 * rejected or frozen.
 */
package com.ellalin.desktop.enumconstants;

/**
 * 账户开通状态
 */

public interface AccountApplyStatus {
    String WAIT =  "WAIT";
    String TO_BE_SIGNED = "TO_BE_SIGNED";
    String FINISH = "FINISH";
    String AUDITING = "AUDITING";
    String REJECTED = "REJECTED";
    String FROZEN = "FROZEN";
}
