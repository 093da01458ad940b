/*
 * Empty placeholder class with no members, fields or behavior.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

class CardUsageRecord
