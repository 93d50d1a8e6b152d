/*
 * Callback through which AdapterShivaVadivam reports the tapped entry.
 */
package com.bradetro.sivapuranam.navigation.shiva_vadivam;

public interface VadivamOnClick {
    void clicked(ItemShivaVadivam item);
}
