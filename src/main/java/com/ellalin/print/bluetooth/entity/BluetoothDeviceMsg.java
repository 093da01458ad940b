/*
 * Holds what the app knows about one Bluetooth device: its name, address, a UUID, bond state and
 * the platform device handle. Equality and hashing use only the address, so a device seen again in
 * a scan matches the entry already in a list or set, even if its name or bond state has changed.
 */
package com.ellalin.print.bluetooth.entity;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * 描述：蓝牙设备信息: a found or paired Bluetooth device, its name, address, first service UUID and
 * whether it is bonded. Two messages with the same address are the same device.
 */
public class BluetoothDeviceMsg {
    private String Name;
    private String Address;
    private UUID UUID;
    private boolean Bonded;
    private BluetoothDevice Device;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public UUID getUUID() {
        return UUID;
    }

    public void setUUID(UUID uuid) {
        UUID = uuid;
    }

    public boolean isBonded() {
        return Bonded;
    }

    public void setBonded(boolean bonded) {
        Bonded = bonded;
    }

    public BluetoothDevice getDevice() {
        return Device;
    }

    public void setDevice(BluetoothDevice device) {
        Device = device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BluetoothDeviceMsg)) {
            return false;
        }
        String other = ((BluetoothDeviceMsg) o).Address;
        // A null address equals only another null address.
        return Address == null ? other == null : Address.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: 0 for a null address, otherwise the address's own hash, so hashed
        // collections find the same device again.
        return Address == null ? 0 : Address.hashCode();
    }
}
