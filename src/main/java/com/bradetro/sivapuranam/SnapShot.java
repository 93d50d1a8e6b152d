/*
 * Single-method callback that receives a DataSnapshot. Home passes it to CommonFunction.firebase.
 */
package com.bradetro.sivapuranam;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;

public interface SnapShot {
    void response(@NonNull DataSnapshot snapshot);
}
