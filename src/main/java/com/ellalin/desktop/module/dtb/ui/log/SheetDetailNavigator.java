/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ellalin.desktop.module.dtb.ui.log;

public class SheetDetailNavigator {
}
