/*
 * Scale device with ID 0 whose release does nothing.
 */
package com.ellalin.desktop.module.sales.ui.scale.device

class EmptyScaleDevice(tag: String) : BaseScaleDevice(tag, "") {
    override val iD: Int
        get() = 0


    override fun onRelease(isClear: Boolean) {

    }
}
